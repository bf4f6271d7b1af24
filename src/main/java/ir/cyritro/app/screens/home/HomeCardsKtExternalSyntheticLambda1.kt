/*
 * Turns a state plus a later argument into a one-argument function: each call casts the argument
 * to the type the chosen handler expects and passes it with the captured state.
 */
package ir.cyritro.app.screens.home

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import coil3.compose.AsyncImagePainter

public final class HomeCardsKtExternalSyntheticLambda1(val variant: Int, val state: MutableState<*>) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = when (variant) {
        // Variants 0 to 4 all expect an error state; an argument of another type makes the cast
        // throw.
        0 -> cardImageError(state, result as AsyncImagePainter.State.Error)
        1 -> cardIconError(state, result as AsyncImagePainter.State.Error)
        2 -> cardAvatarError(state, result as AsyncImagePainter.State.Error)
        3 -> cardBannerError(state, result as AsyncImagePainter.State.Error)
        4 -> cardCoverError(state, result as AsyncImagePainter.State.Error)
        // Only variant 5 receives a DisposableEffectScope; values above 5 or below 0 fall through
        // to the success handler.
        5 -> homeProductImageEffect(state, result as DisposableEffectScope)
        else -> cardImageSuccess(state, result as AsyncImagePainter.State.Success)
    }
}
