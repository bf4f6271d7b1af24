/*
 * Sends the document id under the parameter name memberDocumentId on the first URL builder.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class DeleteMemberDocumentQuery(
    private val documentId: Int,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        // The key name differs from the field name: documentId 7 becomes memberDocumentId=7.
        builder.parameters.append("memberDocumentId", documentId.toString())
    }
}
