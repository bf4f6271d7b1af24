/*
 * Captures three strings and two ints and, when invoked with a Composer and an Int, passes them to
 * one of two CourseDetailsScreenKt functions: classId 0 selects the first, every other value the
 * second.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

class CourseDetailsLambda37(
    val firstInt: Int,
    val firstText: String,
    val secondText: String,
    val thirdText: String,
    val secondInt: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = when (classId) {
        // The strings go first and the ints after, so the argument order differs from the order
        // the fields are declared in.
        0 -> CourseDetailsScreenKt.`$r8$lambda$LHm6_NPA26in6dPgRZYHpbDYwsY`(
            firstText,
            secondText,
            thirdText,
            firstInt,
            secondInt,
            p1 as Composer?,
            p2 as Int,
        )
        else -> CourseDetailsScreenKt.`$r8$lambda$yCp3a5jAHCf34iqRTNKPuN5fysA`(
            firstText,
            secondText,
            thirdText,
            firstInt,
            secondInt,
            p1 as Composer?,
            p2 as Int,
        )
    }
}
