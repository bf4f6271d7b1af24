@file:JvmName("RangesKt")

package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.FontResource

/**
 * The compose-resources `Font(resource, weight)` under the name RNFonts.java calls it by (R8 had
 * moved it into `RangesKt` as `Font_r4zq5rk`), with the composer passed by hand. The mask [default]
 * marks style and variation settings as left at their defaults, which is all this call passes.
 * On Android the font is an asset font; [T] lets the Java caller keep it as that type.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Font> Font_r4zq5rk(
    resource: FontResource,
    weight: FontWeight,
    composer: Composer,
    changed: Int,
    default: Int,
): T = invokeComposable(composer) { Font(resource, weight) } as T
