package ir.cyritro.app.ui

/**
 * Defaults give a hidden toast of type info; update it with copy().
 */
data class ToastData(
    val visible: Boolean    = false,
    val message: String     = "",
    val type:    String     = "info",
)

/**
 * The name some screens give the toast data: `ToastState()` hidden, `ToastState(true, message,
 * type)` shown. Not the hooks ToastState, which holds its fields as Compose state.
 */
typealias ToastState = ToastData
