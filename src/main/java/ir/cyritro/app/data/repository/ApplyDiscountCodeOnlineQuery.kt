/*
 * Adds a subscription plan id, a discount code and a time period as query parameters to the first
 * URL builder it is given.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class ApplyDiscountCodeOnlineQuery(
    private val planId: Int,
    private val trimmed: String,
    private val timePeriodDays: Int,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        builder.parameters.append("subscriptionPlanId", planId.toString())
        builder.parameters.append("code", trimmed)
        // Days go out as a plain integer, so 30 becomes timePeriod=30.
        builder.parameters.append("timePeriod", timePeriodDays.toString())
    }
}
