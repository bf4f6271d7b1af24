/*
 * Immutable value holding a post's editable fields, whose defaults describe a blank new form.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.ui.ImageItem

/**
 * Defaults enable comments and mark the post active.
 */
internal data class PostForm(
    val title: String = "",
    val content: String = "",
    val categoryIds: List<Long> = emptyList(),
    val commentEnabled: Boolean = true,
    val active: Boolean = true,
    val images: List<ImageItem> = emptyList(),
)
