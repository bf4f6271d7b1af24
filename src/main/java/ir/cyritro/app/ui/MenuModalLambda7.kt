/*
 * Re-runs one of two composable bodies with stored arguments. classId 0 calls menuModalSection,
 * and any other id calls the private MaterialTheme overload with the four theme parts and content.
 * MenuModalLibraryCalls forwards updateChangedFlags to the Compose runtime. The overload hands
 * content to invokeComposable with the given composer, so the theme call runs under that composer
 * rather than a new one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ir.cyritro.app.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import ir.cyritro.app.ui.MenuModalLibraryCalls as Updater

class MenuModalLambda7 : Function2<Any?, Any?, Any?> {
    val first: Any
    val second: Any
    val third: Any
    val fourth: Any
    val content: Function2<*, *, *>
    /**
     * Changed flags captured when this function object was built; they are reused on every invoke
     * rather than taken from the caller.
     */
    val changedFlags: Int
    val classId: Int

    constructor(first: Any, second: Any, third: Any, fourth: Any, content: Function2<*, *, *>, changedFlags: Int, classId: Int) : super() {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.content = content
        this.changedFlags = changedFlags
    }

    override fun invoke(composer: Any?, flags: Any?): Any? = when (classId) {
        0 -> menuModalSection(first as List<*>, second as String, third as String, fourth as Function0<Unit>, content as Function2<Composer, Int, Unit>, changedFlags, composer as Composer, flags as Int)
        else -> {
            // The lowest bit is set before updateChangedFlags. For example, stored flags 4 become
            // 5 before conversion.
            MaterialTheme(first as ColorScheme, second as MotionScheme, third as Shapes, fourth as Typography, content as Function2<Composer, Int, Unit>, composer as Composer, Updater.updateChangedFlags(changedFlags or 1))
            Unit
        }
    }
}

/**
 * Library calls the shared class reaches under the names the shrinker gave them
 * (Updater.updateChangedFlags).
 */
internal object MenuModalLibraryCalls {
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
}

/** MaterialTheme run again by its restart scope, with the composer passed by hand. */
@Suppress("UNCHECKED_CAST")
private fun MaterialTheme(
    colorScheme: ColorScheme,
    motionScheme: MotionScheme,
    shapes: Shapes,
    typography: Typography,
    content: Function2<Composer, Int, Unit>,
    composer: Composer,
    changed: Int,
) {
    invokeComposable(composer) {
        MaterialTheme(colorScheme, motionScheme, shapes, typography, content as @Composable () -> Unit)
    }
}
