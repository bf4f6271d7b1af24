package ir.cyritro.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A course assignment with its downloadable file. Each @SerialName is the JSON key; absent keys
 * decode as null.
 */
@Serializable
data class AssignmentDto(
    @SerialName("Title") val title: String? = null,
    @SerialName("Description") val description: String? = null,
    @SerialName("Deadline") val deadline: String? = null,
    @SerialName("FileUrl") val fileUrl: String? = null,
    @SerialName("FileName") val fileName: String? = null,
    @SerialName("FileExtension") val fileExtension: String? = null
)
