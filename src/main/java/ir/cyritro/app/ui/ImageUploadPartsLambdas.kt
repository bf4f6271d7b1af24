/*
 * Runs two lambda bodies of the upload screen's modals as static functions: one recomposes the
 * delete modal, and the other applies the source modal's slide and fade to its layer.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

/**
 * ImageUploadParts.kt's lambda bodies under the names its merged lambda classes call them by. The
 * file itself compiles to ImageUploadPartsFile, so this object can take its facade name.
 */
object ImageUploadPartsKt {
    /** Recomposes IUDeleteModal with the arguments of its last call; [bottomInset] is in dp. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun `$r8$lambda$YvyhJg03U_fw625W1bQHyMVkoNQ`(
        moduleName: String?,
        slide: Float,
        opacity: Float,
        bottomInset: Float,
        onCancel: Function0<*>?,
        onConfirm: Function0<*>?,
        changed: Int,
        composer: Composer?,
        force: Int,
    ): Any? = invokeComposable(composer!!) {
        // Every nullable argument is asserted with !!, so a null name, callback or composer
        // throws; the inset becomes Dp.
        IUDeleteModal(moduleName!!, slide, opacity, bottomInset.dp, { onCancel!!() }, { onConfirm!!() })
    }

    /** IUSourceModal's sheet layer: slides it down by [translateY] dp and fades it to [opacity]. */
    @JvmStatic
    fun `$r8$lambda$s05YVZHzSS0_pzKtZSj6Fzlj1s0`(translateY: Float, density: Float, opacity: Float, scope: GraphicsLayerScope?) {
        // A translateY of 40 at density 2 moves the sheet 80 pixels down.
        scope!!.translationY = translateY * density
        scope.alpha = opacity
    }
}
