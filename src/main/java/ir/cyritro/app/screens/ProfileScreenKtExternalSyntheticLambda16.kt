/*
 * Dispatches a call taking a Composer and changed flags to one of two bodies. The meaning of the
 * captured fields differs by classId. With id 0 they are forwarded to a ProfileScreenKt function.
 * With any other id the class lays content out itself in a FlowRow, using spacing as a gap and
 * first and second as a LayoutDirection and a ComposableLambdaImpl. Branch 0 returns whatever its
 * target returns, and the other branch always returns Unit.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import ir.cyritro.app.navigation.Navigation

// classId picks which of the merged lambda bodies runs
public class ProfileScreenKtExternalSyntheticLambda16 public constructor(
    @JvmField public val spacing: Float,
    @JvmField public val first: Any?,
    @JvmField public val second: Any?,
    @JvmField public val classId: Int
) : (Object?, Object?) -> Any? {
    /**
     * Both branches read the same fields with different types, so a caller must build the instance
     * with arguments that fit the id it passes.
     */
    public override operator fun invoke(composer: Object?, changed: Object?): Any? = when (classId) {
        0 -> {
            // With id 0, spacing goes through as a raw Float, first must be a MutableState and
            // second a Navigation, or the casts throw.
            ProfileScreenKt.`ProfileScreen$lambda$970$lambda$54$lambda$48$lambda$45$lambda$43$lambda$40$lambda$38`(
                spacing,
                first as MutableState<*>,
                second as Navigation,
                composer as Composer,
                changed as Int
            )
        }

        else -> {
            // Any id other than 0 reads first as the LayoutDirection and second as the content
            // lambda; both are passed on unchanged to the row's item lambda.
            val layoutDirection = first as LayoutDirection
            val content = second as ComposableLambdaImpl
            // The changed value is tested twice, once as its lowest bit and once as whether its
            // lowest two bits equal 2. For example, 2 yields shouldExecute(0, false), while 3
            // yields shouldExecute(1, true).
            val flags = changed as Int
            val gapComposer = composer as GapComposer
            // skips the body when nothing relevant changed since the last composition
            if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                // The first arrangement has a fixed 8 dp gap and the second uses the spacing
                // field, so spacing 12f gives gaps of 8 dp and 12 dp. Items come from a remembered
                // lambda that wraps ProfileScreenKtExternalSyntheticLambda8 with id 4 and the same
                // layoutDirection and content.
                OffsetKt.FlowRow(
                    null,
                    Arrangement.SpacedAligned(
                        Dp(8.0f),
                        true,
                        `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3)
                    ),
                    Arrangement.SpacedAligned(
                        Dp(spacing),
                        true,
                        `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(3)
                    ),
                    null,
                    0,
                    0,
                    Expect_jvmKt.rememberComposableLambda(
                        879927511,
                        true,
                        ProfileScreenKtExternalSyntheticLambda8(4, layoutDirection, content),
                        gapComposer
                    ),
                    gapComposer,
                    1572864,
                    57
                )
            } else {
                // When the body is skipped, the composer jumps to the end of the current group, so
                // the previously emitted row stays in place.
                gapComposer.skipToGroupEnd()
            }
            // This branch yields Unit whether or not the row was composed.
            Unit
        }
    }
}
