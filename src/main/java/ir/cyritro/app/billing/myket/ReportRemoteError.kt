/*
 * Reports a caught exception to a single-argument callback as error -1001 with its message.
 */
package ir.cyritro.app.billing.myket

fun reportRemoteError(
    onFinished: (MyketResult) -> Unit,
    e: Exception,
) {
    onFinished(MyketResult.error(-1001, e.message))
}
