package ir.cyritro.app.ui

/**
 * Defaults give a hidden toast of type info; update it with copy().
 */
data class ToastData(
    val visible: Boolean    = false,
    val message: String     = "",
    val type:    String     = "info",
)
