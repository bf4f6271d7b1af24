/*
 * Packs several unrelated one-argument callbacks into one class: each instance stores up to four
 * captured values and an integer selector, and invoke casts those values back to the types the
 * selected branch expects. The branches handle per-frame updates for a bounded Animatable, an
 * InfiniteTransition and mouse-wheel scrolling. Others collect lazy grid prefetch sizes, start a
 * text input session, read an HTTP body channel, and forward to date-picker and subscription
 * handlers. Each selector must be paired with values of matching types, because a mismatch only
 * fails at the cast inside invoke. State shared with the caller travels through Ref holders and
 * MutableState objects that the branches change in place.
 */
package ir.cyritro.app.ui

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.getDurationScale
import androidx.compose.animation.core.updateState
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.layout.PrefetchHandleProvider
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.compose.ui.unit.Density
import io.ktor.client.plugins.SocketTimeoutException
import io.ktor.client.request.HttpRequestData
import ir.cyritro.app.screens.UserProfileScreenLambda0
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.serialization.json.JsonElement

/**
 * Selector values 0 through 7 each pick their own branch; any other value falls through to the
 * subscription branch.
 */
class TooltipLambda6 : (Any?) -> Any {
    /**
     * Captured values whose runtime types are fixed by classId and checked only by the casts in
     * invoke.
     */
    private val p1: Any?
    private val p2: Any?
    private val p3: Any?
    private val p4: Any?
    private val classId: Int

    /**
     * Builds the grid prefetch callback (selector 4), storing sizes, startIndex, spans and result
     * in slots p1 to p4 in that order.
     */
    constructor(sizes: ArrayList<Int>?, startIndex: Ref.IntRef, spans: List<*>, unusedIndex: Int, result: androidx.compose.foundation.lazy.grid.LazyGridMeasureResult) {
        this.classId = 4
        this.p1 = sizes
        this.p2 = startIndex
        this.p3 = spans
        this.p4 = result
    }

    override fun invoke(it: Any?): Any {
        when (this.classId) {
            0 -> {
                return tooltipLambda0(
                    this.p1 as Animatable<Float, AnimationVector1D>,
                    this.p2 as Animatable<Float, AnimationVector1D>,
                    this.p3 as Animatable<Float, AnimationVector1D>,
                    p4 as Density,
                    it as GraphicsLayerScope
                )
            }

            1 -> {
                // Per-frame block for an Animatable run: it copies the run's state into the
                // Animatable and then clamps the current value to the Animatable's bounds.
                val anim = this.p1 as Animatable<Any?, AnimationVector>
                val owner = this.p2 as AnimationState<Any?, AnimationVector>
                val onChange = this.p3 as Function1<Any?, Unit>?
                val hasBoundedValues = this.p4 as Ref.BooleanRef
                val runScope = it as AnimationScope<Any?, AnimationVector>
                updateState(runScope, anim.internalState)
                val value = runScope.value
                val clamped = anim.clampToBounds(value)
                // A clamped value that differs means the run hit a bound: the value is pinned in
                // both states, the listener sees it once, the run is cancelled and the flag tells
                // the caller the stop came from the bounds.
                if (clamped != runScope.value) {
                    anim.internalState.value = clamped
                    owner.value = clamped
                    onChange?.invoke(anim)
                    runScope.cancelAnimation()
                    hasBoundedValues.element = true
                } else {
                    // While the value stays within bounds, the listener is still called on every
                    // frame.
                    onChange?.invoke(anim)
                }
                return Unit
            }

            2 -> {
                val timeOverride = this.p1 as MutableState<*>
                val infiniteTransition = this.p2 as InfiniteTransition
                val callFrameError = this.p3 as Ref.FloatRef
                val broadcastFrameClock = this.p4 as CoroutineScope
                // Frame callback for an InfiniteTransition; the argument is the frame time in
                // nanoseconds, passed as a Number.
                val abnormalResult = (it as Number).toLong()
                // When timeOverride holds a State, that state's value is used as the frame time
                // instead of the clock value.
                var frameTime = (timeOverride.value as State<*>?)?.let { override -> (override.value as Number).toLong() } ?: abnormalResult
                // Restart when no start time has been recorded yet (Long.MIN_VALUE) or the
                // duration scale from the coroutine context differs from the cached one; every
                // child is flagged to restart on the next frame and the new scale is cached.
                if (infiniteTransition.startTimeNanos == Long.MIN_VALUE || callFrameError.element != getDurationScale(broadcastFrameClock.coroutineContext) as Float) {
                    infiniteTransition.startTimeNanos = abnormalResult
                    val temporaryArray = infiniteTransition._animations.asMutableList()
                    for (j in 0..temporaryArray.size - 1) {
                        (temporaryArray.get(j) as InfiniteTransition.TransitionAnimationState<*, *>).startOnTheNextFrame = true
                    }
                    callFrameError.element = getDurationScale(broadcastFrameClock.coroutineContext) as Float
                }
                val durationScale = callFrameError.element as Float
                // A zero scale makes each child jump straight to its target value while staying
                // flagged to restart.
                if (durationScale == 0.0f) {
                    val temporaryArray2 = infiniteTransition._animations.asMutableList()
                    for (j in 0..temporaryArray2.size - 1) {
                        (temporaryArray2.get(j) as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>).apply {
                            val target = this.animation.mutableTargetValue
                            this.value = target
                            this.startOnTheNextFrame = true
                        }
                    }
                } else {
                    // Elapsed time is divided by the scale; for example, frame 1_000_000, start
                    // 200_000 and scale 2f give 400_000 ns of play time.
                    frameTime = ((frameTime - infiniteTransition.startTimeNanos) / durationScale).toLong()
                    val temporaryArray3 = infiniteTransition._animations.asMutableList()
                    var j = 0
                    var allFinished = true
                    while (j <= temporaryArray3.size - 1) {
                        val anim = temporaryArray3.get(j) as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
                        if (!anim.isFinished) {
                            infiniteTransition.refreshChildNeeded = false
                            // A child flagged to restart takes the current play time as its
                            // offset, so its own play time begins at zero.
                            if (anim.startOnTheNextFrame) {
                                anim.playTimeNanosOffset = frameTime
                                anim.startOnTheNextFrame = false
                            }
                            val playTime = frameTime - anim.playTimeNanosOffset
                            anim.value = anim.animation.getValueFromNanos(playTime)
                            anim.isFinished = anim.animation.isFinishedFromNanos(playTime)
                        }
                        // Children that have already finished still count toward allFinished, so
                        // the transition keeps running while any child is unfinished.
                        allFinished = allFinished and anim.isFinished
                        j++
                    }
                    infiniteTransition.isRunning = allFinished.not()
                }
                return Unit
            }

            3 -> {
                val offset = this.p1 as Ref.FloatRef
                val scrollingLogic = this.p2 as MouseWheelScrollingLogic
                val nestedScrollDispatcher = this.p3 as NestedScrollScope
                val onDelta = this.p4 as (Float) -> Any?
                val runScope = it as AnimationScope<Float, AnimationVector1D>
                // Wheel animation step: delta is how far the animated value has moved since the
                // last applied offset; for example, value 25 after offset 10 gives 15.
                val delta = (runScope.value - offset.element) as Float
                if (!isLowScrollingDelta(delta)) {
                    val consumed = scrollingLogic.dispatchMouseWheelScroll(nestedScrollDispatcher, delta)
                    // If nested scrolling leaves a remainder that is not low, the run stops
                    // without advancing offset or calling onDelta.
                    if (!isLowScrollingDelta(delta - consumed)) {
                        runScope.cancelAnimation()
                        return Unit
                    }
                    offset.element += delta
                }
                // onDelta receives the accumulated offset and must return a Boolean; true cancels
                // the run.
                val abort = onDelta.invoke(offset.element)
                if (abort as Boolean) {
                    runScope.cancelAnimation()
                }
                return Unit
            }

            4 -> {
                val sizes = this.p1 as ArrayList<Int>?
                val startIndex = this.p2 as Ref.IntRef
                val spans = this.p3 as List<*>
                val measuredItems = this.p4 as LazyGridMeasureResult
                val beyondBoundsInfo = it as PrefetchHandleProvider.HandleAndRequestImpl
                var averageSize = 0
                // Without a precompose handle the count is 0, so a total of 0 is added.
                val itemCount = beyondBoundsInfo.precomposeHandle?.placeablesCount ?: 0
                for (j in 0..itemCount - 1) {
                    // Each placeable's packed size is split: vertical grids take the lower 32 bits
                    // and others the upper 32 bits, and the values are summed; for example,
                    // heights 30 and 50 add 80.
                    averageSize += (if (measuredItems.orientation === Orientation.Vertical) {
                        val size = beyondBoundsInfo.precomposeHandle?.getSize_YEO4UFw(j) ?: 0L
                        4294967295L and size
                    } else {
                        val size = beyondBoundsInfo.precomposeHandle?.getSize_YEO4UFw(j) ?: 0L
                        size shr 32
                    }).toInt()
                }
                // With sizes null the total is dropped, and startIndex still advances until it
                // equals spans.size.
                sizes?.add(averageSize)
                if (startIndex.element != spans.size) {
                    startIndex.element++
                }
                return Unit
            }

            5 -> {
                val state = this.p1 as LegacyTextFieldState
                val textInputService = this.p2 as TextInputService
                val textFieldValue = this.p3 as TextFieldValue
                val imeOptions = this.p4 as ImeOptions
                val disposableEffectScope = it as DisposableEffectScope
                // Only a focused field starts an input session; the platform service receives the
                // current value, the IME options, and the edit and IME action callbacks.
                if (state.hasFocus) {
                    val textInputSession = Ref.ObjectRef<TextInputSession?>()
                    val tempProcessor = state.processor
                    val tempOnValueChange = state.onValueChange
                    val tempOnImeActionPerformed = state.onImeActionPerformed
                    // The edit callback gets the ObjectRef before any session exists; the ref is
                    // filled in below, after startInput has returned.
                    val onEditCommand = UserProfileScreenLambda0(tempProcessor, tempOnValueChange, textInputSession, 6)
                    val platformTextInputService = textInputService.platformTextInputService
                    platformTextInputService.startInput(
                        textFieldValue,
                        imeOptions,
                        onEditCommand as (Any?) -> Unit,
                        tempOnImeActionPerformed as (Any?) -> Unit
                    )
                    // The new session is recorded in three places: the service's current-session
                    // holder, the ref shared with the edit callback, and the field state.
                    val inputSession = TextInputSession(textInputService, platformTextInputService)
                    textInputService._currentInputSession.set(inputSession)
                    textInputSession.element = inputSession
                    state.inputSession = inputSession
                }
                return disposableEffectScope.onDispose { }
            }

            6 -> {
                val result = this.p1 as Ref.IntRef
                val channel = this.p2 as ReadableByteChannel
                val requestData = this.p3 as HttpRequestData
                val callContext = this.p4 as CoroutineContext
                // Reads from the channel into the buffer and stores the returned byte count in
                // result for the caller.
                val dst = it as ByteBuffer
                try {
                    result.element = channel.read(dst)
                } catch (cause: Throwable) {
                    // On failure the job's cancellation exception is preferred over the read
                    // error; if the job cannot provide one, the read error itself is used.
                    val reason = try {
                        Result.success<CancellationException>(callContext.job.getCancellationException())
                    } catch (th: Throwable) {
                        Result.failure<CancellationException>(th)
                    }
                    val effectiveCause: Throwable = reason.getOrNull() ?: cause
                    // A JDK socket timeout is rethrown as Ktor's SocketTimeoutException carrying
                    // the request data; any other throwable is rethrown unchanged.
                    if (effectiveCause is java.net.SocketTimeoutException) {
                        throw SocketTimeoutException(requestData, effectiveCause)
                    }
                    throw effectiveCause
                }
                return Unit
            }

            7 -> {
                // Forwards the picker callback, three states and the year list to
                // appDatePickerLambda and returns its result.
                val onYearSelected = this.p1 as Function1<Any?, Any?>
                val localEndYear = this.p2 as MutableState<*>
                val yearFilter = this.p3 as MutableState<*>
                val pickerYear = this.p4 as MutableState<*>
                val yearList = it as List<*>
                return appDatePickerLambda(
                    onYearSelected,
                    localEndYear,
                    yearFilter,
                    pickerYear,
                    yearList
                )
            }

            else -> {
                // Every unmatched selector lands here, passing the scope, three states and the
                // JSON result to subscriptionInfoLambda.
                val coroutineScope = this.p1 as CoroutineScope
                val selectedPlanName = this.p2 as MutableState<*>
                val selectedTotalGb = this.p3 as MutableState<*>
                val renewalPrices = this.p4 as MutableState<*>
                val result = it as JsonElement
                return subscriptionInfoLambda(
                    coroutineScope,
                    selectedPlanName,
                    selectedTotalGb,
                    renewalPrices,
                    result
                )
            }
        }
    }

    /**
     * General constructor for every selector; the arguments must match the casts of the chosen
     * branch, slot by slot.
     */
    constructor(p1: Any?, p2: Any?, p3: Any?, p4: Any?, classId: Int) {
        this.classId = classId
        this.p1 = p1
        this.p2 = p2
        this.p3 = p3
        this.p4 = p4
    }
}
