/*
 * Holds a nullable message for the product name and the special price, both null by default.
 */
package ir.cyritro.app.screens

internal data class ProductErrors(
    val productName: String? = null,
    val specialPrice: String? = null,
)
