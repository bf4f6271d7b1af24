/*
 * Forwards a message and its type to a ToastState. The captured classId picks one of six private
 * helpers. Each helper, as shown below, calls showToast(message, type) with the two texts
 * unchanged, so every id ends in the same call once both values pass the String cast.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.hooks.ToastState

/**
 * Two-argument callback that hands the captured [toastState] and both received
 * texts to the screen handler selected by [classId].
 */
class ToastCallback(
    val toastState: ToastState,
    val classId: Int,
) : (Any?, Any?) -> Any {
    /**
     * firstText is the message and secondText the type. If either is null or not a String, the
     * cast throws before any toast is shown.
     */
    override fun invoke(firstText: Any?, secondText: Any?): Any {
        // Ids 0 to 4 have their own branches. Any other id goes to showSecondProductToast.
        when (classId) {
            0 -> return showGalleryToast(
                toastState,
                firstText as String,
                secondText as String,
            )
            1 -> return showProductSubmitToast(
                toastState,
                firstText as String,
                secondText as String,
            )
            2 -> return showFirstPortfolioToast(
                toastState,
                firstText as String,
                secondText as String,
            )
            3 -> return showSecondPortfolioToast(
                toastState,
                firstText as String,
                secondText as String,
            )
            4 -> return showFirstProductToast(
                toastState,
                firstText as String,
                secondText as String,
            )
            else -> return showSecondProductToast(
                toastState,
                firstText as String,
                secondText as String,
            )
        }
    }
}

// The forms' onToast callbacks (AddGalleryScreen, AddPortfolioScreen, AddProductScreen and its
// submit): each shows the message with its type.
private fun showGalleryToast(toast: ToastState, message: String, type: String) = toast.showToast(message, type)

/**
 * Same body as showGalleryToast: the message goes first and the type second.
 */
private fun showProductSubmitToast(toast: ToastState, message: String, type: String) = toast.showToast(message, type)

private fun showFirstPortfolioToast(toast: ToastState, message: String, type: String) = toast.showToast(message, type)

private fun showSecondPortfolioToast(toast: ToastState, message: String, type: String) = toast.showToast(message, type)

private fun showFirstProductToast(toast: ToastState, message: String, type: String) = toast.showToast(message, type)

private fun showSecondProductToast(toast: ToastState, message: String, type: String) = toast.showToast(message, type)
