/*
 * Two-argument adapter whose casts depend on classId.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

import kotlinx.serialization.json.JsonElement

class UserProfileScreenLambda4(
    val classId: Int,
    val text: String,
) : Function2<Any?, Any?, Any?>
{
    override fun invoke(p1: Any?, p2: Any?): Any? = when(classId) {
        // Id 0 needs an Int and a JsonElement; mismatched arguments throw ClassCastException.
        0 -> upCardItemKey(text, p1 as Int, p2 as JsonElement)
        else -> magDetailesTextContent(text, p1 as Composer, p2 as Int)
    }
}
