/*
 * Adds the portfolio id as "id" and the member id as "memberId" to the query of the request URL
 * when invoked.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class PortfolioLikeQueryBuilder(
    private val portfolioId: Int,
    private val memberId: Int
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, appsBuilder: URLBuilder) {
        builder.parameters.append("id", portfolioId.toString())
        builder.parameters.append("memberId", memberId.toString())
    }
}
