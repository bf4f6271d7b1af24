/*
 * Binds a navigation object to an id, and when an item is delivered, forwards the navigation and
 * that item to one of nine screen handlers.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** Item navigation callback shared by several screens; [classId] selects the screen handler to run. */
class MagScreenLambda6(
    @JvmField val navigation: Navigation?,
    @JvmField val classId: Int
) : Function1<Any?, Any?> {

    /**
     * The single argument is cast differently per branch: id 0 needs a JsonObject, id 3 a String,
     * and the rest a JsonElement. Passing any other non-null type throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> MagScreenKt.`$r8$lambda$U3dYG2KCXY2v9FhCnJrLbkp8Db0`(navigation, p1 as JsonObject?)
            1 -> AllMemberGroupsScreenKt.`$r8$lambda$rMMimgcgf3ZUQ0AF_Ja_0M78UMY`(navigation, p1 as JsonElement?)
            2 -> AllMembersScreenKt.`$r8$lambda$NCm44o1I2gyqWIdog0Lqf2JcBBM`(navigation, p1 as JsonElement?)
            3 -> ProfileScreenKt.`$r8$lambda$zoWR2yq7Ko4khNzAHMbHRal943Q`(navigation, p1 as String?)
            // UserProfileScreenKt owns five separate handlers: ids 4 to 7 and every other value
            // through else.
            4 -> UserProfileScreenKt.`$r8$lambda$3OHcg2_YV7kAbnXCa6BJUPUYqWc`(navigation, p1 as JsonElement?)
            5 -> UserProfileScreenKt.`$r8$lambda$HBI9FVMkYaXNKwSaeHA2fZFx3tM`(navigation, p1 as JsonElement?)
            6 -> UserProfileScreenKt.`$r8$lambda$2Vny2RRfLyET4rufjGwbLk2WSUU`(navigation, p1 as JsonElement?)
            7 -> UserProfileScreenKt.`$r8$lambda$6TjxkfxEFNlOiJfIYWDxrJ_RxKQ`(navigation, p1 as JsonElement?)
            else -> UserProfileScreenKt.`$r8$lambda$adMZ6ZFbBDYoLcbx_UsgILkLOYs`(navigation, p1 as JsonElement?)
        }
    }
}
