/*
 * Keeps two states and an id in a two-argument function object: ids 0 and 1 pass two strings with
 * both states to a change handler, and any other id treats the arguments as a Composer and Int and
 * draws course-details content.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class StatePairLambda(
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    // Selects which screen callback this instance forwards to.
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
		val result = when (classId) {
			0 -> {
				onAboutMeTextsChange(firstState as MutableState<String?>, secondState as MutableState<String?>, p1 as String, p2 as String)
			}
			1 -> {
				onAboutMeValuesChange(firstState as MutableState<String>, secondState as MutableState<String>, p1 as String, p2 as String)
			}
			else -> {
				courseDetailsStateContent(firstState as MutableState<String>, secondState as MutableState<String>, p1 as Composer, p2 as Int)
			}
		}
		return result
    }
}
