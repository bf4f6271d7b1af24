/*
 * Adds a blog post id to the first URL builder, and also the current member id when there is a
 * usable one.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class GetBlogPostDetailsQuery(
    private val blogPostId: Int,
    private val currentMemberId: Int?,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        builder.parameters.append("blogPostId", blogPostId.toString())
        // A null, zero or negative id is left out, so a call with null sends only blogPostId.
        if (currentMemberId != null && currentMemberId > 0) {
            builder.parameters.append("currentMemberId", currentMemberId.toString())
        }
    }
}
