package ir.cyritro.app.network

/**
 * API result wrapper with error states
 */
sealed interface ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>

    /**
     * ApiResult is covariant in T, so an Error, an ApiResult<Nothing>, stands for an ApiResult of
     * any T.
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
