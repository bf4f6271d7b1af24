/*
 * Forwards a card's block, number and text to one of five click handlers picked by classId,
 * defaulting to the fifth.
 */
package ir.cyritro.app.screens

class UserProfileScreenLambda7(
    val block: Function3<Int, () -> Unit, String?, Unit>,
    val number: Int,
    val text: String,
    val classId: Int,
) : () -> Any?
{
    override fun invoke(): Any? = when(classId) {
        0 -> onFirstCardClick(block, number, text)
        1 -> onSecondCardClick(block, number, text)
        2 -> onThirdCardClick(block, number, text)
        3 -> onFourthCardClick(block, number, text)
        else -> onFifthCardClick(block, number, text)
    }
}
