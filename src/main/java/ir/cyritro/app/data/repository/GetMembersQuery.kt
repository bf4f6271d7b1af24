package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

/**
 * Builds the query for a paged member list: page and size go on every call, and the group and name
 * filters are added only when set.
 */
internal class GetMembersQuery(
    private val page: Int,
    private val pageSize: Int,
    private val groupId: Int?,
    private val search: String?,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        builder.parameters.append("currentPage", page.toString())
        builder.parameters.append("pageSize", pageSize.toString())
        // Only a positive group id is sent, as filterMemberGroupId; null or 0 adds nothing.
        if (groupId != null && groupId > 0) {
            builder.parameters.append("filterMemberGroupId", groupId.toString())
        }
        // Blank search adds nothing; " sara " becomes filterName=sara.
        if (!search.isNullOrBlank()) {
            builder.parameters.append("filterName", search.trim())
        }
    }
}
