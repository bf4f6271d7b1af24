/*
 * Result of a submit attempt: a success flag plus message text.
 */
package ir.cyritro.app.screens.addnewcourse

data class CourseSubmitOutcome(val ok: Boolean, val message: String)
