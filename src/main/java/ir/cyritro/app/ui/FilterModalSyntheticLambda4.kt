/*
 * Two-argument callback taking a Composer and an int, forwarding its eight captured values to
 * filterModalRecompose when classId is 0 and to filterModalRecomposeHidden otherwise. Only the map
 * is cast on the way; the Composer and int come from the caller on each invocation.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer

class FilterModalSyntheticLambda4(
    private val flag: Boolean,
    private val callback: () -> Any?,
    private val onChange: (Any?) -> Any?,
    private val text: String,
    private val values: Map<*, *>,
    private val options: FilterOptions,
    private val first: Int,
    private val second: Int,
    private val classId: Int
) : (Composer, Int) -> Any? {
    override fun invoke(composer: Composer, intValue: Int) = when (classId) {
        0 -> filterModalRecompose(
            flag, callback, onChange, text,
            values as Map<Any?, Any?>,
            options, first, second,
            composer, intValue
        )
        else -> filterModalRecomposeHidden(
            flag, callback, onChange, text,
            values as Map<Any?, Any?>,
            options, first, second,
            composer, intValue
        )
    }
}
