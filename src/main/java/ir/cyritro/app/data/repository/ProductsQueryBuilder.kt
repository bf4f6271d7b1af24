/*
 * Adds paging and optional filter parameters to a product-list request URL. Page and page size are
 * always appended, and each filter only when it has a usable value.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class ProductsQueryBuilder(
    private val page: Int,
    private val pageSize: Int,
    private val filterMemberId: Int?,
    private val categoryId: Int?,
    private val search: String?
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, appsBuilder: URLBuilder) {
        builder.parameters.append("currentPage", page.toString())
        builder.parameters.append("pageSize", pageSize.toString())
        // Null, zero or negative member and category ids are skipped, so 0 adds no filter
        // parameter.
        filterMemberId?.takeIf { it > 0 }?.let {
            builder.parameters.append("filterMemberId", it.toString())
        }
        if (categoryId != null && categoryId > 0) {
            builder.parameters.append("filterCategoryId", categoryId.toString())
        }
        // Blank search text adds nothing; otherwise the text is trimmed, so " mug " is sent as
        // "mug".
        if (!search.isNullOrBlank()) {
            builder.parameters.append("filterName", search.trim())
        }
    }
}
