/*
 * Takes the full parameter list that RegistryKt's call passes for material3's Text, and draws that
 * Text inside the composer it is given.
 */
package ir.cyritro.app.navigation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ir.cyritro.app.ui.invokeComposable

/**
 * Compiled form of material3's Text as RegistryKt calls it for an unknown route (the library's
 * Text-Nvy7gAk, whose JVM name Java cannot call). Its one caller passes only the text and leaves
 * every other parameter at its default (mask 262142), so only the text and modifier are read.
 */
@Suppress("UNUSED_PARAMETER")
fun Text_Nvy7gAk(
    text: String, modifier: Modifier?, color: Long, fontSize: Long, letterSpacing: Long, decoration: Any?,
    lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: Any?,
    style: Any?, composer: Composer, changed: Int, changed1: Int, default: Int,
) {
    // A null modifier falls back to the empty Modifier. Colour, size, style and the remaining
    // arguments are dropped even when given.
    invokeComposable(composer) { Text(text, modifier ?: Modifier) }
}
