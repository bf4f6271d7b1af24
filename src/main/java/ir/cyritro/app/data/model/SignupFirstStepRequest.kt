package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * DTO (Data Transfer Object) for the 1st step of the signup API.
 */
@Serializable
data class SignupFirstStepRequest(
    val FirstName: String,
    val LastName: String,
    val Mobile: String,
    val MemberGroupIdList: List<Int>
)
