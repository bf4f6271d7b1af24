/*
 * Describes one alert button: its label, a style that defaults to "default", and an optional press
 * callback that may be null.
 */
package ir.cyritro.app.ui

data class AlertButton(
    val text: String,
    val style: String = "default",
    val onPress: (() -> Unit)? = null
)
