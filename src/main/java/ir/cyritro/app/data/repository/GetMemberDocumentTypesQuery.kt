package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

/**
 * A single shared object that always adds the same three fixed parameters, so it holds no state.
 */
internal object GetMemberDocumentTypesQuery : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        // Requests the first page of 50 active entries, so entries past 50 are not fetched by this
        // query.
        builder.parameters.append("filterActive", "true")
        builder.parameters.append("currentPage", "1")
        builder.parameters.append("pageSize", "50")
    }
}
