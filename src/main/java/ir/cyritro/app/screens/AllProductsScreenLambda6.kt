package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState

/**
 * Shared no-argument lambda over four states: [classId] 0 belongs to the products screen,
 * any other id to the add-new-course screen.
 */
internal class AllProductsScreenLambda6(
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val thirdState: MutableState<*>,
    private val fourthState: MutableState<*>,
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Any id other than 0 selects the add-new-course action, so the states must follow that
        // action's parameter order.
        return when (classId) {
            0 -> allProductsScreenStateAction(firstState, secondState, thirdState, fourthState)
            else -> addNewCourseScreenStateAction(firstState, secondState, thirdState, fourthState)
        }
    }
}
