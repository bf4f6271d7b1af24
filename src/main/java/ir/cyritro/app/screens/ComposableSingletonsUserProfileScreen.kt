/*
 * Holds one composable lambda that emits a fixed sequence of skeleton placeholders in the order
 * they are written. It emits them with no wrapping container of its own, so the caller's layout
 * decides how they are arranged.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ir.cyritro.app.screens.userprofile.UpContactSkeleton
import ir.cyritro.app.screens.userprofile.UpInfoSectionSkeleton
import ir.cyritro.app.screens.userprofile.UpProfileSkeleton
import ir.cyritro.app.screens.userprofile.UpQuickAccessSkeleton
import ir.cyritro.app.screens.userprofile.UpSectionSkeleton
import ir.cyritro.app.screens.userprofile.UpSkeleton
import ir.cyritro.app.screens.userprofile.upChild

/**
 * The order is: a half circle, the profile skeleton, and a full-width 200dp block. Then come the
 * info, contact and quick-access skeletons, five section skeletons keyed by string, and an empty
 * full-width Box 50dp high at the end.
 */
object ComposableSingletonsUserProfileScreenKt {
    // Placeholder layout shown while the user profile is loading.
    val loadingSkeleton: @Composable () -> Unit = {
        UpHalfCircle()
        UpProfileSkeleton()
        UpSkeleton(
            Modifier.upChild(20.dp, 60.dp, widthFraction = 1f).fillMaxWidth().height(200.dp),
            20.dp,
        )
        UpInfoSectionSkeleton()
        UpContactSkeleton()
        UpQuickAccessSkeleton()
        UpSectionSkeleton("portfolio")
        UpSectionSkeleton("product")
        UpSectionSkeleton("course")
        UpSectionSkeleton("gallery")
        UpSectionSkeleton("blog")
        Box(Modifier.upChild(height = 50.dp).fillMaxWidth())
    }
}
