/*
 * Captures one string and an id in a three-argument function object that hands the string, with
 * the scope, Composer and Int it is called with, to one of several text content functions.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

class TextContentLambda(
    // Selects which screen content this instance forwards to.
    private val classId: Int,
    private val text: String,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		// Id 0 expects a ColumnScope, 1, 2 and 5 a RowScope, 3 and 4 a BoxScope, and any other id
		// a Function2 in place of a scope for the decoration box.
		val result = when (classId) {
			0 -> {
				aboutMeTextColumn(text, p1 as ColumnScope, p2 as Composer, p3 as Int)
			}
			1 -> {
				allCoursesRowContent(text, p1 as RowScope, p2 as Composer, p3 as Int)
			}
			2 -> {
				allMemberGroupsRowContent(text, p1 as RowScope, p2 as Composer, p3 as Int)
			}
			3 -> {
				courseDetailsBoxContent(text, p1 as BoxScope, p2 as Composer, p3 as Int)
			}
			4 -> {
				subscriptionPurchaseBoxContent(text, p1 as BoxScope, p2 as Composer, p3 as Int)
			}
			5 -> {
				subscriptionPurchaseRowContent(text, p1 as RowScope, p2 as Composer, p3 as Int)
			}
			else -> {
				subscriptionPurchaseDecorationBox(text, p1 as Function2<Any, Any, Unit>, p2 as Composer, p3 as Int)
			}
		}
		return result
    }
}
