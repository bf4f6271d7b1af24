package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

/**
 * Adds a gallery id, plus the current member id when it is positive, to the first URL builder.
 */
internal class GetGalleryDetailsQuery(
    private val galleryId: Int,
    private val currentMemberId: Int?,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        // The gallery id is sent under the bare key id.
        builder.parameters.append("id", galleryId.toString())
        // Null, zero or negative values are omitted.
        if (currentMemberId != null && currentMemberId > 0) {
            builder.parameters.append("currentMemberId", currentMemberId.toString())
        }
    }
}
