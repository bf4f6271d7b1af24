/*
 * Two callbacks share this class, and classId, set in the constructor, picks which one runs.
 * subject, primary and secondary change meaning with it. For classId 0 they are the edited
 * element, a state and a scope passed to addProductOnImagePicked. Otherwise they are a visibility
 * check, a bitmap and a color filter used for drawing.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale

import ir.cyritro.app.ui.ImageChange

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

/** Two merged callbacks: an image-picked handler (classId 0) and an overlay drawer (otherwise). */
class AddProductScreenLambda5(
    private val subject: Any?,
    private val isFlipped: Boolean,
    private val primary: Any?,
    private val secondary: Any?,
    private val classId: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (classId) {
            0 -> addProductOnImagePicked(
                subject as JsonElement, isFlipped, primary as MutableState<*>, secondary as CoroutineScope, arg as ImageChange
            )
            else -> {
                @Suppress("UNCHECKED_CAST")
                val isVisible = subject as () -> Boolean
                val bitmap = primary as ImageBitmap
                val filter = secondary as BlendModeColorFilter
                val scope = arg as ContentDrawScope
                // The node's own content is drawn first, so the bitmap is painted over it as an
                // overlay.
                scope.drawContent()
                // The visibility lambda is called on every draw, so each frame uses its current
                // result.
                if (isVisible()) {
                    if (isFlipped) {
                        // Mirror the image horizontally around the center
                        scope.scale(-1.0f, 1.0f, scope.center) {
                            drawImage(bitmap, colorFilter = filter)
                        }
                    } else {
                        scope.drawImage(bitmap, colorFilter = filter)
                    }
                }
            }
        }
    }
}
