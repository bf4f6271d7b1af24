package ir.cyritro.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.DrawScope
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.background_1
import org.jetbrains.compose.resources.imageResource

@Composable
fun MainBackground() {
    val bgImage = imageResource(Res.drawable.background_1)
    // Keyed on the bitmap, so the shader is rebuilt only when the image changes, not on every
    // recomposition.
    val imageBrush = remember(bgImage) { ShaderBrush(ImageShader(bgImage)) }
    // Order matters here. The tint box is declared second, so it paints over the image layer.
    Box(Modifier.fillMaxSize()) {
        // Faint image layer, drawn 2.5 times as tall as the screen
        Box(Modifier.fillMaxSize().drawBehind { drawRect(imageBrush, size = Size(size.width, size.height * 2.5f), alpha = 0.06f) })
        // Light tint over the top 70% of the screen that fades to transparent
        Box(Modifier.fillMaxWidth().fillMaxHeight(0.7f).linearGradient(listOf(Color(0xFFE2BCEF), Color.Transparent)))
    }
}

/**
 * The image layer's draw body of [MainBackground] with its brush passed by hand.
 */
internal fun drawShaderBackground(brush: ShaderBrush, scope: DrawScope) = with(scope) {
    drawRect(brush, size = Size(size.width, size.height * 2.5f), alpha = 0.06f)
}
