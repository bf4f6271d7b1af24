/*
 * Packs up to six captured values into a one-argument function whose behaviour is fixed by the
 * constructor used: variant 0 hands an image error state to onHomeProductImageError, variant 1
 * places measured children in a box, and variant 2 builds a course students list in a
 * LazyListScope. Each public constructor stores its arguments in the six generic slots in its own
 * order, and invoke reads them back from those slots with casts, so slot order in a constructor
 * and in invoke must change together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ir.cyritro.app.screens.home

import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.foundation.layout.placeInBox
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import coil3.compose.AsyncImagePainter
import ir.cyritro.app.screens.courseStudentsList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Private, so variant can only be 0, 1 or 2, as set by the three constructors below.
 */
public final class HomeCardsKtExternalSyntheticLambda8 private constructor(
    val variant: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
) : (Any?) -> Any? {

    /**
     * Slots get items, thirdState, firstState, fourthState, fifthState, secondState; invoke reads
     * first, third, sixth, second, fourth, fifth, so courseStudentsList gets the five states back
     * in firstState to fifthState order.
     */
    constructor(
        items: List<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        fifthState: MutableState<*>,
    ) : this(2, items, thirdState, firstState, fourthState, fifthState, secondState)

    /**
     * Variant 0 keeps arguments in declaration order, so invoke reads them straight from first to
     * sixth.
     */
    constructor(
        retryCount: IntArray,
        retrying: BooleanArray,
        state: MutableState<*>,
        scope: CoroutineScope,
        imageKeyState: MutableIntState,
        jobState: MutableState<*>,
    ) : this(0, retryCount, retrying, state, scope, imageKeyState, jobState)

    /**
     * heightRef goes to the fourth slot and widthRef to the sixth; invoke reads them from those
     * same slots.
     */
    constructor(
        placeables: Array<Placeable>,
        measurables: List<*>,
        measureScope: MeasureScope,
        widthRef: Ref.IntRef,
        heightRef: Ref.IntRef,
        policy: BoxMeasurePolicy,
    ) : this(1, placeables, measurables, measureScope, heightRef, policy, widthRef)

    override fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> return onHomeProductImageError(
                first as IntArray,
                second as BooleanArray,
                third as MutableState<Any?>,
                fourth as CoroutineScope,
                fifth as MutableIntState,
                sixth as MutableState<Any?>,
                arg as AsyncImagePainter.State.Error,
            )
            1 -> {
                val placeables = first as Array<Placeable>
                val measurables = second as List<*>
                val measureScope = third as MeasureScope
                val widthRef = sixth as Ref.IntRef
                val heightRef = fourth as Ref.IntRef
                val policy = fifth as BoxMeasurePolicy
                val placementScope = arg as Placeable.PlacementScope
                // index pairs each placeable with the measurable at the same position, so
                // measurables must have at least as many entries as placeables.
                var index = 0
                // Place every child inside the box using the policy's alignment
                for (placeable in placeables) {
                    // Box width and height are read from the refs at placement time, so values
                    // written to them after construction are the ones used.
                    placementScope.placeInBox(
                        placeable,
                        measurables[index] as Measurable,
                        measureScope.layoutDirection,
                        widthRef.element,
                        heightRef.element,
                        policy.alignment,
                    )
                    index++
                }
                return Unit
            }
            else -> return courseStudentsList(
                first as List<*>,
                third as MutableState<Any?>,
                sixth as MutableState<Any?>,
                second as MutableState<Any?>,
                fourth as MutableState<Any?>,
                fifth as MutableState<Any?>,
                arg as LazyListScope,
            )
        }
    }
}
