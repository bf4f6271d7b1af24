/*
 * Plain value holder for an uploaded resume file. The memberDocumentId may be null.
 */
package ir.cyritro.app.screens.myresume

data class ResumeUploadedFile(
    val memberDocumentId: Int?,
    val name: String,
    val uri: String,
)
