package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

/**
 * Adds a product id, plus the current member id when it is positive, to the first URL builder.
 */
internal class GetProductDetailsQuery(
    private val productId: Int,
    private val currentMemberId: Int?,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        builder.parameters.append("productId", productId.toString())
        // Null, zero or negative values are left out, so only productId is sent for them.
        if (currentMemberId != null && currentMemberId > 0) {
            builder.parameters.append("currentMemberId", currentMemberId.toString())
        }
    }
}
