/*
 * Forwards a draw or graphics-layer receiver, together with one captured Animatable, to one of
 * nine targets chosen by classId. Only classId 0 casts the receiver to DrawScope and so runs as a
 * draw block; every other classId casts it to GraphicsLayerScope, spread across the time picker,
 * menu modal, permission toast, rating and tooltip targets. Each target receives the same
 * Animatable, so a single animated value drives whichever block is selected.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import ir.cyritro.app.ui.PickerR8Lambdas as PickerKt
import ir.cyritro.app.ui.CustomTimePickerR8Lambdas as CustomTimePickerKt
import ir.cyritro.app.ui.PickerR8MenuModal as MenuModalKt
import ir.cyritro.app.ui.PickerR8PermissionToast as PermissionToastKt
import ir.cyritro.app.ui.PickerR8Tooltip as TooltipKt
import ir.cyritro.app.ui.PickerR8RatingComponent as RatingComponentKt

// Draw or graphics-layer block driven by one animatable; classId picks the body.
class PickerLambda8(@JvmField val animatable: Animatable<*, *>?, @JvmField val classId: Int) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (classId) {
            // Draw-phase branch: the receiver is a DrawScope here, unlike every other branch.
            0 -> return PickerKt.`$r8$lambda$gHyfQjsmjQ3Cr3iR798U5iBjlwY`(animatable, o as DrawScope?)
            1 -> return CustomTimePickerKt.`$r8$lambda$jRgjXDT_jJri2cbEvysAVhg3NiU`(animatable, o as GraphicsLayerScope?)
            2 -> return CustomTimePickerKt.`$r8$lambda$X3VengGEpKMg93PyPTDKq4n7eK8`(animatable, o as GraphicsLayerScope?)
            3 -> return MenuModalKt.`$r8$lambda$ZKFsK3p6dyU3AbphJJ7ZhS1cbDE`(animatable, o as GraphicsLayerScope?)
            4 -> return MenuModalKt.`$r8$lambda$bGujQnDtmLIOWrKSpzFOGWvksMA`(animatable, o as GraphicsLayerScope?)
            5 -> return PermissionToastKt.`$r8$lambda$_uP7YCvf4rwQlawIXhAjmMnhVlM`(animatable, o as GraphicsLayerScope?)
            6 -> return PermissionToastKt.`$r8$lambda$8WIs7Y30DcGAWgmyJ5bFCoWEr_0`(animatable, o as GraphicsLayerScope?)
            // Any classId above 7, not only 8, lands on the tooltip target below.
            7 -> return RatingComponentKt.`$r8$lambda$IYMZ9bAH4C_AZgKj4W8lA7JWJvc`(animatable, o as GraphicsLayerScope?)
            else -> return TooltipKt.`$r8$lambda$wHUlJYHAel6WymP3TyC59FYpriU`(animatable, o as GraphicsLayerScope?)
        }
    }
}
