/*
 * Captures two objects, a Float and an Int, and forwards them with a Composer and changed flags to
 * either ProfileScreenKt or HomeSupportKt. The primary constructor is private, so classId is set
 * only by the two public constructors, which makes 0 and 1 the only possible ids.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.home.HomeSupportKt

// classId picks which of the merged lambda bodies runs
public class ProfileScreenKtExternalSyntheticLambda25 private constructor(
    @JvmField public val classId: Int,
    @JvmField public val first: Any?,
    @JvmField public val second: Any?,
    @JvmField public val dimension: Float,
    @JvmField public val flags: Int
) : (Object?, Object?) -> Any? {
    /**
     * Because id 1 is the only other id that can exist, the else branch always handles the
     * two-string case built by the second constructor.
     */
    public override operator fun invoke(composer: Object?, changed: Object?): Any? = when (classId) {
        0 -> {
            ProfileScreenKt.`Float$lambda$6`(
                first as Function0<*>,
                dimension,
                second as Function3<*, *, *, *>,
                flags,
                composer as Composer,
                changed as Int
            )
        }

        else -> {
            HomeSupportKt.`AskQuestion$lambda$4`(
                first as String,
                second as String,
                dimension,
                flags,
                composer as Composer,
                changed as Int
            )
        }
    }

    /**
     * Passing an action and a content function selects id 0, with content stored in second so that
     * it can share the slot with the string case.
     */
    public constructor(action: Function0<*>, dimension: Float, content: Function3<*, *, *, *>, flags: Int) :
        this(0, action, content, dimension, flags)

    /**
     * Passing two strings selects id 1, with the first string in first and the second in second,
     * matching the cast order in the else branch.
     */
    public constructor(firstText: String, secondText: String, dimension: Float, flags: Int) :
        this(1, firstText, secondText, dimension, flags)
}
