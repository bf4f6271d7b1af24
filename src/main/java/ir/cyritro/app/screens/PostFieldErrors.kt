/*
 * Groups optional messages for title, content and categories, each null by default.
 */
package ir.cyritro.app.screens

internal data class PostFieldErrors(
    val title: String? = null,
    val content: String? = null,
    val categories: String? = null
)
