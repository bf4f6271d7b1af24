/*
 * Wraps a coroutine scope, five string states and one extra value into a one-argument function
 * object that forwards its argument to an about-me callback. The private primary constructor is
 * reached through two public ones: the keyboard-controller one fixes the id at 2, while the
 * sixth-state one takes the id from the caller. Each invoke casts extra and the argument to the
 * types the chosen callback expects.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

import ir.cyritro.app.ui.ImageChange

import kotlinx.coroutines.CoroutineScope

class StateCallbackLambda private constructor(
	// Selects which screen callback this instance forwards to.
	private val classId: Int,
	private val scope: CoroutineScope,
	private val firstState: MutableState<String>,
	private val secondState: MutableState<String>,
	private val thirdState: MutableState<String>,
	private val fourthState: MutableState<String>,
	private val fifthState: MutableState<String>,
	// Either a sixth state or the keyboard controller, depending on classId.
	private val extra: Any?,
) : Function1<Any?, Any?> {

	constructor(
		scope: CoroutineScope,
		keyboardController: SoftwareKeyboardController,
		firstState: MutableState<String>,
		secondState: MutableState<String>,
		thirdState: MutableState<String>,
		fourthState: MutableState<String>,
		fifthState: MutableState<String>,
	) : this(2, scope, firstState, secondState, thirdState, fourthState, fifthState, keyboardController)

	constructor(
		scope: CoroutineScope,
		firstState: MutableState<String>,
		secondState: MutableState<String>,
		thirdState: MutableState<String>,
		fourthState: MutableState<String>,
		fifthState: MutableState<String>,
		sixthState: MutableState<String>,
		classId: Int,
	) : this(classId, scope, firstState, secondState, thirdState, fourthState, fifthState, sixthState)

    override fun invoke(p1: Any?): Any? {
		// Ids 0 and 1 read extra as a sixth state and expect an ImageChange or a List; every other
		// id reads extra as a keyboard controller and expects a String, and an argument of another
		// type throws ClassCastException.
		return when (classId) {
			0 -> {
				onAboutMeImageChange(scope, firstState, secondState, thirdState, fourthState, fifthState, extra as MutableState<String>, p1 as ImageChange)
			}
			1 -> {
				onAboutMeItemsSelected(scope, firstState, secondState, thirdState, fourthState, fifthState, extra as MutableState<String>, p1 as List<*>)
			}
			else -> {
				onAboutMeTextSubmit(scope, extra as SoftwareKeyboardController, firstState, secondState, thirdState, fourthState, fifthState, p1 as String)
			}
		}
    }
}
