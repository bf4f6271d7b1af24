/*
 * Holds product form values, with both prices kept as unparsed text; the defaults give an empty,
 * active form.
 */
package ir.cyritro.app.screens

data class ProductForm(
    val productName: String = "",
    val description: String = "",
    val price: String = "",
    val specialPrice: String = "",
    val categoryIds: List<Any> = emptyList(),
    val active: Boolean = true,
)
