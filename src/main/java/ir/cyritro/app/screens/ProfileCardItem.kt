/*
 * Renders one profile card inside a lazy list. It picks the entry at the given position and passes
 * the stored width, user and both callbacks straight to ProfileCard.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.screens.profile.ProfileCard
import ir.cyritro.app.screens.profile.ProfileItem

class ProfileCardItem(
    private val items: List<ProfileItem>,
    private val cardWidth: Dp,
    private val handleCardPress: (String?) -> Unit,
    private val user: UserData?,
    private val showPermissionModal: (String?, String?) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, because an out-of-range position throws here instead
        // of drawing an empty card.
        val item = items[index]
        ProfileCard(
            item = item,
            width = cardWidth,
            onClick = handleCardPress,
            user = user,
            onNoPermission = showPermissionModal
        )
    }
}
