package ir.cyritro.app.screens.profile

import androidx.compose.ui.graphics.Color

/**
 * A null permission leaves the item open to every user.
 */
data class ProfileItem(val id: Int, val title: String, val icon: String, val screenName: String, val color: Color, val permission: String?)
