/*
 * Serves three composable restarts through one Function2<Composer, Int, Unit>. With [class] 0 it
 * reruns tooltipRecompose with a String text and a Modifier; otherwise it reads [str] as a
 * JsonElement and [modifier] as a click callback, and reruns HomeAvatar or MemberAvatar through
 * the private helpers below. The fields are typed Any so that one constructor fits all three
 * cases, and the casts in invoke restore their types. [username] and [computedTime] go on as the
 * changed and default Ints.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ir.cyritro.app.screens.home.HomeAvatar
import ir.cyritro.app.screens.member.MemberAvatar


import kotlinx.serialization.json.JsonElement

// Shared lambda class; [class] selects which captured body runs.
class TooltipLambda14(
    private val str: Any,
    private val float: Float,
    private val modifier: Any,
    private val username: Int,
    private val computedTime: Int,
    private val `class`: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * Value 1 selects the home avatar, and every value other than 0 or 1 selects the member avatar.
   */
  override operator fun invoke(p0: Composer, p1: Int): Unit = when (`class`) {
    0 -> {
        val text: String = str as String
        val modifierValue: Modifier = modifier as Modifier
        tooltipRecompose(text, float, modifierValue, username, computedTime, p0, p1)
      }
    1 -> {
        val jsonElement: JsonElement = str as JsonElement
        // Because of erasure, this cast only checks that the value is a Function0, not its return
        // type.
        @Suppress("UNCHECKED_CAST")
        val function0: () -> Unit = modifier as () -> Unit
        homeCardRecompose(jsonElement, float, function0, username, computedTime, p0, p1)
      }
    else -> {
        val jsonElement: JsonElement = str as JsonElement
        @Suppress("UNCHECKED_CAST")
        val function0: () -> Unit = modifier as () -> Unit
        memberCardRecompose(jsonElement, float, function0, username, computedTime, p0, p1)
      }
  }
}

// HomeAvatar and MemberAvatar run again by their restart scopes, with the size in dp; bits 2 and 4
// of [default] mark a size or a press left at its default.
private fun homeCardRecompose(item: JsonElement, size: Float, onClick: () -> Unit, changed: Int, default: Int, composer: Composer, flags: Int) =
    invokeComposable(composer) { HomeAvatar(item, if (default and 2 == 0) size.dp else 100.dp, if (default and 4 == 0) onClick else null) }

/**
 * Same default handling as the home card, but a defaulted size falls back to 80.dp; for example
 * default 6 sets bits 2 and 4, which gives 80.dp and a null onClick.
 */
private fun memberCardRecompose(person: JsonElement, size: Float, onClick: () -> Unit, changed: Int, default: Int, composer: Composer, flags: Int) =
    invokeComposable(composer) { MemberAvatar(person, if (default and 2 == 0) size.dp else 80.dp, if (default and 4 == 0) onClick else null) }
