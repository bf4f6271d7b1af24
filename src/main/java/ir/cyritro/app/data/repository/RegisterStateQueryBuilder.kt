/*
 * Adds the member id and course id, under those names, to the query of the request URL when
 * invoked.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class RegisterStateQueryBuilder(
    private val memberId: Int,
    private val courseId: Int
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, appsBuilder: URLBuilder) {
        builder.parameters.append("memberId", memberId.toString())
        builder.parameters.append("courseId", courseId.toString())
    }
}
