/*
 * Cell kinds: Skel holds an Int id, Real a JsonObject, Pad nothing.
 */
package ir.cyritro.app.screens

import kotlinx.serialization.json.JsonObject

sealed interface AllGalleriesCell {
    data class Skel(val id: Int) : AllGalleriesCell
    data class Real(val item: JsonObject) : AllGalleriesCell
    data object Pad : AllGalleriesCell
}
