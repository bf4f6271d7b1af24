/*
 * Wraps a no-argument callback that runs one of two screen actions on a captured Navigation and
 * JsonObject.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonObject

class MyGalleryScreenLambda11 private constructor(
    val classId: Int, 
    val navigation: Navigation, 
    val jsonObject: JsonObject
) : () -> Any? {
    /**
     * The two public constructors differ only in parameter order, and that order alone sets
     * classId to 0 or 1.
     */
    constructor(navigation: Navigation, jsonObject: JsonObject) : this(0, navigation, jsonObject)
    constructor(jsonObject: JsonObject, navigation: Navigation) : this(1, navigation, jsonObject)

    override fun invoke(): Any? {
        return when (classId) {
            0 -> myGalleryScreenAction11(navigation, jsonObject)
            else -> courseDetailsScreenAction11(navigation, jsonObject)
        }
    }
}
