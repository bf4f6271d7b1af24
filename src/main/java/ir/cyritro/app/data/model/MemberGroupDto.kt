package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Member group. */
@Serializable
data class MemberGroupDto(
    val MemberGroupId: Int = 0,
    val GroupName: String = "",
    val MemberCount: Int = 0,
    @SerialName("Active") val active: Boolean = true,
    val ActiveStr: String? = null,
    val InsertDate: String? = null,
    val ShamsiInsertDate: String? = null,
)
