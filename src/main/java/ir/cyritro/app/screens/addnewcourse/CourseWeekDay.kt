package ir.cyritro.app.screens.addnewcourse

/**
 * روز هفته در برنامهٔ دوره؛ `capital` همان `key` با حرف اول بزرگ است.
 */
data class CourseWeekDay(val key: String, val label: String, val icon: String) {
    /**
     * Only the first character is uppercased: "sat" gives "Sat".
     */
    val capital: String = key.replaceFirstChar { it.uppercaseChar() }
}
