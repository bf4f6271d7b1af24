/*
 * Adapts a categories state to a DisposableEffectResult, so that when the effect leaves
 * composition the state's own dispose runs. The class holds no other state.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.DisposableEffectResult
import ir.cyritro.app.screens.mag.MagBlogCategoriesState

class MagCategoriesDisposable(
    private val categoriesState: MagBlogCategoriesState,
) : DisposableEffectResult {
    override fun dispose() {
        categoriesState.dispose()
    }
}
