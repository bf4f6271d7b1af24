/*
 * Holds a profile item's text and callback and forwards both, on invoke, to one of nine click
 * handlers chosen by classId.
 */
package ir.cyritro.app.screens

class UserProfileScreenLambda28(
    val function: Function2<Int, Int?, Unit>,
    val text: String,
    val classId: Int,
) : () -> Any?
{
    /**
     * Ids 0 to 7 map one to one; every other value goes to the ninth handler.
     */
    override fun invoke(): Any? = when(classId) {
        0 -> onFirstProfileItemClick(text, function)
        1 -> onSecondProfileItemClick(text, function)
        2 -> onThirdProfileItemClick(text, function)
        3 -> onFourthProfileItemClick(text, function)
        4 -> onFifthProfileItemClick(text, function)
        5 -> onSixthProfileItemClick(text, function)
        6 -> onSeventhProfileItemClick(text, function)
        7 -> onEighthProfileItemClick(text, function)
        else -> onNinthProfileItemClick(text, function)
    }
}
