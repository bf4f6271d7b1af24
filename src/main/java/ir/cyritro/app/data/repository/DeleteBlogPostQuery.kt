/*
 * Puts a single blogPostId query parameter on the first URL builder.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class DeleteBlogPostQuery(
    private val blogPostId: Int,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        // append adds another value, so invoking twice leaves two blogPostId entries.
        builder.parameters.append("blogPostId", blogPostId.toString())
    }
}
