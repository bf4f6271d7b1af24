/*
 * Wraps captured values as a composable function that takes a Composer and a changed-flags int and
 * runs one of two bodies picked by classId. The BoxScope-and-String constructor sets 0 and
 * forwards its values to an AboutMeUiKt helper. The TextStyle-and-content constructor sets 1 and
 * calls ProvideContentColorTextStyle. The Any fields are cast back in invoke, so their runtime
 * types must match classId.
 */
package ir.cyritro.app.screens.aboutme

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.internal.ProvideContentColorTextStyleKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.text.TextStyle

class AboutMeUiKtLambda15 : Function2<Composer, Int, Any?> {
    // Selects which lambda body this instance runs
    val classId: Int
    val color: Long
    /**
     * Holds a BoxScope when classId is 0 and a TextStyle when it is 1; textOrContent likewise
     * holds a String or a ComposableLambdaImpl.
     */
    val scopeOrStyle: Any
    val textOrContent: Any
    val flags: Int

    constructor(color: Long, style: TextStyle, content: ComposableLambdaImpl, flags: Int) {
        classId = 1
        this.color = color
        scopeOrStyle = style
        textOrContent = content
        this.flags = flags
    }

    override fun invoke(p0: Composer, p1: Int): Any? {
        return when (classId) {
            0 -> {
                val scope = scopeOrStyle as BoxScope
                val text = textOrContent as String
                AboutMeUiKt.`$r8$lambda$buBGbdW1k_qEa_k0dOnL7BHGLWY`(scope, text, color, flags, p0, p1)
            }

            else -> {
                val style = scopeOrStyle as TextStyle
                val content = textOrContent as ComposableLambdaImpl
                // Sets the lowest bit of flags before the update, so flags 6 is passed in as 7 and
                // flags 7 stays 7.
                val updateChangedFlags = Updater.updateChangedFlags(flags or 1)
                ProvideContentColorTextStyleKt.ProvideContentColorTextStyle_3J_VO9M(
                    color,
                    style,
                    content,
                    p0,
                    updateChangedFlags
                )
                Unit
            }
        }
    }

    constructor(scope: BoxScope, text: String, color: Long, flags: Int) {
        classId = 0
        scopeOrStyle = scope
        textOrContent = text
        this.color = color
        this.flags = flags
    }
}
