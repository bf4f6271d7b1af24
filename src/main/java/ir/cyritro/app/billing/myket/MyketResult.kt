/*
 * Pairs a billing response code with a message, and only code 0 counts as success.
 */
package ir.cyritro.app.billing.myket

/**
 * Represents the result of a Myket billing operation
 */
data class MyketResult(
    val responseCode: Int,
    val message: String
) {
    companion object {
        fun ok(message: String = "موفق"): MyketResult {
            return MyketResult(0, message)
        }

        /**
         * A null message is replaced by MyketConfig's description for the same code.
         */
        fun error(responseCode: Int, message: String? = null): MyketResult {
            return MyketResult(
                responseCode,
                message ?: MyketConfig.getResponseDescription(responseCode)
            )
        }
    }

    val isSuccess: Boolean
        get() = responseCode == 0

    val isFailure: Boolean
        get() = !isSuccess
}
