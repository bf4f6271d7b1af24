package ir.cyritro.app.screens.profile

import androidx.compose.ui.graphics.Color

/**
 * A null permission leaves the item open to every user.
 */
data class ProfileItem(val id: Int, val title: String, val icon: String, val screenName: String, val color: Color, val permission: String?)

/**
 * The constructor as ProfileItemsKt.java calls it: the colour packed in a Long, as ColorKt.Color
 * returns it, and a last slot that was the compiled constructor's marker (always null).
 */
@Suppress("UNUSED_PARAMETER")
fun profileItemOf(id: Int, title: String, icon: String, screenName: String, color: Long, permission: String?, marker: Any?): ProfileItem =
    ProfileItem(id, title, icon, screenName, Color(color.toULong()), permission)
