package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

/**
 * Adds a portfolio id, plus the current member id when it is positive, to the first URL builder.
 */
internal class GetPortfolioDetailsQuery(
    private val portfolioId: Int,
    private val currentMemberId: Int?,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        builder.parameters.append("portfolioId", portfolioId.toString())
        // Null, zero or negative values are left out, so only portfolioId is sent for them.
        if (currentMemberId != null && currentMemberId > 0) {
            builder.parameters.append("currentMemberId", currentMemberId.toString())
        }
    }
}
