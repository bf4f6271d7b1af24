/*
 * Gives repositories two ways to turn an error HttpResponse into ApiResult<T>, with T fixed at the
 * call: a plain function and an HttpResponse extension. Both pass the response straight to
 * network's handleErrorResponse.
 */
package ir.cyritro.app.data.repository

import io.ktor.client.statement.HttpResponse
import ir.cyritro.app.network.ApiResult

/**
 * The repositories name the result type when they turn an error response into a result, as in
 * handleErrorResponse<LoginResponse>(response) or response.handleErrorResponse<T>(). Both read the
 * body through network's handleErrorResponse and give its HttpError as an ApiResult<T>.
 */
internal suspend fun <T> handleErrorResponse(response: HttpResponse): ApiResult<T> =
    ir.cyritro.app.network.handleErrorResponse(response)

/**
 * As an extension, this function would otherwise have the same JVM signature as the plain function
 * above, handleErrorResponse(HttpResponse). The JvmName keeps the two apart.
 */
@JvmName("handleErrorResponseOf")
internal suspend fun <T> HttpResponse.handleErrorResponse(): ApiResult<T> =
    ir.cyritro.app.network.handleErrorResponse(this)
