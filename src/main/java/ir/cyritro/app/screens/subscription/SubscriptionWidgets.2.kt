package ir.cyritro.app.screens.subscription

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rememberSafeAreaInsets
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

private val Green1 = Color(0xFF10B981)

@Composable
private fun PlanDetailRow(
    label: String,
    value: String,
    highlight: Boolean,
) {
    Row(
        Modifier.fillMaxWidth().padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment     = Alignment.CenterVertically,
    ) {
        AppText(value, fontSize = if (highlight) 16.sp else 14.sp, color = if (highlight) Green1 else Color(0xFF1F2937), fontFamily = RNFonts.Yekan_Bakh_Bold)
        AppText(label, fontSize = 14.sp, color = Color(0xFF6B7280), fontFamily = RNFonts.Yekan_Bakh_Regular)
    }
}

@Composable
fun SubscriptionConfirmDialog(
    visible:    Boolean,
    dialogType: String,
    plan:       SubPlan?,
    onClose:    () -> Unit,
    onConfirm:  () -> Unit,
) {
    // Returning before any remember means hiding the dialog discards the animation state, so each
    // time it becomes visible again the sheet slides in from its start position.
    if (!visible) return

    // Any dialogType other than "cancel" is treated as a purchase confirmation.
    val isCancel    = dialogType == "cancel"

    val iconName = if (isCancel) "warning" else "help-outline"

    val iconTint = if (isCancel) Color(0xFFEF4444) else Color(0xFF3B82F6)
    val iconBg   = if (isCancel) Color(0xFFFEE2E2) else Color(0xFFEBF8FF)
    val confirmBg = if (isCancel) Color(0xFFEF4444) else Green1
    val title    = if (isCancel) "لغو اشتراک"  else "تایید خرید اشتراک"
    // With a null plan the cancel message is shown with an empty plan title.
    val message  = if (isCancel)
        "آیا می‌خواهید اشتراک ${plan?.title ?: ""} را لغو کنید؟"
    else
        "آیا می‌خواهید به صفحه پرداخت بروید؟"

    val confirmText = if (isCancel) "بله، لغو کن" else "ادامه خرید"
    val opt         = plan?.selectedOption
    val ins         = rememberSafeAreaInsets()
    // Keep at least 20dp between the sheet and the bottom edge
    val navBarPx    = if (ins.bottom > 20.dp) ins.bottom else 20.dp
    val density     = LocalDensity.current.density

    // The sheet starts 300 units below its resting offset of 0, and the backdrop starts fully
    // transparent.
    val slideY = remember { Animatable(300f) }
    val backOp = remember { Animatable(0f) }

    // Slide the sheet in and fade the backdrop in together
    LaunchedEffect(Unit) {
        coroutineScope {
            launch { slideY.animateTo(0f) }
            launch { backOp.animateTo(1f) }
        }
    }

    androidx.compose.ui.window.Dialog(
        onDismissRequest = onClose,
        properties       = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        SubscriptionConfirmDialogLambda4(onClose, slideY, density, backOp, navBarPx, iconBg, title, message, isCancel, plan, opt, iconName, iconTint, onConfirm, confirmBg, confirmText)
    }
}
