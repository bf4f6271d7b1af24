/*
 * Holds a title, value, icon and changed flags, and on invocation composes UserProfileLabel with
 * them plus the composer and call flags.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.runtime.Composer

internal class UserProfileWidgetsLambda5(
    private val value: Int,
    private val icon: Int,
    private val changed: Int,
    private val title: String
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, int: Int): Unit {
    ir.cyritro.app.screens.userprofile.UserProfileLabel(title,value,icon,changed,composer,int)
  }
}
