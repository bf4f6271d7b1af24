/*
 * Wraps three floats and a selector into a one-argument function that takes a GraphicsLayerScope.
 * invoke passes the floats in stored order, with the scope last, to one of six static functions
 * spread over several screens. The selector is set at construction and never changes, so a given
 * instance always calls the same target.
 */
package ir.cyritro.app.ui

import androidx.compose.ui.graphics.GraphicsLayerScope
import ir.cyritro.app.screens.CareerScreenKt
import ir.cyritro.app.screens.EventsScreenKt
import ir.cyritro.app.screens.WelcomeIntroScreenKt
import ir.cyritro.app.screens.coursestudents.CourseStudentsPartsKt

// Shared graphics-layer lambda holder; $r8$classId selects the screen whose block runs
class `ImageUploadPartsKt$$ExternalSyntheticLambda7`(
    first: Float,
    second: Float,
    third: Float,
    classId: Int
) : Function1<Any?, Any?> {
    /**
     * Values 0 to 4 pick a named branch. Any other value, negative ones included, falls to else.
     */
    @JvmField val `$r8$classId`: Int = classId
    @JvmField val `f$0`: Float = first
    @JvmField val `f$1`: Float = second
    @JvmField val `f$2`: Float = third

    override fun invoke(layerScope: Any?): Any? {
        // For example, with classId 2 the EventsScreenKt function is called with (`f$0`, `f$1`,
        // `f$2`, scope).
        when (`$r8$classId`) {
            0 -> {
                val last = `f$2`
                // The nullable cast lets a null scope through. An argument of another type throws
                // ClassCastException.
                val scope = layerScope as GraphicsLayerScope?
                return ImageUploadPartsKt.`$r8$lambda$s05YVZHzSS0_pzKtZSj6Fzlj1s0`(`f$0`, `f$1`, last, scope)
            }
            1 -> {
                val last = `f$2`
                val scope = layerScope as GraphicsLayerScope?
                return CareerScreenKt.`$r8$lambda$ElrhpZhzaHD6ohVSeEnKlYncT_o`(`f$0`, `f$1`, last, scope)
            }
            2 -> {
                val last = `f$2`
                val scope = layerScope as GraphicsLayerScope?
                return EventsScreenKt.`$r8$lambda$zzC5OXj6gkC5jCGyMd1tE7QmNx8`(`f$0`, `f$1`, last, scope)
            }
            3 -> {
                val last = `f$2`
                val scope = layerScope as GraphicsLayerScope?
                return WelcomeIntroScreenKt.`$r8$lambda$eMXuYeMZesyweFRx3IXSnVLz1Uo`(`f$0`, `f$1`, last, scope)
            }
            4 -> {
                val last = `f$2`
                val scope = layerScope as GraphicsLayerScope?
                return CourseStudentsPartsKt.`$r8$lambda$88x_CnjU4mschnYRlfycrAqTrD8`(`f$0`, `f$1`, last, scope)
            }
            else -> {
                // Reached for 5 and for every value outside 0 to 4, so an id out of range still
                // calls the second CourseStudentsPartsKt function.
                val last = `f$2`
                val scope = layerScope as GraphicsLayerScope?
                return CourseStudentsPartsKt.`$r8$lambda$PU8xVEWKCu2dDCtphzPU8Mn_6bI`(`f$0`, `f$1`, last, scope)
            }
        }
    }
}
