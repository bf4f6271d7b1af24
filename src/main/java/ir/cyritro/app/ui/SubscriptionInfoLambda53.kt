/*
 * Captures a subject, a Float and two flag words. On invoke(composer, changed), it forwards them
 * to a subscription card for classId 0, or to one of five screen skeletons for 1 to 4 and any
 * other value. The subject's expected type depends on classId: a JsonElement for 0 and a Modifier
 * for all others. A mismatched subject is therefore accepted at construction but throws
 * ClassCastException once invoke runs.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ir.cyritro.app.screens.courses.coursesListSkeletonLambda
import ir.cyritro.app.screens.coursestudents.courseStudentsContentSkeletonLambda
import ir.cyritro.app.screens.home.homeSkeletonLambda
import ir.cyritro.app.screens.member.memberContentSkeletonLambda
import ir.cyritro.app.screens.userprofile.userProfileSkeletonsLambda
import kotlinx.serialization.json.JsonElement

// Dispatches to one of several composable lambdas, chosen by classId.
class SubscriptionInfoLambda53(
    val subject: Any?,
    val value: Float,
    val changedFlags: Int,
    val defaultFlags: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            0 -> {
                val jsonElement = subject as JsonElement
                val composer = p1 as Composer
                val changed = p2 as Int
                subscriptionCardLambda(jsonElement, value, changedFlags, defaultFlags, composer, changed)
            }
            1 -> {
                // Classes 1 to 4 and the fallback all pass the same Modifier, Float and flag
                // words, differing only in which screen's skeleton body they call.
                val modifier = subject as Modifier
                val composer = p1 as Composer
                val changed = p2 as Int
                coursesListSkeletonLambda(modifier, value, changedFlags, defaultFlags, composer, changed)
            }
            2 -> {
                val modifier = subject as Modifier
                val composer = p1 as Composer
                val changed = p2 as Int
                courseStudentsContentSkeletonLambda(modifier, value, changedFlags, defaultFlags, composer, changed)
            }
            3 -> {
                val modifier = subject as Modifier
                val composer = p1 as Composer
                val changed = p2 as Int
                homeSkeletonLambda(modifier, value, changedFlags, defaultFlags, composer, changed)
            }
            4 -> {
                val modifier = subject as Modifier
                val composer = p1 as Composer
                val changed = p2 as Int
                memberContentSkeletonLambda(modifier, value, changedFlags, defaultFlags, composer, changed)
            }
            else -> {
                val modifier = subject as Modifier
                val composer = p1 as Composer
                val changed = p2 as Int
                userProfileSkeletonsLambda(modifier, value, changedFlags, defaultFlags, composer, changed)
            }
        }
    }
}
