package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

/**
 * Adds a member filter and paging values to the first URL builder; all three are sent on every
 * call.
 */
internal class GetGalleriesQuery(
    private val memberId: Int,
    private val page: Int,
    private val pageSize: Int,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        // The member id goes out as a filter key, filterMemberId, not as memberId.
        builder.parameters.append("filterMemberId", memberId.toString())
        builder.parameters.append("currentPage", page.toString())
        builder.parameters.append("pageSize", pageSize.toString())
    }
}
