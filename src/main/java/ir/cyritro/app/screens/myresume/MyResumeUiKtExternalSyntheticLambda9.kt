package ir.cyritro.app.screens.myresume

import androidx.compose.runtime.Composer

/**
 * Holds the captured arguments of a composable call and forwards them, together with the
 * composer and change flags, to one of two lambdas picked by [classId].
 */
class MyResumeUiKtExternalSyntheticLambda9(
    val items: List<*>,
    val color: Long,
    val firstValue: Float,
    val secondValue: Float,
    val firstCallback: Function1<*, *>,
    val secondCallback: Function1<*, *>,
    val classId: Int,
) : (Composer, Int) -> Any? {

    /**
     * Only classId 0 selects resumeListLambda. Every other value, negatives included, falls
     * through to resumeListAltLambda with the same arguments.
     */
    override fun invoke(composer: Composer, changed: Int): Any? = when (classId) {
        0 -> resumeListLambda(items, color, firstValue, secondValue, firstCallback, secondCallback, composer, changed)
        else -> resumeListAltLambda(items, color, firstValue, secondValue, firstCallback, secondCallback, composer, changed)
    }
}
