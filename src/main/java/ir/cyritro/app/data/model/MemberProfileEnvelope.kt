package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Member envelope: { "Data": {...member...} } */
@Serializable
data class MemberProfileEnvelope(
    @SerialName("Data") val data: MemberDto? = null,
)
