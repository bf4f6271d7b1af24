/*
 * Adds a course id and a discount code as query parameters to the first URL builder it receives.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class ApplyCourseDiscountCodeQuery(
    private val courseId: Int,
    private val trimmed: String,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        builder.parameters.append("courseId", courseId.toString())
        // The code is appended exactly as passed in; nothing here trims or checks it.
        builder.parameters.append("code", trimmed)
    }
}
