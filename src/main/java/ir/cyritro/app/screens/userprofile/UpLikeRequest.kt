/*
 * Sends a like for memberId on behalf of userId and reconciles the UI state with the outcome. On
 * success the server's LikeCount, when present, replaces the local count. On a failure caught
 * here, isLiked and likeCount are restored to prevLiked and prevCount, and onError receives the
 * message or a fallback text.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiNetworkException
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getInt
import ir.cyritro.app.network.jsonOf
import ir.cyritro.app.network.str
import java.util.concurrent.CancellationException

internal suspend fun upLikeRequest(
    memberId: Int?,
    userId: Int?,
    prevLiked: Boolean,
    prevCount: Int,
    onError: (String) -> Unit,
    likeCount: MutableIntState,
    isLiked: MutableState<Boolean>,
    isLiking: MutableState<Boolean>
) {
  try {
    val r = Api.post("Member/Like", body = jsonOf("likedMemberId" to memberId, "memberId" to userId))
    if (!r.ok) {
      throw ApiNetworkException(
          r.json.str("Message") ?: "خطا در ثبت لایک",
      )
    }
    // When LikeCount yields no integer, the count keeps whatever value it already had.
    r.json["LikeCount"].getInt()?.let {
      setLikeCount(likeCount, it)
    }
  } catch (c: CancellationException) {
    // Cancellation is rethrown before the general handler, so a cancelled request neither rolls
    // back state nor reports an error.
    throw c
  } catch (e: Exception) {
    setLiked(isLiked, prevLiked)
    setLikeCount(likeCount, prevCount)
    onError(e.message ?: "خطا در ثبت لایک")
  } finally {
    // Runs on success, failure and cancellation alike, so the in-progress flag never stays set.
    setLiking(isLiking, false)
  }
}

private fun setLikeCount(likeCount: MutableIntState, value: Int) {
  likeCount.intValue = value
}

private fun setLiked(isLiked: MutableState<Boolean>, value: Boolean) {
  isLiked.value = value
}

private fun setLiking(isLiking: MutableState<Boolean>, value: Boolean) {
  isLiking.value = value
}
