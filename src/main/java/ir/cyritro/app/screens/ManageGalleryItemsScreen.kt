package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ir.cyritro.app.components.icons.MaterialIcons

@Composable
private fun manageGalleryDeleteIcon(scope: BoxScope) {
    // Filling the parent and centring keeps the 20-unit icon in the middle of whatever box the
    // caller sizes.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        MaterialIcons(name = "delete", size = 20f, tint = Color.White)
    }
}
