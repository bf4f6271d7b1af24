/*
 * Packs a navigation handle and a drawer-open flag into one zero-argument function object, so one
 * class can act as the click handler for many menu items. The integer given at construction picks,
 * on each invoke, which top-level menu handler receives both captured values, and that handler's
 * result is returned unchanged.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

import ir.cyritro.app.navigation.Navigation

class NavigationActionLambda(
    private val navigation: Navigation,
    private val isDrawerOpen: MutableState<Boolean>,
    // Selects which screen action this instance forwards to.
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
		// Ids 0 to 9 map in order to the ten about-me handlers and 10 to the portfolio handler;
		// any other id, such as 11 or -1, falls through to the profile handler rather than
		// failing.
		val result = when (classId) {
			0 -> {
				onAboutMeFirstMenuItemClick(navigation, isDrawerOpen)
			}
			1 -> {
				onAboutMeSecondMenuItemClick(navigation, isDrawerOpen)
			}
			2 -> {
				onAboutMeThirdMenuItemClick(navigation, isDrawerOpen)
			}
			3 -> {
				onAboutMeFourthMenuItemClick(navigation, isDrawerOpen)
			}
			4 -> {
				onAboutMeFifthMenuItemClick(navigation, isDrawerOpen)
			}
			5 -> {
				onAboutMeSixthMenuItemClick(navigation, isDrawerOpen)
			}
			6 -> {
				onAboutMeSeventhMenuItemClick(navigation, isDrawerOpen)
			}
			7 -> {
				onAboutMeEighthMenuItemClick(navigation, isDrawerOpen)
			}
			8 -> {
				onAboutMeNinthMenuItemClick(navigation, isDrawerOpen)
			}
			9 -> {
				onAboutMeTenthMenuItemClick(navigation, isDrawerOpen)
			}
			10 -> {
				onPortfolioDetailMenuItemClick(navigation, isDrawerOpen)
			}
			else -> {
				onProfileMenuItemClick(navigation, isDrawerOpen)
			}
		}
		return result
    }
}
