/*
 * Holds one state and an integer id in a three-argument function object whose arguments are a
 * layout scope, the Compose Composer and an Int, forwarding them with the state to a section or
 * content function. Each invoke casts the first argument to the scope type the chosen function
 * needs and passes the Composer and Int through.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class StateContentLambda(
    // Selects which screen content this instance forwards to.
    private val classId: Int,
    private val state: MutableState<*>,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		// Ids 0 to 8 expect a ColumnScope, 9 and 10 a BoxScope, and any other id a RowScope; a
		// scope of another kind throws ClassCastException.
		return when (classId) {
			0 -> {
				aboutMeFirstSection(state, p1 as ColumnScope, p2 as Composer, p3 as Int)
			}
			1 -> {
				aboutMeSecondSection(state, p1 as ColumnScope, p2 as Composer, p3 as Int)
			}
			2 -> {
				aboutMeThirdSection(state, p1 as ColumnScope, p2 as Composer, p3 as Int)
			}
			3 -> {
				aboutMeFourthSection(state, p1 as ColumnScope, p2 as Composer, p3 as Int)
			}
			4 -> {
				aboutMeFifthSection(state, p1 as ColumnScope, p2 as Composer, p3 as Int)
			}
			5 -> {
				aboutMeSixthSection(state, p1 as ColumnScope, p2 as Composer, p3 as Int)
			}
			6 -> {
				aboutMeSeventhSection(state, p1 as ColumnScope, p2 as Composer, p3 as Int)
			}
			7 -> {
				aboutMeEighthSection(state, p1 as ColumnScope, p2 as Composer, p3 as Int)
			}
			8 -> {
				aboutMeNinthSection(state, p1 as ColumnScope, p2 as Composer, p3 as Int)
			}
			9 -> {
				allPortfolioBoxContent(state, p1 as BoxScope, p2 as Composer, p3 as Int)
			}
			10 -> {
				manageGalleryItemsBoxContent(state, p1 as BoxScope, p2 as Composer, p3 as Int)
			}
			else -> {
				manageGalleryItemsRowContent(state, p1 as RowScope, p2 as Composer, p3 as Int)
			}
		}
    }
}
