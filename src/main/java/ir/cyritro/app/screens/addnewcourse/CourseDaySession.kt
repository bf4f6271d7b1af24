/*
 * One day's session: an enabled flag plus start and finish text.
 */
package ir.cyritro.app.screens.addnewcourse

data class CourseDaySession(
    val enabled: Boolean = false,
    val start: String = "",
    val finish: String = ""
)
