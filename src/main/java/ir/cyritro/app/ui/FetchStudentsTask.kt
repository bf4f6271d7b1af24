/*
 * Wraps a suspending call to fetchStudents on the given SubInfoStudents instance.
 */
package ir.cyritro.app.ui

/**
 * Task: fetch students.
 */
class FetchStudentsTask(private val students: SubInfoStudents) {
    suspend operator fun invoke() {
        students.fetchStudents()
    }
}
