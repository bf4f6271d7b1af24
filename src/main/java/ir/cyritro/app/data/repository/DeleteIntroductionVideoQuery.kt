/*
 * Puts a single memberId query parameter on the first URL builder.
 */
package ir.cyritro.app.data.repository

import io.ktor.http.URLBuilder

internal class DeleteIntroductionVideoQuery(
    private val memberId: Int,
) : Function2<URLBuilder, URLBuilder, Unit> {

    override fun invoke(
        builder: URLBuilder,
        other: URLBuilder,
    ) {
        // append adds another value, so invoking twice leaves two memberId entries.
        builder.parameters.append("memberId", memberId.toString())
    }
}
