/*
 * Composable adapter that casts target by classId and passes it, with the composer and changed
 * flags, to one of three content functions.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer

import kotlinx.serialization.json.JsonElement

class UserProfileScreenLambda6(
    val classId: Int,
    val target: Any?,
) : Function2<Any?, Any?, Unit>
{
    override fun invoke(p1: Any?, p2: Any?): Unit = when(classId) {
        0 -> jsonElementContent(target as JsonElement, p1 as Composer, p2 as Int)
        1 -> magDetailesListContent(target as List<String>, p1 as Composer, p2 as Int)
        else -> profileScrollContent(target as ScrollState, p1 as Composer, p2 as Int)
    }
}
