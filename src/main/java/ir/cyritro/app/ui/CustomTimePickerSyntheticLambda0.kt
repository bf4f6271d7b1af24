/*
 * Wraps captured values in a two-argument function that forwards them, with a Composer and an Int,
 * to one of two composable bodies.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ir.cyritro.app.screens.home.homeSectionsLambda

// classId picks the lambda body: 0 for the time picker, 1 for the home sections.
class CustomTimePickerSyntheticLambda0 private constructor(
    private val target: Any?,
    private val size: Float,
    private val index: Int,
    private val callback: Function<*>?,
    private val left: Int,
    private val right: Int,
    private val classId: Int,
) : Function2<Any?, Any?, Any?>{

    /**
     * Modifier and Function3 overload; fixes classId to 1.
     */
    constructor(
        modifier: Modifier,
        size: Float,
        index: Int,
        callback: Function3<*, *, *, *>,
        left: Int,
        right: Int,
    ) : this(modifier, size, index, callback, left, right, 1)

    /**
     * List and Function1 overload; fixes classId to 0 and reorders its arguments for the primary
     * constructor.
     */
    constructor(
        list: List<*>,
        index: Int,
        callback: Function1<*, *>,
        size: Float,
        left: Int,
        right: Int,
    ) : this(list, size, index, callback, left, right, 0)

    /**
     * With a private primary constructor, classId is only 0 or 1; p0 must be a Composer and p1 an
     * Int, or the casts throw.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (classId) {
            0 -> return customTimePickerLambda0(target as List<*>, index, callback as Function1<*, *>, size, left, right, p0 as Composer, p1 as Int)
            else -> return homeSectionsLambda(target as Modifier, size, index, callback as Function3<*, *, *, *>, left, right, p0 as Composer, p1 as Int)
        }
    }

}
