package ir.cyritro.app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import ir.cyritro.app.screens.aboutme.AboutMeInfoCard

/**
 * [AboutMeInfoCard] under the names AboutMeScreen passes: the icon glyph, the colour key, the
 * label, whether the edit button shows, whether it can be pressed, and its action.
 */
@Composable
internal fun AboutMeInfoCard(
    icon: String,
    iconName: String,
    label: String,
    editable: Boolean,
    enabled: Boolean,
    onPress: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = AboutMeInfoCard(
    iconName = icon,
    iconBg = iconName,
    title = label,
    isEditing = editable,
    isUploading = !enabled,
    onEdit = onPress,
    content = content,
)
