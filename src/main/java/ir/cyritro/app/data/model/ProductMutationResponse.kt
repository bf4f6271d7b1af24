/*
 * Serializable reply carrying a product id, a success flag and an optional message under
 * capitalised JSON keys.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults, so a reply without "Success" decodes as successful with ProductId
 * 0.
 */
@Serializable
data class ProductMutationResponse(
    @SerialName("ProductId") val ProductId: Int = 0,
    @SerialName("Success") val Success: Boolean = true,
    @SerialName("Message") val Message: String? = null,
)
