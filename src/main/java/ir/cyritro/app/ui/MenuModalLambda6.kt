/*
 * Dispatches four composable bodies from one class by classId. Id 0 renders menuModalHeader in a
 * RowScope, and id 3 or any unlisted id shows permissionToast in a BoxScope. Id 1 builds a
 * context-menu item from a label lambda and rejects a blank label. Id 2 returns a Modifier that
 * draws a text cursor. The typed constructors fix the id and the slot order, while the
 * five-argument one accepts any id, so its slots must hold what invoke casts for that id.
 */
package ir.cyritro.app.ui

import androidx.activity.compose.`ActivityResultRegistryKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuPopupPositionProviderKt
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.platform.LocalCursorBlinkEnabled
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import io.ktor.client.engine.okhttp.`OkHttpEngine$1`

class MenuModalLambda6 : Function3<Any?, Any?, Any?, Any?> {
    val classId: Int
    val first: Any
    val second: Any
    val third: Any
    val fourth: Any

    /**
     * Puts text in third and the first callback in first, the slots that the fallback branch casts
     * for permissionToast.
     */
    constructor(text: String, function: Function0<Unit>, shape: RoundedCornerShape, function1: Function0<Unit>) : super() {
        this.classId = 3
        this.first = function
        this.second = shape
        this.third = text
        this.fourth = function1
    }

    /**
     * Sets classId 1, with the scope in first and the label lambda in second, as branch 1 reads
     * them.
     */
    constructor(function: Function2<*, *, *>, scope: ContextMenuScope, function1: Function3<*, *, *, *>, function2: Function0<Unit>) : super() {
        this.classId = 1
        this.first = scope
        this.second = function
        this.third = function1
        this.fourth = function2
    }

    constructor(first: Any, second: Any, third: Any, fourth: Any, classId: Int) : super() {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? = when (classId) {
        0 -> menuModalHeader(first as List<*>, second as Function2<*, *, *>, third as String, fourth as String, scope as RowScope, composer as Composer, flags as Int)
        1 -> {
            // Context menu item whose label must not be blank
            val label = second as Function2<Composer, Int, String>
            val contextMenuScope = first as ContextMenuScope
            val leadingIcon = third as Function3<*, *, *, *>
            val onClick = fourth as Function0<Unit>
            val colors = scope as ContextMenuColors
            val it = composer as Composer
            var changed = flags as Int
            // When the bits under mask 6 are empty, they are filled from colors: 4 if
            // Composer.changed reports a new value, 2 if not.
            if ((changed and 6) == 0) {
                changed = changed or if (it.changed(colors)) 4 else 2
            }
            // The body is skipped only when the masked bits equal exactly 18. For example, changed
            // 2 gives 2 and 19 = 2, so the body runs.
            val skipping = (changed and 19) == 18
            val gapComposer = it as GapComposer
            if (gapComposer.shouldExecute(changed and 1, !skipping)) {
                val builtLabel = label(gapComposer, 0)
                // The label is evaluated first, so a blank label throws IllegalStateException
                // during composition.
                if (builtLabel.isBlank()) error("Label must not be blank")
                // The flags are shifted 9 bits left and masked with 7168 for the item call. For
                // example, changed 4 becomes 2048.
                val cursor = changed shl 9 and 7168
                ContextMenuPopupPositionProviderKt.`_lambda$_1571120048`.invoke(builtLabel, true, colors, leadingIcon, onClick, gapComposer, cursor)
            } else {
                gapComposer.skipToGroupEnd()
            }
            Unit
        }
        2 -> {
            // Draws the cursor only while the window and the field are focused and the selection is collapsed
            val cursorBrush = first as SolidColor
            val manager = second as LegacyTextFieldState
            val value = third as TextFieldValue
            val offsetMapping = fourth as OffsetMapping
            val modifier = scope as Modifier
            val gapComposer = composer as GapComposer
            // Each startReplaceGroup needs a matching end: the inner group on whichever branch
            // runs, then this outer one before returning.
            gapComposer.startReplaceGroup(-84507373)
            val enabled = gapComposer.consume(LocalCursorBlinkEnabled) as Boolean
            val invalid = gapComposer.changed(enabled)
            val state = gapComposer.rememberedValue()
            val empty = Composer.Empty
            // The animation state is rebuilt when the blink setting changes or nothing is
            // remembered yet. Otherwise the remembered instance survives recomposition.
            val cursorState = (if (invalid || state == empty) {
                val created = CursorAnimationState(enabled)
                gapComposer.updateRememberedValue(created)
                created
            } else {
                state
            }) as CursorAnimationState
            val cursorBrushIsVisible = cursorBrush.value.value != 16UL
            val cursorModifier: Modifier
            // All four checks must hold for the cursor to be drawn. If any one fails, the else
            // branch returns Modifier.
            if ((
                    gapComposer.consume(LocalWindowInfo) as WindowInfo).isWindowFocused &&
                manager.hasFocus &&
                value.selection.collapsed &&
                cursorBrushIsVisible
            ) {
                gapComposer.startReplaceGroup(-707487962)
                val annotatedString = value.annotatedString
                val selectionRange = value.selection
                // The effect block is recreated only when cursorState is a different instance.
                val effectChanged = gapComposer.changedInstance(cursorState)
                val effectContent = gapComposer.rememberedValue()
                val effectBlock = (if (effectChanged || effectContent == empty) {
                    val block = `OkHttpEngine$1`(cursorState, null, 9)
                    gapComposer.updateRememberedValue(block)
                    block
                } else {
                    effectContent
                }) as Function2<*, *, *>
                // Keyed on the text and the selection, so the effect restarts when either changes.
                Updater.LaunchedEffect(annotatedString, selectionRange, effectBlock, gapComposer)
                // Uses the non-short-circuit or, so every changed call runs and each of the five
                // inputs updates its remembered slot. Any change rebuilds the draw lambda.
                val changed = gapComposer.changedInstance(cursorState) or gapComposer.changedInstance(offsetMapping) or gapComposer.changed(value) or gapComposer.changedInstance(manager) or gapComposer.changed(cursorBrush)
                val content = gapComposer.rememberedValue()
                val drawLambda = if (changed || content == empty) {
                    val lambda = `ActivityResultRegistryKt$$ExternalSyntheticLambda1`(cursorState, offsetMapping, value, manager, cursorBrush, 2)
                    gapComposer.updateRememberedValue(lambda)
                    lambda
                } else {
                    content
                }
                @Suppress("UNCHECKED_CAST")
                val decodeDrawContent = drawLambda as ContentDrawScope.() -> Unit
                // Attaches the cursor drawing to the incoming modifier, around its content.
                cursorModifier = modifier.drawWithContent(decodeDrawContent)
                gapComposer.end(false)
            } else {
                // An empty group keeps the group structure parallel to the focused branch.
                gapComposer.startReplaceGroup(-705473241)
                gapComposer.end(false)
                cursorModifier = Modifier
            }
            gapComposer.end(false)
            cursorModifier
        }
        else -> permissionToast(third as String, first as Function0<Unit>, second as RoundedCornerShape, fourth as Function0<Unit>, scope as BoxScope, composer as Composer, flags as Int)
    }
}
