/*
 * Holds one subject, one payload and two flag words, and on invoke(composer, changed) forwards
 * them to one of four composable bodies chosen by classId. The first constructor fixes classId 3
 * for a nullable number and text pair. The secondary constructor takes classId from the caller
 * along with a function payload, which is what branches 0 to 2 expect. Each branch casts subject
 * and payload back to the types its body needs, so classId and the stored types must agree or the
 * cast fails when invoke runs.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import ir.cyritro.app.screens.coursestudents.editActionSheetLambda
import ir.cyritro.app.screens.productDetailsScreenLambda
import kotlinx.serialization.json.JsonElement

// Dispatches to one of several composable lambdas, chosen by classId.
class SubscriptionInfoLambda13 : Function2<Any?, Any?, Any?> {
    val classId: Int
    /**
     * Holds a JsonElement for classes 0 and 2, a List for class 1 and a nullable Int for class 3.
     */
    val subject: Any?
    val payload: Any?
    val changedFlags: Int
    val defaultFlags: Int

    constructor(changedFlags: Int, defaultFlags: Int, number: Int?, text: String?) {
        this.classId = 3
        this.subject = number
        this.payload = text
        this.changedFlags = changedFlags
        this.defaultFlags = defaultFlags
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            0 -> {
                val jsonElement = subject as JsonElement
                val function0 = payload as Function0<*>
                val composer = p1 as Composer
                val changed = p2 as Int
                subInfoStudentsSheetLambda(jsonElement, changedFlags, function0, defaultFlags, composer, changed)
            }
            1 -> {
                val list = subject as List<*>
                val function0 = payload as Function0<*>
                val composer = p1 as Composer
                val changed = p2 as Int
                productDetailsScreenLambda(list, changedFlags, function0, defaultFlags, composer, changed)
            }
            2 -> {
                val jsonElement = subject as JsonElement
                val function1 = payload as Function1<*, *>
                val composer = p1 as Composer
                val changed = p2 as Int
                editActionSheetLambda(jsonElement, changedFlags, function1, defaultFlags, composer, changed)
            }
            else -> {
                // The nullable casts let a null number or text pass through. The casts in the
                // other branches are non-null and throw on null.
                val number = subject as Int?
                val text = payload as String?
                val composer = p1 as Composer
                val changed = p2 as Int
                subInfoRawLambda(number, text, changedFlags, defaultFlags, composer, changed)
            }
        }
    }

    constructor(subject: Any?, changedFlags: Int, function: Function<*>, defaultFlags: Int, classId: Int) {
        this.classId = classId
        this.subject = subject
        this.changedFlags = changedFlags
        this.payload = function
        this.defaultFlags = defaultFlags
    }
}
