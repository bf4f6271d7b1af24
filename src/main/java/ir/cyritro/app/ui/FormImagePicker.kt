package ir.cyritro.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
private fun FormErrorMessage(error: String?, isError: Boolean, modifier: Modifier = Modifier) {
    // Nothing is shown unless there is an error with a message
    if (!isError || error.isNullOrEmpty()) return
    AppText(error, modifier, color = Color.Red)
}

/**
 * A null id adds nothing; removing drops every copy of that id.
 */
@Composable
fun FormImagePicker(
    value: List<String>, onChange: (List<String>) -> Unit,
    error: String? = null, isError: Boolean = false
) {
    // جلوگیری از ساخت دوباره تابع در هر پس از بازترسیم
    val onAdd = remember(value, onChange) {
        { id: String? -> if (id != null) onChange(value + id) }
    }
    // Keyed on value too, else a cached lambda would edit a stale list.
    val onRemove = remember(value, onChange) {
        { id: String? -> onChange(value.filter { it != id }) }
    }

    ImageInputList(
        list = value,
        onRemove = onRemove,
        onAdd = onAdd
    )

    FormErrorMessage(error, isError)
}
