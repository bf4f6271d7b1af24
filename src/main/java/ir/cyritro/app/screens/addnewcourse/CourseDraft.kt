/*
 * Immutable form state for a new course, so each edit makes a copy. Nullable fields stay null
 * until set. Active starts true, and sessions, keyed by string, start from
 * defaultCourseSessions().
 */
package ir.cyritro.app.screens.addnewcourse

data class CourseDraft(
    val courseName: String = "",
    val description: String? = null,
    val courseType: Int? = null,
    val cityId: Int? = null,
    val cityName: String = "",
    val provinceId: Int? = null,
    val provinceName: String = "",
    val courseAddress: String = "",
    val startDate: Long? = null,
    val finishDate: Long? = null,
    val registerStartDate: Long? = null,
    val registerFinishDate: Long? = null,
    val registerAmount: String? = null,
    val allowDiscountCode: Boolean? = null,
    val registerActive: Boolean? = null,
    val active: Boolean? = true,
    val sessions: Map<String, CourseDaySession> = defaultCourseSessions()
)
