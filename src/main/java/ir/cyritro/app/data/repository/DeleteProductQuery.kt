/*
 * Puts a single productId query parameter on the first URL builder.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class DeleteProductQuery(
    private val productId: Int,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        // append adds another value, so invoking twice leaves two productId entries.
        builder.parameters.append("productId", productId.toString())
    }
}
