/*
 * Puts a single portfolioId query parameter on the first URL builder.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class DeletePortfolioQuery(
    private val portfolioId: Int,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        // append adds another value, so invoking twice leaves two portfolioId entries.
        builder.parameters.append("portfolioId", portfolioId.toString())
    }
}
