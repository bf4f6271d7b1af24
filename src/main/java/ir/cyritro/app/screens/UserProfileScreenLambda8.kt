/*
 * Three-argument composable adapter: classId selects one of five up-card content functions, each
 * given function plus the item, composer and flags cast from the arguments.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

import kotlinx.serialization.json.JsonElement

class UserProfileScreenLambda8(
    val function: Function1<Int, Unit>,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Unit>
{
    /**
     * Ids outside 0 to 3 render with fifthUpCardContent; wrong argument types throw
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit = when(classId) {
        0 -> firstUpCardContent(function, p1 as JsonElement, p2 as Composer, p3 as Int)
        1 -> secondUpCardContent(function, p1 as JsonElement, p2 as Composer, p3 as Int)
        2 -> thirdUpCardContent(function, p1 as JsonElement, p2 as Composer, p3 as Int)
        3 -> fourthUpCardContent(function, p1 as JsonElement, p2 as Composer, p3 as Int)
        else -> fifthUpCardContent(function, p1 as JsonElement, p2 as Composer, p3 as Int)
    }
}
