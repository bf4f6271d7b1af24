/*
 * Puts a single courseId query parameter on the first URL builder.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class DeleteCourseQuery(
    private val courseId: Int,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        // append adds another value, so invoking twice leaves two courseId entries.
        builder.parameters.append("courseId", courseId.toString())
    }
}
