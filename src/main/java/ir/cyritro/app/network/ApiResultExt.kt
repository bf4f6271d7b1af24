package ir.cyritro.app.network

/**
 * Maps the data of a Success; every error passes through unchanged.
 */
inline fun <T, R> ApiResult<T>.mapSuccess(transform: (T) -> R): ApiResult<R> = when (this) {
    is ApiResult.Success -> ApiResult.Success(transform(data))
    is ApiResult.Error -> this
}
