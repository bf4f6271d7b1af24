/*
 * Holds signup form input: first and last name, mobile number and the selected group numbers.
 */
package ir.cyritro.app.screens

internal data class SignupDraft(
    val firstName: String,
    val lastName: String,
    val mobileNumber: String,
    val selectedGroups: List<Int>
)
