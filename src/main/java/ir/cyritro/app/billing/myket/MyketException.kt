package ir.cyritro.app.billing.myket

/**
 * Exception thrown when an error occurs during Myket billing operations
 */
class MyketException(
    val result: MyketResult,
    cause: Throwable? = null
) : Exception(result.message, cause)
