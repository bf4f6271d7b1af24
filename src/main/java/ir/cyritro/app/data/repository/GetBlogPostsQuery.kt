/*
 * Builds the query for a paged blog post list: page number and size go on every call, while
 * member, category and name filters are added only when set.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class GetBlogPostsQuery(
    private val page: Int,
    private val pageSize: Int,
    private val filterMemberId: Int?,
    private val categoryId: Int?,
    private val search: String?,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        // The page value goes out under the key currentPage.
        builder.parameters.append("currentPage", page.toString())
        builder.parameters.append("pageSize", pageSize.toString())
        if (filterMemberId != null && filterMemberId > 0) {
            builder.parameters.append("filterMemberId", filterMemberId.toString())
        }
        // Only positive ids count as a filter; for example, categoryId 0 adds no filterCategoryId.
        if (categoryId != null && categoryId > 0) {
            builder.parameters.append("filterCategoryId", categoryId.toString())
        }
        // Null, empty or whitespace-only text adds nothing; " cats " is sent trimmed as
        // filterName=cats.
        if (!search.isNullOrBlank()) {
            builder.parameters.append("filterName", search.trim())
        }
    }
}
