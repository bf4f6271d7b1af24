package ir.cyritro.app.screens

import ir.cyritro.app.screens.addproduct.deleteProductImage
import ir.cyritro.app.utils.jsToString

import kotlinx.serialization.json.JsonElement

/** Deletes the edited product's existing image of a given [type] ([deleteProductImage]). */
internal class AddProductDeleteEditImageOfType(
    private val editId: JsonElement,
    private val type: Int,
) {
    /**
     * type is passed through unchanged, while AddProductDeleteEditImage always uses type 0.
     */
    suspend operator fun invoke() {
        deleteProductImage(jsToString(editId), type)
    }
}
