/*
 * Renders entry i of a JSON member list as a 100 dp avatar inside a lazy list item.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import ir.cyritro.app.navigation.Navigation
import kotlinx.serialization.json.JsonElement

internal class HomeMembersItemContent(
    private val items: List<JsonElement>,
    private val showToast: (String, String) -> Unit,
    private val navigation: Navigation,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val item = items[i]
        // Keyed on all three inputs, so the click handler is rebuilt only when one of them
        // changes.
        val onClick = remember(showToast, navigation, item) {
            HomeMembersProfileOpen(showToast, navigation, item)
        }
        HomeAvatar(item, 100.dp, onClick)
    }
}
