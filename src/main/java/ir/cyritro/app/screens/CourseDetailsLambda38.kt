/*
 * Two-argument callable built by one of two constructors, each of which fixes classId. For classId
 * 0 it forwards a flag, three strings and a Long to a CourseDetailsScreenKt function. For classId
 * 1 it runs a composable body inline that provides a ViewConfiguration through
 * LocalViewConfiguration around selection handle content. The untyped first, second and third
 * fields hold whatever the chosen constructor stored, and invoke casts them back to match.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.text.selection.`AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda8`
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration

class CourseDetailsLambda38 private constructor(
    val classId: Int,
    val flag: Boolean,
    val first: Any,
    val second: Any,
    val amount: Long,
    val third: Any,
) : Function2<Any?, Any?, Any?> {
    /**
     * Stores the strings s, s1 and s2 in first, second and third and l in amount, which the
     * classId 0 branch casts back to String.
     */
    constructor(
        l: Long,
        s: String,
        s1: String,
        s2: String,
        z: Boolean,
    ) : this(
        0,
        z,
        s,
        s1,
        l,
        s2,
    )

    /**
     * Stores configuration, modifier and provider in first, second and third, matching the casts
     * made in the else branch.
     */
    constructor(
        configuration: ViewConfiguration,
        l: Long,
        z: Boolean,
        modifier: Modifier,
        provider: OffsetProvider,
    ) : this(
        1,
        z,
        configuration,
        modifier,
        l,
        provider,
    )

    override operator fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = when (this.classId) {
        0 ->
            CourseDetailsScreenKt.`$r8$lambda$CGWQyxmbDPl77ZkBJ3LUJZbfYkQ`(
                this.flag,
                first as String,
                second as String,
                this.amount,
                third as String,
                p1 as Composer?,
                p2 as Int,
            )
        else -> {
            val boxComposable = p1 as Composer
            val unit = p2 as Int
            // The low two bits of the changed mask equal 2 only when the composer reports nothing
            // changed. For example, p2 = 6 gives 6 and 3 = 2, so groupmarker is false and the
            // group may be skipped.
            val groupmarker = 2 != (unit and 3)
            val inserting = unit and 1
            val gapComposer = boxComposable as GapComposer
            // Provides the view configuration to the handle content unless the group is skipped.
            if (gapComposer.shouldExecute(groupmarker, inserting)) {
                Updater.CompositionLocalProvider(
                    CompositionLocalsKt.LocalViewConfiguration.`defaultProvidedValue$runtime`(first as ViewConfiguration),
                    Expect_jvmKt.rememberComposableLambda(
                        1260045569,
                        true,
                        `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda8`(this.amount, flag, second as Modifier, third as OffsetProvider),
                        gapComposer,
                    ),
                    gapComposer,
                    56,
                )
            } else {
                // Reached when the composer decides the group can be skipped, so the content it
                // emitted before is kept unchanged.
                gapComposer.skipToGroupEnd()
            }
            Unit
        }
    }
}
