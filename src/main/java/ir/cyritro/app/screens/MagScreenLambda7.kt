/*
 * Turns one of five result handlers into a single-argument function. The captured coroutine scope
 * and states sit in shared slots, and invoke passes them, together with the delivered result, to
 * the handler that classId picks. The first constructor fixes classId 0 for the magazine handler,
 * while the other two take classId from the caller. The caller must pick an id whose branch
 * expects the slot types supplied, because a mismatch only throws when invoke casts.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import ir.cyritro.app.hooks.ToastState
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.platform.InAppPurchaseResult
import ir.cyritro.app.screens.mag.MagBlogPostsState
import ir.cyritro.app.screens.portfolio.PortfolioFeed
import ir.cyritro.app.ui.PickerOption
import kotlinx.coroutines.CoroutineScope

/**
 * Result callback shared by several screens; [classId] selects which screen handler receives
 * the captured coroutine scope, states and the delivered result.
 */
class MagScreenLambda7 private constructor(
    @JvmField val classId: Int,
    @JvmField val scope: CoroutineScope?,
    @JvmField val firstState: MutableState<*>?,
    @JvmField val secondState: MutableState<*>?,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function1<Any?, Any?> {

    /**
     * Magazine handler: the toast state is stored in first and the posts state in second, matching
     * the casts in branch 0.
     */
    constructor(
        scope: CoroutineScope?,
        toastState: ToastState?,
        firstState: MutableState<*>?,
        secondState: MutableState<*>?,
        postsState: MagBlogPostsState?
    ) : this(0, scope, firstState, secondState, toastState, postsState)

    /**
     * The caller chooses the id and places arbitrary values in first and second. Branch 1 expects
     * an Int and a Navigation there, and branch 4 expects two MutableIntState values.
     */
    constructor(
        classId: Int,
        firstState: MutableState<*>?,
        secondState: MutableState<*>?,
        first: Any?,
        second: Any?,
        scope: CoroutineScope?
    ) : this(classId, scope, firstState, secondState, first, second)

    /**
     * The caller chooses the id, and the third state fills first. Branches 2 and 3 read first back
     * as a MutableState.
     */
    constructor(
        classId: Int,
        firstState: MutableState<*>?,
        secondState: MutableState<*>?,
        thirdState: MutableState<*>?,
        second: Any?,
        scope: CoroutineScope?
    ) : this(classId, scope, firstState, secondState, thirdState, second)

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> MagScreenKt.`$r8$lambda$yZWhvH5hoH3ew8fLLiCx7PCGduo`(
                first as ToastState?,
                scope,
                firstState,
                secondState,
                second as MagBlogPostsState?,
                p1 as Map<*, *>?
            )
            // Course registration receives a purchase result. Note that secondState is passed
            // after first and second, not next to firstState.
            1 -> `CourseRegistrationScreenKt$CourseRegistrationScreen$register$1`.`$r8$lambda$vJdD6Teyny7q4IIG7ZNIsqVbNK8`(
                scope,
                firstState,
                first as Int?,
                second as Navigation?,
                secondState,
                p1 as InAppPurchaseResult?
            )
            // Picker selections go to the new-course handler along with all four captured states.
            2 -> AddNewCourseScreenKt.`$r8$lambda$hftxnoRlubyJxQpXLqZgm2urZEQ`(
                scope,
                firstState,
                secondState,
                first as MutableState<*>?,
                second as MutableState<*>?,
                p1 as PickerOption?
            )
            // The portfolio handler receives a map result plus the feed held in second. Any id
            // above 3 reaches the gallery-item handler, which takes a String and gets secondState
            // last.
            3 -> AllPortfolioScreenKt.`$r8$lambda$_jhu2ReYl7Bf6rP3yJSSCOkrfDA`(
                scope,
                firstState,
                secondState,
                first as MutableState<*>?,
                second as PortfolioFeed?,
                p1 as Map<*, *>?
            )
            else -> GalleryItemScreenKt.`$r8$lambda$d3jqErBXibLrRGNnRqmYOFrqfqM`(
                scope,
                firstState,
                first as MutableIntState?,
                second as MutableIntState?,
                secondState,
                p1 as String?
            )
        }
    }
}
