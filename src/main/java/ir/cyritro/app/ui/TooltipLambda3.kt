/*
 * Turns one captured MutableState into a no-argument callback, so the tooltip, date picker,
 * update, image input, upload, menu and subscription handlers can share one class; each call runs
 * one handler with that state.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.MutableState

// Shared lambda class; [size] selects which captured body runs.
class TooltipLambda3(
    private val size: Int,
    private val state: MutableState<*>,
) : Function0<Unit> {
  /**
   * Codes 0 to 21 each map to their own handler, and any other value, such as 22 or -1, runs
   * onTooltipToggle.
   */
  override operator fun invoke(): Unit = when (size) {
    0 -> onTooltipClick(state)
    1 -> onDatePickerDismiss(state)
    2 -> onUpdateDismiss(state)
    3 -> onImageInputClick(state)
    4 -> onImageInputDismiss(state)
    5 -> onImageInputConfirm(state)
    6 -> onImageInputCancel(state)
    7 -> onImageInputOpen(state)
    8 -> onImageInputClose(state)
    9 -> onImageUploadClick(state)
    10 -> onImageUploadDismiss(state)
    11 -> onImageUploadConfirm(state)
    12 -> onMenuOpen(state)
    13 -> onMenuClose(state)
    14 -> onMenuToggle(state)
    15 -> onMenuDismiss(state)
    16 -> onMenuClick(state)
    17 -> onSubscriptionInfoOpen(state)
    18 -> onSubscriptionInfoDismiss(state)
    19 -> onTooltipDismiss(state)
    20 -> onTooltipOpen(state)
    21 -> onTooltipClose(state)
    else -> onTooltipToggle(state)
  }
}
