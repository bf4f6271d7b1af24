package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

/**
 * Adds a member id and paging values to the first URL builder; all three parameters are sent on
 * every call.
 */
internal class GetMyRegistrationsQuery(
    private val memberId: Int,
    private val page: Int,
    private val pageSize: Int,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        // Unlike the list filters, the member id goes out under the plain key memberId.
        builder.parameters.append("memberId", memberId.toString())
        builder.parameters.append("currentPage", page.toString())
        builder.parameters.append("pageSize", pageSize.toString())
    }
}
