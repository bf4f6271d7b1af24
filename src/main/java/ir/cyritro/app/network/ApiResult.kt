package ir.cyritro.app.network

/**
 * API result wrapper with error states
 */
sealed interface ApiResult<T> {
    data class Success<T>(val data: T) : ApiResult<T>

    /**
     * ApiResult is invariant in T, so an Error is an ApiResult<Nothing>, not an ApiResult of any
     * other T.
     */
    sealed interface Error : ApiResult<Nothing> {
        data class HttpError(
            val code: Int,
            val message: String? = null,
            val validationErrors: Map<String, List<String>>? = null
        ) : Error

        data class NetworkError(val cause: Throwable) : Error

        data object TimeoutError : Error

        data class SerializationError(val cause: Throwable) : Error

        data class UnknownError(val cause: Throwable) : Error
    }
}
