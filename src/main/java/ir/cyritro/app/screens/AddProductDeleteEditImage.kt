package ir.cyritro.app.screens

import ir.cyritro.app.screens.addproduct.deleteProductImage
import ir.cyritro.app.utils.jsToString

import kotlinx.serialization.json.JsonElement

/** Deletes the edited product's existing image ([deleteProductImage] with type 0). */
internal class AddProductDeleteEditImage(private val editId: JsonElement) {
    /**
     * Same as AddProductDeleteEditImageOfType with type 0; keep the two in step.
     */
    suspend operator fun invoke() {
        deleteProductImage(jsToString(editId), 0)
    }
}
