/*
 * Runs one of eleven bodies from a single invoke, picked by classId. Fields target and owner carry
 * whatever each body needs, and the argument o supplies the value for each call. The placement
 * bodies take a PlacementScope and place a child either with a z index or with a graphics layer
 * block. The other bodies route motion events, open or tear down an input method session, cancel
 * pending frame callbacks, push content into a wrapped composition, rebuild a layout node's
 * modifier, or reposition a popup. Each body casts target and owner to its own expected types, so
 * an instance must be built with values matching its classId or the casts throw.
 */
package androidx.compose.ui

import android.os.Looper
import android.view.Choreographer
import android.view.MotionEvent
import androidx.activity.`ComponentActivity$$ExternalSyntheticLambda11`
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.BlockGraphicsLayerModifier
import androidx.compose.ui.graphics.SimpleGraphicsLayerModifier
import androidx.compose.ui.input.pointer.PointerInteropFilter
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.WeakReference
import androidx.compose.ui.platform.AndroidPlatformTextInputSession
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.`AndroidUiFrameClock$withFrameNanos$2$callback$1`
import androidx.compose.ui.platform.ComposeViewContext
import androidx.compose.ui.platform.InputMethodSession
import androidx.compose.ui.platform.WrappedComposition
import androidx.compose.ui.platform.`WrappedComposition$setContent$1$2`
import androidx.compose.ui.text.input.NullableInputConnectionWrapperApi24
import androidx.compose.ui.viewinterop.`AndroidViewHolder$layoutNode$1$4`
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$4$1$invoke$$inlined$onDispose$1`
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import kotlin.jvm.internal.Lambda
import okhttp3.Dispatcher
import okhttp3.`Handshake$peerCertificates$2`

/**
 * Single-argument lambda shared by several call sites; [classId] selects which body runs, with
 * [target] and [owner] holding the values each body captured.
 */
class `ZIndexNode$measure$1`(
    @JvmField val classId: Int,
    @JvmField val target: Any?,
    @JvmField val owner: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The argument o is a PlacementScope, MotionEvent, ComposeViewContext or Modifier for bodies 0
     * to 3, 8 and 9. Bodies 4 to 7 and the default ignore it. Body 4 returns a new
     * InputMethodSession, the default returns a disposal object, and every other body returns
     * Unit.
     */
    override fun invoke(o: Any?): Any? {
        when (classId) {
            // Places the child at offset (0, 0) using the zIndex held by the ZIndexNode owner.
            // That value is read when the lambda runs, not when it was built.
            0 -> {
                (o as Placeable.PlacementScope).place(target as Placeable, 0, 0, (owner as ZIndexNode).zIndex)
                return Unit
            }
            // Bodies 1 and 2 differ only in which modifier type supplies the layer block passed to
            // the default placeWithLayer overload.
            1 -> {
                Placeable.PlacementScope.`placeWithLayer$default`(
                    o as Placeable.PlacementScope,
                    target as Placeable,
                    (owner as BlockGraphicsLayerModifier).layerBlock
                )
                return Unit
            }
            2 -> {
                Placeable.PlacementScope.`placeWithLayer$default`(
                    o as Placeable.PlacementScope,
                    target as Placeable,
                    (owner as SimpleGraphicsLayerModifier).layerBlock
                )
                return Unit
            }
            3 -> {
                val event = o as MotionEvent
                val filter = owner as PointerInteropFilter
                // Only ACTION_DOWN stores a dispatch decision. Later events in the gesture still
                // go to the same handler, but their Boolean result is dropped, so the state chosen
                // at the down event holds until the next down.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    // The result for the down event decides whether the gesture goes to the view
                    (target as Dispatcher).readyAsyncCalls =
                        if ((filter.onTouchEvent as `AndroidViewHolder$layoutNode$1$4`).invoke(event) as Boolean)
                            PointerInteropFilter.DispatchToViewState.Dispatching
                        else
                            PointerInteropFilter.DispatchToViewState.NotDispatching
                } else {
                    (filter.onTouchEvent as `AndroidViewHolder$layoutNode$1$4`).invoke(event)
                }
                return Unit
            }
            4 -> {
                return InputMethodSession(
                    target as LegacyTextInputMethodRequest,
                    `Handshake$peerCertificates$2`(8, owner as AndroidPlatformTextInputSession)
                )
            }
            5 -> {
                val session = target as InputMethodSession
                // All connection teardown happens while holding session.lock, and disposed is set
                // first inside that same critical section.
                synchronized(session.lock) {
                    session.disposed = true
                    val connections = session.connections
                    val content = connections.content
                    val size = connections.size
                    for (i in 0 until size) {
                        // Entries are weak references, so a collected connection yields null and
                        // is skipped.
                        val connection = (content[i] as WeakReference<*>).get() as NullableInputConnectionWrapperApi24?
                        if (connection != null) {
                            val delegate = connection.delegate
                            if (delegate != null) {
                                delegate.closeConnection()
                                // Nulling the delegate after closing it means a later pass over
                                // the same wrapper will not close it again.
                                connection.delegate = null
                            }
                        }
                    }
                    session.connections.clear()
                }
                // Runs after the lock is released. It clears the current session reference and
                // then stops platform text input.
                val textInputService = (owner as AndroidPlatformTextInputSession).textInputService
                textInputService._currentInputSession.set(null)
                textInputService.platformTextInputService.stopInput()
                return Unit
            }
            6 -> {
                val dispatcher = target as AndroidUiDispatcher
                val callback = owner as `AndroidUiFrameClock$withFrameNanos$2$callback$1`
                // The removal from toRunOnFrame is done under the dispatcher's lock so it is
                // serialized with other code holding that lock.
                synchronized(dispatcher.lock) {
                    dispatcher.toRunOnFrame.remove(callback)
                }
                return Unit
            }
            // Cancels the callback directly on the Choreographer stored in the clock's
            // onNewAwaiters field.
            7 -> {
                ((target as BroadcastFrameClock).onNewAwaiters as Choreographer)
                    .removeFrameCallback(owner as `AndroidUiFrameClock$withFrameNanos$2$callback$1`)
                return Unit
            }
            8 -> {
                val context = o as ComposeViewContext
                val content = owner as ComposableLambdaImpl
                val composition = target as WrappedComposition
                // A disposed composition ignores new content entirely, including the lifecycle
                // registration below.
                if (!composition.disposed) {
                    val lifecycleOwner = context.lifecycleOwner
                    val view = context.view
                    val lifecycle = lifecycleOwner.lifecycle
                    composition.lastContent = content
                    // On the first call the content is only stored in lastContent and the
                    // composition is registered as a lifecycle observer; nothing is set on
                    // original here.
                    if (composition.addedToLifecycle == null) {
                        // Observers must be added on the view's own thread
                        if (Looper.myLooper() != view.handler.looper) {
                            // When called off the view's looper thread, registration is posted to
                            // the view so that addedToLifecycle and the observer are set on that
                            // thread.
                            view.post(`ComponentActivity$$ExternalSyntheticLambda11`(2, composition, lifecycle))
                        } else {
                            composition.addedToLifecycle = lifecycle
                            lifecycle.addObserver(composition)
                        }
                    } else if ((lifecycle as LifecycleRegistry).state.compareTo(Lifecycle.State.CREATED) >= 0) {
                        // Reached only when the composition is already registered and the
                        // lifecycle is at least CREATED, meaning CREATED, STARTED or RESUMED
                        // compare as >= 0. Below that, for example DESTROYED, the content is
                        // stored in lastContent but not set.
                        val original = composition.original
                        val setContent = `WrappedComposition$setContent$1$2`(composition, context, content)
                        original.setContent(ComposableLambdaImpl(-1723985096, setContent, true))
                    }
                }
                return Unit
            }
            9 -> {
                // The modifier from o comes first and the owner modifier is appended after it, so
                // the owner's elements sit at the end of the node's chain.
                val modifier = o as Modifier
                (target as LayoutNode).modifier = modifier.then(owner as Modifier)
                return Unit
            }
            else -> {
                // Any classId outside 0 to 9 lands here. The new position provider is stored
                // before updatePosition runs, so the recomputed position uses it.
                val layout = target as PopupLayout
                layout.positionProvider = owner as PopupPositionProvider
                layout.updatePosition()
                return `AndroidPopup_androidKt$Popup$4$1$invoke$$inlined$onDispose$1`()
            }
        }
    }
}
