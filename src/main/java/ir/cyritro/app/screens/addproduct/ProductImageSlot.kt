package ir.cyritro.app.screens.addproduct

import ir.cyritro.app.ui.ImageItem

/**
 * An image slot of a product: its position, whether it holds a newly picked image, and the
 * picked image, if any.
 */
internal data class ProductImageSlot(
    val slot: Int,
    val isNew: Boolean,
    val item: ImageItem?,
)
