/*
 * Decoded reply to a like action: LikeCount and Message, each null when absent.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LikeMemberResponse(
    @SerialName("LikeCount") val likeCount: Int? = null,
    val Message: String? = null,
)
