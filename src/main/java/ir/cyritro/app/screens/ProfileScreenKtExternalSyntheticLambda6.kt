/*
 * Holds a Long, a payload and flags, and forwards them with a Composer and changed flags to one of
 * three functions. The payload is a Function2 for ids 0 and 1 and a String for the remaining
 * branch. The primary constructor is private, so ids come only from the two public constructors.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

// classId picks which of the merged lambda bodies runs
public class ProfileScreenKtExternalSyntheticLambda6 private constructor(
    @JvmField public val classId: Int,
    @JvmField public val value: Long,
    @JvmField public val payload: Any?,
    @JvmField public val flags: Int
) : (Object?, Object?) -> Any? {
    /**
     * Branches 0 and 1 share one argument layout and differ only in their target, while the last
     * branch passes the payload before the value.
     */
    public override operator fun invoke(composer: Object?, changed: Object?): Any? = when (classId) {
        0 -> {
            ProfileScreenKt.`ProfileScreen$lambda$970$lambda$54$lambda$48$lambda$45$lambda$43$lambda$40$lambda$34`(
                value,
                payload as Function2<*, *, *>,
                flags,
                composer as Composer,
                changed as Int
            )
        }

        1 -> {
            CourseDetailsScreenKt.`TopBadge$lambda$15`(
                value,
                payload as Function2<*, *, *>,
                flags,
                composer as Composer,
                changed as Int
            )
        }

        else -> {
            // The payload must be a String here, so a Function2 that reaches this branch fails the
            // cast.
            CourseDetailsScreenKt.`TopChip$lambda$9`(
                payload as String,
                value,
                flags,
                composer as Composer,
                changed as Int
            )
        }
    }

    /**
     * Building from text always selects id 2 and stores the text in payload.
     */
    public constructor(text: String, value: Long, flags: Int) : this(2, value, text, flags)

    /**
     * The caller supplies the id directly and is expected to pass 0 or 1, since any other id
     * reaches the branch that casts payload to String.
     */
    public constructor(value: Long, function: Function2<*, *, *>, flags: Int, classId: Int) : this(classId, value, function, flags)
}
