package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/** Member envelope: { "Data": {...member...} } */
@Serializable
data class MemberProfileEnvelope(
    val Data: MemberDto? = null,
)
