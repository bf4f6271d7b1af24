/*
 * Uploads each picked file as its own MemberDocument/Add request tagged with the signed-in
 * member's id and the given document type, counting successes. A failing file only raises an error
 * toast naming it, and the loop moves on to the next file. Coroutine cancellation is rethrown at
 * both levels, while any other outer exception gets a generic error toast. isUploading is reset to
 * empty on every exit path, including the early return for an empty list.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.MutableState
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiFilePart
import ir.cyritro.app.platform.PickedMedia
import ir.cyritro.app.screens.myresume.resumeIsoNow
import ir.cyritro.app.screens.myresume.resumeShamsiToday
import ir.cyritro.app.state.AuthState
import java.util.concurrent.CancellationException

/**
 * Multi-file document upload flow used by the PickDocument button.
 *
 * Uploads every picked file; if at least one upload succeeded, the
 * existing-files list is re-fetched once and replaces the UI row set.
 */
suspend fun uploadPickedDocuments(
    picked: List<PickedMedia>,
    memberName: String,
    typeId: Int,
    typeName: String,
    toastToken: MutableState<String>,
    toast: MutableState<String>,
    uploadedFiles: MutableState<Map<String, Any>>,
    isUploading: MutableState<String>,
) {
    var uploadedCount = 0
    try {
        if (picked.isEmpty()) return
        val me = AuthState.user
        val memberId = me?.memberId

        for (file in picked) {
            try {
                // An empty MIME type falls back to the generic binary type, so the part never
                // carries a blank content type.
                val mime = file.mimeType.ifEmpty { "application/octet-stream" }
                val part = ApiFilePart(
                    "file",
                    file.fileName,
                    mime,
                    file.bytes(),
                )
                val myresumeFields = mapOf(
                    "MemberDocumentId" to "0",
                    "MemberId" to (memberId?.toString() ?: ""),
                    "MemberName" to memberName,
                    "MemberDocumentTypeId" to typeId.toString(),
                    "MemberDocumentTypeName" to typeName,
                    "InsertDate" to resumeIsoNow(),
                    "ShamsiInsertDate" to resumeShamsiToday(),
                    "MemberDocumentFileName" to "",
                    "FileURL" to "",
                )
                val response = Api.upload("MemberDocument/Add", files = listOf(part), fields = myresumeFields)
                // A successful status with no parsed JSON body also counts as a failure.
                if (!response.ok || response.json == null) {
                    throw Exception("Failed to upload file: ${response.status} - ${response.text}")
                }
                uploadedCount++
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (fileErr: Exception) {
                showToast(
                    toastToken, toast,
                    "مشکلی در اپلود فایل ${file.fileName} پیش آمد",
                    type = "error",
                )
            }
        }

        if (uploadedCount > 0) {
            showToast(toastToken, toast, "یک فایل به بخش $typeName اپلود شد", type = "success")
            // With a null or zero member id the refresh is skipped and uploadedFiles keeps its
            // previous value.
            if (memberId != null && memberId != 0) {
                val existing = fetchExistingResumeFiles(memberId)
                uploadedFiles.value = existing
            }
        }
    } catch (cancel: CancellationException) {
        throw cancel
    } catch (err: Exception) {
        showToast(toastToken, toast, "مشکلی در انتخاب فایل پیش آمد", type = "error")
    } finally {
        isUploading.value = ""
    }
}
