package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

/**
 * Builds the query for a paged course list: page and size go on every call, and the member and
 * name filters are added only when set.
 */
internal class GetCoursesQuery(
    private val page: Int,
    private val pageSize: Int,
    private val filterMemberId: Int?,
    private val search: String?,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        builder.parameters.append("currentPage", page.toString())
        builder.parameters.append("pageSize", pageSize.toString())
        // Null, zero or negative ids add no filterMemberId.
        if (filterMemberId != null && filterMemberId > 0) {
            builder.parameters.append("filterMemberId", filterMemberId.toString())
        }
        // Blank search adds nothing; " art " becomes filterName=art.
        if (!search.isNullOrBlank()) {
            builder.parameters.append("filterName", search.trim())
        }
    }
}
