/*
 * Forwards the gallery helpers to the GallerySupportKt functions of the same names unchanged.
 * galleryCreatedId passes a nullable element through and can return null; the other two return
 * whatever the delegate computes.
 */
package ir.cyritro.app.screens.galleryitem

// Source-form view of GallerySupportKt.java, for the Kotlin screens that import these functions.
fun galleryCreatedId(json: kotlinx.serialization.json.JsonElement?): Int? = GallerySupportKt.galleryCreatedId(json)

fun galleryInsertMillis(g: kotlinx.serialization.json.JsonObject): Double = GallerySupportKt.galleryInsertMillis(g)

fun galleryUtcIsoNow(): String = GallerySupportKt.galleryUtcIsoNow()
