/*
 * Adds the course id as "id" and the member id as "memberId" to the query of the request URL when
 * invoked.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class CourseLikeQueryBuilder(
    private val courseId: Int,
    private val memberId: Int
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, appsBuilder: URLBuilder) {
        builder.parameters.append("id", courseId.toString())
        builder.parameters.append("memberId", memberId.toString())
    }
}
