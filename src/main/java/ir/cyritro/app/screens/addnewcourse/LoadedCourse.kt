package ir.cyritro.app.screens.addnewcourse

import ir.cyritro.app.ui.ImageItem
import ir.cyritro.app.ui.PickerOption

import kotlinx.serialization.json.JsonElement

/**
 * داده‌های بارگذاری‌شدهٔ یک دوره.
 */
data class LoadedCourse(
    val draft: CourseDraft = CourseDraft(),
    val image: ImageItem? = null,
    /** گزینه‌های انتخاب مدرس. */
    val instructors: List<PickerOption> = emptyList(),
    val raw: JsonElement? = null,
    val error: String? = null,
)
