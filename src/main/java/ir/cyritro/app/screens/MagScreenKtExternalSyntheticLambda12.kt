/*
 * Packs up to three captured values and an integer selector into one no-argument function; invoke
 * reads the selector fixed at construction and casts the three slots to the types that branch
 * expects before running it. Each constructor fixes both the selector and which slot holds which
 * argument, so the values a caller passes must match the casts of that branch or invoke throws
 * ClassCastException. Branches 0, 8 to 19 and every other selector value forward to screen-level
 * functions. Branches 1 to 7 carry their bodies inline: bring-into-view scrolling, lazy list and
 * pager content building, movable content composition, stack-trace assembly and an atomic counter
 * update.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.internal.InlineClassHelperKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsInfo
import androidx.compose.foundation.pager.PagerLayoutIntervalContent
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotReader
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.runtime.composer.gapbuffer.changelist.ComposerChangeListWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.runtime.tooling.ComposeStackTrace
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.focus.`FocusTargetNode$invalidateFocus$1`
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.unit.IntSize
import coil3.util.LifecyclesKt
import ir.cyritro.app.navigation.Navigation
import ir.cyritro.app.screens.aboutme.AboutMeUiKt
import ir.cyritro.app.screens.coursestudents.CourseStudentsPartsKt
import ir.cyritro.app.screens.home.HomeSlidesKt
import ir.cyritro.app.screens.mag.MagBlogPostsState
import ir.cyritro.app.screens.myposts.MyPostsPager
import ir.cyritro.app.screens.myteachingcourses.TeachingCoursesPager
import ir.cyritro.app.screens.portfolio.PortfolioFeed
import ir.cyritro.app.screens.productdetail.ProductDetailsPartsKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import okhttp3.Request
import okhttp3.internal.`Util$$ExternalSyntheticLambda1`
import okhttp3.internal.http.StatusLine
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

/**
 * Shared no-argument function; `$r8$classId` selects which body runs.
 */
class `MagScreenKt$$ExternalSyntheticLambda12` : () -> Any? {
    /**
     * Picks the branch of invoke; set once by whichever constructor runs and, being a val, never
     * changed afterwards.
     */
    @JvmField
    val `$r8$classId`: Int
    /**
     * Three captured slots that invoke reads as o2 from f$0, o1 from f$1 and o from f$2, so each
     * branch's casts refer to those locals and not to the field order.
     */
    @JvmField
    val `f$0`: Any?
    @JvmField
    val `f$1`: Any?
    @JvmField
    val `f$2`: Any?

    constructor(composer: GapComposer?, list: ChangeList?, reader: SlotReader?,
            reference: MovableContentStateReference?) {
        // Selector 5 puts the composer in f$0, the change list in f$1 and the reader in f$2,
        // matching the casts of branch 5.
        `$r8$classId` = 5
        `f$0` = composer
        `f$1` = list
        `f$2` = reader
    }

    constructor(state: MutableState<*>?, state1: MutableState<*>?, function: Function0<*>?) {
        // Selector 3 stores the first state in f$2 and the second in f$0, so branch 3 expects a
        // Function4 inside the first state, a Function1 inside the second, and a Number from
        // function.
        `$r8$classId` = 3
        `f$2` = state
        `f$0` = state1
        `f$1` = function
    }

    constructor(o: Any?, state: MutableState<*>?, o1: Any?, i: Int) {
        // The caller supplies the selector; the MutableState goes to f$2 and the second object to
        // f$1, which suits branches whose last cast is a MutableState, such as 0 and 8.
        `$r8$classId` = i
        `f$0` = o
        `f$2` = state
        `f$1` = o1
    }

    constructor(o: Any?, o1: Any?, o2: Any?, i: Int) {
        // General form: slots are filled in argument order and the selector comes from the caller;
        // nothing here checks that i matches the argument types.
        `$r8$classId` = i
        `f$0` = o
        `f$1` = o1
        `f$2` = o2
    }

    /**
     * The when has no guard for unknown ids, so every selector outside 0 to 19 runs the else
     * branch.
     */
    override fun invoke(): Any? {
        // Result of the branches that act only by side effect (1, 5 and 7).
        val unit = Unit
        val o = `f$2`
        val o1 = `f$1`
        val o2 = `f$0`
        return when (`$r8$classId`) {
            0 -> MagScreenKt.`$r8$lambda$gV23VjaYg_MLSAh2hWzrEgE6cic`(o2 as CoroutineScope,
                    o1 as MagBlogPostsState, o as MutableState<*>)
            1 -> {
                // Branch 1 does one scroll step: it settles pending requests, may stop focus
                // tracking, then stores the node's newly computed scroll delta in the animation
                // state.
                val node = o2 as ContentInViewNode
                val state = o1 as UpdatableAnimationState
                val spec = o as BringIntoViewSpec
                // The requests are handled like a stack from the last element, so an earlier
                // request is resumed only after every request added after it has been resumed.
                val bringIntoViewRequests: LazyLayoutBeyondBoundsInfo = node.bringIntoViewRequests
                // Resume every pending request whose bounds are already fully visible.
                while (true) {
                    val beyondBoundsItems: MutableVector<*> = bringIntoViewRequests.beyondBoundsItems
                    var size = beyondBoundsItems.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        `Util$$ExternalSyntheticLambda1`.m("MutableVector is empty.")
                        return null
                    }
                    // Index of the top request; with 3 pending requests it peeks element 2.
                    size--
                    val rect1 = (beyondBoundsItems.content[size] as ContentInViewNode.Request).currentBounds
                            .invoke() as Rect?
                    if (rect1 != null && !ContentInViewNode.`isMaxVisible__EQwtKw$default`(node, rect1, 0L, 0L, 3)) {
                        // Stops at the first top request that is still not fully visible; a null
                        // bound falls through, so that request is resumed and popped instead of
                        // blocking the loop.
                        break
                    }
                    // Pops the same top element that was just measured and resumes its
                    // continuation with Unit, letting the suspended caller go on.
                    val beyondBoundsItems1: MutableVector<*> = bringIntoViewRequests.beyondBoundsItems
                    (beyondBoundsItems1.removeAt(beyondBoundsItems1.size - 1) as ContentInViewNode.Request).continuation
                            .resumeWith(Result.success(unit))
                }
                // Focus tracking stays on until the focused rectangle is fully visible; a null
                // rectangle leaves the flag unchanged.
                if (node.trackingFocusedChild) {
                    val rect1 = node.getFocusedRect.invoke() as Rect?
                    if (rect1 != null && ContentInViewNode.`isMaxVisible__EQwtKw$default`(node, rect1, 0L, 0L, 3)) {
                        node.trackingFocusedChild = false
                    }
                }
                // Runs on every call, even when no request remains, so the state always holds the
                // latest delta computed with spec.
                state.value = node.calculateScrollDelta_I_oMVgE(spec, 0L)
                unit
            }
            2 -> {
                // Branch 2 builds a new item provider on each call from the current interval
                // content and the list state's nearest range, paired into a StatusLine instance.
                val state = o2 as DerivedSnapshotState<*>
                val state1 = o1 as LazyListState
                val impl = o as LazyItemScopeImpl
                val value = state.value as LazyListIntervalContent
                val value1 = state1.scrollPosition.nearestRangeState.value as IntRange
                val line = StatusLine(value1, value)
                LazyListItemProviderImpl(state1, value, impl, line)
            }
            3 -> {
                // Branch 3 builds pager content from the Function4 in one state, the Function1 in
                // the other and the number returned by function, truncated to Int.
                val state: State<*> = o as MutableState<*>
                val state1: State<*> = o2 as MutableState<*>
                val function = o1 as Function0<*>
                val value = state.value as Function4<*, *, *, *, *>
                val value1 = state1.value as Function1<*, *>
                val intValue = (function.invoke() as Number).toInt()
                PagerLayoutIntervalContent(value, value1, intValue)
            }
            4 -> {
                // Stays null when no local rectangle can be computed, and in that case null is the
                // result.
                var rect: Rect? = null
                val node = o2 as BringIntoViewResponderNode
                val rect1 = BringIntoViewResponderNode.`bringIntoView$localRect`(node, o1 as NodeCoordinator,
                        o as `FocusTargetNode$invalidateFocus$1`)
                if (rect1 != null) {
                    val responder: ContentInViewNode = node.responder
                    // Throws IllegalStateException while the responder's viewport size still
                    // equals -1L, which the message ties to parents not yet being placed.
                    if (IntSize.equals_impl0(responder.viewportSize, -1L)) {
                        InlineClassHelperKt.throwIllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // The xor flips the sign bit of both packed float components, negating the offset.
                    rect = rect1.translate_k_4lQ0M(responder.relocationOffset_fbGrOKE(rect1,
                            responder.`getViewportSizeOrZero_YbymL2g$foundation`(), 0L) xor -0x7fffffff80000000L)
                }
                rect
            }
            5 -> {
                // Branch 5 swaps in the given change list and reader and clears the node-count
                // overrides and provider updates, so the movable content lambda records into list
                // rather than into the composer's own list.
                val composer = o2 as GapComposer
                val list = o1 as ChangeList
                val reader = o as SlotReader
                val changeListWriter: ComposerChangeListWriter = composer.changeListWriter
                val changeList = changeListWriter.changeList
                // Runs the movable content against the given change list and reader,
                // restoring the composer's previous state afterwards.
                try {
                    // Each nested try undoes one swap, in reverse order, so an exception from the
                    // lambda still leaves the writer and composer as they were before.
                    changeListWriter.changeList = list
                    val reader1 = composer.reader
                    val nodeCountOverrides = composer.nodeCountOverrides
                    val providerUpdates = composer.providerUpdates
                    // Cleared so the content composes without the outer overrides; the saved
                    // values are put back in the finally block below.
                    composer.nodeCountOverrides = null
                    composer.providerUpdates = null
                    try {
                        composer.reader = reader
                        val implicitRootStart = changeListWriter.implicitRootStart
                        try {
                            // Turned off only for this call; the saved value is restored even when
                            // the lambda throws.
                            changeListWriter.implicitRootStart = false
                            composer.invokeMovableContentLambda(null, null)
                        } finally {
                            changeListWriter.implicitRootStart = implicitRootStart
                        }
                    } finally {
                        composer.reader = reader1
                        composer.nodeCountOverrides = nodeCountOverrides
                        composer.providerUpdates = providerUpdates
                    }
                } finally {
                    changeListWriter.changeList = changeList
                }
                unit
            }
            6 -> {
                // Branch 6 builds a stack trace: frames from the slot writer up to its current
                // group first, then frames from the error context.
                val anchor = o2 as GapAnchor?
                val writer = o1 as SlotWriter
                val context = o as OperationErrorContext
                if (anchor != null) {
                    // Moves the writer to the anchor's group before tracing; with anchor index 12
                    // and current group 9 it advances by 3.
                    writer.advanceBy(writer.anchorIndex(anchor) - writer.currentGroup)
                }
                val list: List<*> = LifecyclesKt.buildTrace(writer, null, writer.currentGroup, null)
                // Group offset of the last writer frame, or null when the writer trace is empty.
                val frame = list.lastOrNull() as ComposeStackTraceFrame?
                val groupOffset: Int? = if (frame != null) frame.groupOffset else null
                var list1: List<*> = context.buildStackTrace(groupOffset)
                // When both an offset and context frames exist, the first context frame is rebuilt
                // with its own group key, null as its second argument and the writer's offset;
                // with offset 4 the first frame gets offset 4 and the remaining frames follow
                // unchanged.
                if (groupOffset != null && !list1.isEmpty()) {
                    val frame1 = list1.first() as ComposeStackTraceFrame
                    val list2 = list1.drop(1)
                    val groupKey = frame1.groupKey
                    list1 = listOf(ComposeStackTraceFrame(groupKey, null, groupOffset)) + list2
                }
                // Writer frames come before context frames in the final trace.
                val list2 = list + list1
                val sourceInformationEnabled = context.sourceInformationEnabled
                ComposeStackTrace(sourceInformationEnabled, list2)
            }
            7 -> {
                // Branch 7 cancels the awaiter, then removes one count from the shared atomic
                // value only if its field still equals ref.element.
                val awaiter = o2 as AwaiterQueue.Awaiter
                val builder = o1 as Request.Builder
                val ref = o as Ref.IntRef
                awaiter.cancel()
                val headers: AtomicInteger = builder.headers as AtomicInt
                val element = ref.element
                // Atomically decrements the value when its 4-bit field at bit 27 equals element.
                do {
                    // With element 2 and bits 27 to 30 holding 2, the value drops by one;
                    // otherwise compareAndSet writes back the same value, and the loop repeats
                    // only when another thread changed it in between.
                    val get = headers.get()
                } while (!headers.compareAndSet(get, if ((get ushr 27 and 0xf) == element) get - 1 else get))
                unit
            }
            // Forwarding branches follow; each cast order mirrors the slot layout of the
            // constructor the caller used, so branch 8 takes its state from f$2 and its feed from
            // f$1.
            8 -> AllPortfolioScreenKt.`$r8$lambda$4rOQ6QgofsxTMQ7dqBpl3Ux6gWk`(o2 as CoroutineScope,
                    o as MutableState<*>, o1 as PortfolioFeed)
            9 -> {
                // Branch 9 keeps the string in f$0 and passes it as the last argument.
                val s = o2 as String
                CourseDetailsScreenKt.`$r8$lambda$kkqvF6_ibyg1NEd4yqkye5IOlZM`(o as MutableState<*>,
                        o1 as MutableState<*>, s)
            }
            10 -> ManageGalleryItemsScreenKt.`$r8$lambda$nuK1gPC9V2gqMzhIxnr2dUKxMBk`(o2 as JsonObject,
                    o as MutableState<*>, o1 as MutableState<*>)
            11 -> MyPostsScreenKt.`$r8$lambda$4jgHruuhNA8JH67MYQdKMFjO_W4`(o2 as CoroutineScope,
                    o1 as MyPostsPager, o as String)
            12 -> MyTeachingCoursesScreenKt.`$r8$lambda$y53o_T6GAR1STN_BTspQog4Aaqs`(o2 as CoroutineScope,
                    o1 as TeachingCoursesPager, o as String)
            13 -> PortfolioListScreenKt.`$r8$lambda$2opv32g3QtXaeaA2_2zo_He9RaI`(o2 as CoroutineScope,
                    o1 as PortfolioFeed, o as Int?)
            14 -> ProductDetailsScreenKt.`$r8$lambda$8QmFWzp5CLrsWl3sNgJHTF3bLG8`(o2 as CoroutineScope,
                    o1 as Navigation, o as JsonObject)
            15 -> ProfileScreenKt.`$r8$lambda$VTGIp4KTWktEe_rDPlXmlV_k4j4`(o2 as Navigation, o as MutableState<*>,
                    o1 as MutableState<*>)
            16 -> ProfileScreenKt.`$r8$lambda$Whx_gZF3RejZGc77XuM1TS7yDl4`(o2 as CoroutineScope,
                    o as MutableState<*>, o1 as MutableState<*>)
            17 -> AboutMeUiKt.`$r8$lambda$wwy2zO5UMTdTRw_rgoDShAE0TVM`(o2 as String, o1 as Function0<*>,
                    o as MutableState<*>)
            18 -> CourseStudentsPartsKt.`$r8$lambda$82PU2vZGR2mZbwZl0yn0qSgCpQk`(o2 as CoroutineScope,
                    o1 as Animatable<*, *>, o as MutableState<*>)
            19 -> {
                val element = o2 as JsonElement
                val navigation = o1 as Navigation
                // Branch 19 passes the Function2 first and the JSON element last, the reverse of
                // the slot order.
                HomeSlidesKt.`$r8$lambda$sJh_unnCKSunVCUOFt8oMHuLT7o`(o as Function2<*, *, *>, navigation, element)
            }
            else -> ProductDetailsPartsKt.`$r8$lambda$eRMHz2vi_nOtN66bVU301n_xUDo`(o2 as CoroutineScope,
                    o1 as Animatable<*, *>, o as Function0<*>)
        }
    }
}
