/*
 * Holds the state a screen's Box needs and passes it, with the BoxScope, Composer and change flags
 * supplied at call time, to that screen's box content function. The add-new-post holder forwards
 * every captured value in constructor order. The courses holder serves two screens and picks both
 * the content function and the type of its holder by the id its public constructor set.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.myteachingcourses.TeachingCoursesPager
import ir.cyritro.app.ui.PickerOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

internal class BoxContentLambda(
    private val offsetAnim: Animatable<Float, AnimationVector1D>,
    private val alphaAnim: Animatable<Float, AnimationVector1D>,
    private val density: Density,
    pulse: InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>,
    private val iconFade: Animatable<Float, AnimationVector1D>,
    private val iconSlide: Animatable<Float, AnimationVector1D>,
    private val topShape: RoundedCornerShape,
    private val showProgress: Boolean,
    private val selectedMedia: MutableState<*>,
    private val caption: String,
    private val attachments: ArrayList<*>,
    private val bottomShape: RoundedCornerShape,
    private val user: UserData?,
    private val scope: CoroutineScope,
    private val draft: JsonElement?,
    private val navigation: Navigation,
    private val isSubmitting: MutableState<Boolean>,
    private val categories: MutableState<List<PickerOption>>,
    private val selectedCategory: MutableState<*>,
    private val title: MutableState<*>,
    private val body: MutableState<*>,
    private val error: MutableState<*>,
    private val contentAlpha: Animatable<Float, AnimationVector1D>,
) : Function3<BoxScope, Composer?, Int, Unit> {
    /**
     * TransitionAnimationState is itself a State<Float>, so the infinite transition's pulse is
     * kept through that read-only view, and reading its value later gives the current frame.
     */
    private val pulse: State<Float> = pulse

    /**
     * The argument order must match addNewPostBoxContent's parameters exactly, captured values
     * first and the three call-time arguments last; swapping two same-typed animatables would
     * still compile but animate the wrong part.
     */
    override fun invoke(boxScope: BoxScope, composer: Composer?, changed: Int) {
        addNewPostBoxContent(
            offsetAnim,
            alphaAnim,
            density,
            pulse,
            iconFade,
            iconSlide,
            topShape,
            showProgress,
            selectedMedia,
            caption,
            attachments,
            bottomShape,
            user,
            scope,
            draft,
            navigation,
            isSubmitting,
            categories,
            selectedCategory,
            title,
            body,
            error,
            contentAlpha,
            boxScope,
            composer,
            changed,
        )
    }
}

// Box content of AllCoursesScreen (classId 0) and MyTeachingCoursesScreen (classId 1)
class CoursesBoxContentLambda private constructor(
    val classId: Int,
    val listState: LazyListState,
    val flag: Boolean,
    val items: ArrayList<*>,
    val dimension: Float,
    val navigation: Navigation,
    val holder: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes navigation before items, unlike the other constructor, and reorders them into the
     * primary layout with id 1 and the pager as holder.
     */
    constructor(
        listState: LazyListState,
        flag: Boolean,
        pager: TeachingCoursesPager,
        navigation: Navigation,
        items: ArrayList<*>,
        dimension: Float,
    ) : this(1, listState, flag, items, dimension, navigation, pager)

    /**
     * Sets id 0 and stores the mutable state as holder, so the id and the holder's type always
     * match.
     */
    constructor(
        listState: LazyListState,
        flag: Boolean,
        items: ArrayList<*>,
        dimension: Float,
        navigation: Navigation,
        state: MutableState<*>,
    ) : this(0, listState, flag, items, dimension, navigation, state)

    /**
     * p1 must be a BoxScope, p2 a non-null Composer and p3 an Int, or the casts throw; the result
     * is whatever the chosen content function returns.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
        0 -> {
            // This cast holds because id 0 comes only from the constructor that stores a
            // MutableState.
            val state = holder as MutableState<*>
            allCoursesBoxContent(listState, flag, items, dimension, navigation, state, p1 as BoxScope, p2 as Composer, p3 as Int)
        }
        else -> {
            // Any id other than 0 lands here; the private primary constructor limits it to 1,
            // which is always set together with the pager.
            val pager = holder as TeachingCoursesPager
            myTeachingCoursesBoxContent(listState, flag, pager, navigation, items, dimension, p1 as BoxScope, p2 as Composer, p3 as Int)
        }
    }
}
