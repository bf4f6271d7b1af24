/*
 * Collects per-item ratings in Compose state and posts them as one review; handleSubmit sends the
 * current map and, on success, hands it to onSubmit.
 */
package ir.cyritro.app.utils

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.jsonOf
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.floor

class ContentReviewFormState(
    private val contentId: Any?,
    private val onSubmit: ((Map<String, Double>) -> Unit)?
) {
    var ratings by mutableStateOf<Map<String, Double>>(emptyMap())
        private set

    fun handleRating(rate: Double, reviewItemId: String) {
        // A repeated id overwrites its earlier rating.
        ratings = ratings + (reviewItemId to rate)
    }

    suspend fun handleSubmit() {
        val reviewItemRatings = ratings.map { (id, rating) ->
            jsonOf(
                "ContentReviewItemId" to jsParseInt(id),
                "Rating" to if (rating == floor(rating) && abs(rating) < 1e15) rating.toLong() else rating
            )
        }

        // With no ratings, no request is made and onSubmit is not called.
        if (reviewItemRatings.isEmpty()) return

        val payload = jsonOf(
            "ContnetId" to contentId,
            "reviewItemRatings" to reviewItemRatings
        )

        try {
            val response = Api.post("MemberReview/SendReview", payload)
            if (response.ok) {
                onSubmit?.invoke(ratings)
            } else {
                throw Exception("Request failed with status code ${response.status}")
            }
        } catch (err: CancellationException) {
            // Rethrown so coroutine cancellation still propagates.
            throw err
        } catch (err: Exception) {
            // Any other failure, including a non-ok status, ends quietly without calling onSubmit.
            return
        }
    }
}
