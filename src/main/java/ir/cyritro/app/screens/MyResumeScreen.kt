/*
 * Builds the documents screen. It loads the active document types and the member's existing files,
 * keeps the files in a map keyed by the type id as a string, and draws one card per type. Loading
 * runs fetchExistingResumeFiles, then loadResumeSnapshot, which turns any failure into the
 * snapshot's error, then applySnapshot, which writes the states. Deleting edits the same
 * uploadedFiles map in place, and the toast text and type states are shared by every action on the
 * screen.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ir.cyritro.app.navigation.useNavigation
import ir.cyritro.app.network.Api
import ir.cyritro.app.network.ApiConfig
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.int
import ir.cyritro.app.network.list
import ir.cyritro.app.network.str
import ir.cyritro.app.platform.openUrl
import ir.cyritro.app.platform.rememberMediaPicker
import ir.cyritro.app.screens.myresume.ResumeBackButton
import ir.cyritro.app.screens.myresume.ResumeDeleteDialog
import ir.cyritro.app.screens.myresume.ResumeMessageState
import ir.cyritro.app.screens.myresume.ResumeSectionTitle
import ir.cyritro.app.screens.myresume.ResumeSkeletonCard
import ir.cyritro.app.screens.myresume.ResumeUploadCard
import ir.cyritro.app.screens.myresume.ResumeUploadedFile
import ir.cyritro.app.screens.myresume.resumeColorForIndex
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.MainBackground
import ir.cyritro.app.ui.Toast
import ir.cyritro.app.ui.statusBarHeight
import ir.cyritro.app.ui.touchableOpacity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/** Reads a state held as MutableState<*> under the type its reader expects. */
@Suppress("UNCHECKED_CAST")
internal fun <T> MutableState<*>.asType(): MutableState<T> = this as MutableState<T>

/**
 * Shows a toast on the resume screen: [toast] holds the message ("" hides it), [toastToken] its
 * type.
 */
internal fun showToast(toastToken: MutableState<String>, toast: MutableState<String>, message: String, type: String = "info") {
    // The type is written before the message, so the toast already has its type by the time a
    // non-empty message makes it visible.
    toastToken.value = type
    toast.value = message
}

/** A stored file path is relative to the media base; full URLs are kept. */
private fun resumeFileUrl(path: String): String =
    if (path.startsWith("http://") || path.startsWith("https://") || path.isEmpty()) path
    else ApiConfig.MEDIA_BASE_URL + path.trimStart('/')

/**
 * A receiver with rows is kept as it is. An empty one is replaced by the list under Data in the
 * same body, so both response shapes work.
 */
private fun List<JsonElement>.orData(json: JsonElement?): List<JsonElement> = ifEmpty { json["Data"].list }

/**
 * The member's uploaded documents, grouped by document type id (as a string key), each list in
 * upload order.
 */
suspend fun fetchExistingResumeFiles(memberId: Int): Map<String, Any> {
    val response = Api.get("MemberDocument/GetAllByMemberId", mapOf("memberId" to memberId))
    if (!response.ok) throw Exception("خطا در دریافت فایل ها: ${response.status}")
    val json = response.json
    val rows = json.list.orData(json)
    // LinkedHashMap keeps the types in the order they first appear in the rows.
    val files = LinkedHashMap<String, MutableList<ResumeUploadedFile>>()
    for (row in rows) {
        // Rows without a type id are skipped rather than failing the load.
        val typeId = row.int("MemberDocumentTypeId") ?: continue
        // Example: a row with type 4, file name a.pdf and FileURL /docs/a.pdf is appended under
        // key "4", with its uri built from MEDIA_BASE_URL followed by docs/a.pdf. A null name or
        // URL becomes "".
        files.getOrPut(typeId.toString()) { mutableListOf() }.add(
            ResumeUploadedFile(
                memberDocumentId = row.int("MemberDocumentId"),
                name = row.str("MemberDocumentFileName") ?: "",
                uri = resumeFileUrl(row.str("FileURL") ?: ""),
            )
        )
    }
    return files
}

/** The active document types and the member's files; a failure is kept as the snapshot's error. */
internal suspend fun loadResumeSnapshot(memberId: Int): ResumeSnapshot {
    return try {
        // Only the first page of 50 active types is requested.
        val response = Api.get("MemberDocumentType/GetAll", mapOf("filterActive" to true, "currentPage" to 1, "pageSize" to 50))
        if (!response.ok) throw Exception("خطا در دریافت انواع مدارک: ${response.status}")
        val json = response.json
        // Rows are kept when Active is missing or true, so a type without the field still gets a
        // card. Rows without a type id are dropped.
        val types = json.list.orData(json)
            .filter { it["Active"] == null || it.bool("Active") == true }
            .mapNotNull { row ->
                val id = row.int("MemberDocumentTypeId") ?: return@mapNotNull null
                ResumeDocType(id, row.str("Name") ?: "", row.str("Description") ?: "")
            }
        // The string keys are turned back into Int here, and a key that does not parse is dropped.
        // applySnapshot turns them into strings again, so type 7 goes from "7" to 7 and back to
        // "7".
        @Suppress("UNCHECKED_CAST")
        val files = fetchExistingResumeFiles(memberId)
            .mapNotNull { (key, value) -> key.toIntOrNull()?.let { it to (value as List<ResumeUploadedFile>) } }
            .toMap()
        ResumeSnapshot(types, files)
    } catch (e: CancellationException) {
        // Cancellation is rethrown rather than stored as an error, so a cancelled load still ends
        // its coroutine.
        throw e
    } catch (e: Exception) {
        // Any other failure, including one from fetchExistingResumeFiles, becomes the error text,
        // with a fixed message when it has none.
        ResumeSnapshot(error = e.message ?: "خطا در دریافت اطلاعات")
    }
}

/** Loads the snapshot of member [id] and puts it into the screen's states. */
internal suspend fun applySnapshot(
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    documentTypes: MutableState<List<ResumeDocType>>,
    uploadedFiles: MutableState<Map<String, Any>>,
    id: Int,
) {
    loading.value = true
    val snapshot = loadResumeSnapshot(id)
    error.value = snapshot.error
    // On an error the previous types and files stay in place. The screen still shows the error,
    // because the error branch is checked before the cards.
    if (snapshot.error == null) {
        documentTypes.value = snapshot.types
        uploadedFiles.value = snapshot.files.mapKeys { it.key.toString() }
    }
    loading.value = false
}

/**
 * My documents and files (route MyResume): one upload card per document type, each with the
 * files already uploaded; a file opens on tap and is deleted after confirmation.
 */
@Composable
fun MyResumeScreen() {
    val navigation = useNavigation()
    val scope = rememberCoroutineScope()
    val picker = rememberMediaPicker()
    val user = AuthState.user
    // With no user the memberId is 0, and it is still used for the load.
    val memberId = user?.memberId ?: 0
    // The name joins the non-null first and last names with a space and is "" when both are
    // missing. It is passed on with each upload.
    val memberName = listOfNotNull(user?.firstName, user?.lastName).joinToString(" ")

    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val documentTypes = remember { mutableStateOf<List<ResumeDocType>>(emptyList()) }
    val uploadedFiles = remember { mutableStateOf<Map<String, Any>>(emptyMap()) }
    // The type name being uploaded, "" when none.
    val isUploading = remember { mutableStateOf("") }
    val toastToken = remember { mutableStateOf("info") }
    val toast = remember { mutableStateOf("") }
    val pendingDelete = remember { mutableStateOf<ResumePendingDelete?>(null) }

    fun reload() {
        // The load runs in the screen's scope, so it outlives recomposition but ends when the
        // screen leaves composition. The retry button calls this.
        scope.launch { MyResumeScreenApplySnapshotLambda(memberId, loading, error, documentTypes, uploadedFiles).invoke(this) }
    }

    // Loads on entry and again whenever memberId changes; the restart cancels the previous load.
    LaunchedEffect(memberId) {
        MyResumeScreenApplySnapshotLambda(memberId, loading, error, documentTypes, uploadedFiles).invoke(this)
    }

    @Suppress("UNCHECKED_CAST")
    fun filesOf(typeId: Int): List<ResumeUploadedFile> =
        uploadedFiles.value[typeId.toString()] as? List<ResumeUploadedFile> ?: emptyList()

    fun pick(type: ResumeDocType) {
        // Only one upload runs at a time: a pick made while any type is uploading is ignored.
        if (isUploading.value.isNotEmpty()) return
        // Any file type may be picked; an empty pick changes nothing.
        picker.pickDocument(listOf("*/*")) { picked ->
            if (picked.isEmpty()) return@pickDocument
            // The uploading name is set before the coroutine starts, so the card shows its
            // uploading state at once.
            isUploading.value = type.name
            scope.launch {
                uploadPickedDocuments(picked, memberName, type.id, type.name, toastToken, toast, uploadedFiles, isUploading)
            }
        }
    }

    fun confirmDelete(pending: ResumePendingDelete) {
        // The dialog closes before the request, so the same pending file cannot be confirmed
        // twice.
        pendingDelete.value = null
        scope.launch {
            try {
                // A file without a memberDocumentId ends in the error toast without any request.
                val id = pending.file.memberDocumentId ?: throw Exception("شناسه فایل یافت نشد")
                val response = Api.delete("MemberDocument/Delete", mapOf("id" to id))
                if (!response.ok) throw Exception("خطای سرور: ${response.status}")
                val key = pending.typeId.toString()
                // The list is edited locally instead of reloaded. Removing index 1 from [a, b, c]
                // leaves [a, c] under the same key.
                uploadedFiles.value = uploadedFiles.value + (key to filesOf(pending.typeId).filterIndexed { i, _ -> i != pending.index })
                showToast(toastToken, toast, "فایل از بخش ${pending.typeName} حذف شد", "success")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Every failure, including a bad server status, gives the same error toast.
                showToast(toastToken, toast, "خطا در حذف فایل", "error")
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        MainBackground()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = statusBarHeight() + 90.dp, start = 15.dp, end = 15.dp, bottom = 60.dp),
        ) {
            ResumeSectionTitle("فایل ها و مدارک من", Modifier.padding(bottom = 25.dp))
            // The branches are tried in order, so loading hides an error, and an error hides any
            // types kept from before.
            when {
                loading.value -> repeat(3) { ResumeSkeletonCard() }
                error.value != null -> ResumeMessageState(
                    icon = "error-outline",
                    title = "خطا در دریافت اطلاعات",
                    message = error.value ?: "",
                ) {
                    Row(
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(resumeColorForIndex(0))
                            .touchableOpacity(onPress = { reload() })
                            .absolutePadding(left = 24.dp, top = 12.dp, right = 24.dp, bottom = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) { MyResumeRetryContent() }
                }
                documentTypes.value.isEmpty() -> ResumeMessageState(
                    icon = "folder-open",
                    title = "بخشی برای بارگذاری وجود ندارد",
                    message = "هنوز نوع مدرکی تعریف نشده است",
                )
                else -> documentTypes.value.forEachIndexed { index, type ->
                    val files = filesOf(type.id)
                    ResumeUploadCard(
                        title = type.name,
                        subtitle = type.description,
                        color = resumeColorForIndex(index),
                        files = files,
                        uploading = isUploading.value == type.name,
                        onPick = { pick(type) },
                        onPicked = { uri -> openUrl(uri) },
                        onRemove = { i ->
                            files.getOrNull(i)?.let { pendingDelete.value = ResumePendingDelete(type.id, i, it, type.name) }
                        },
                    )
                }
            }
        }

        // Drawn after the column, so it sits above the scrolled content.
        ResumeBackButton(
            onClick = { navigation.goBack() },
            modifier = Modifier
                .align(AbsoluteAlignment.TopRight)
                .absoluteOffset(x = (-20).dp, y = statusBarHeight() + 33.dp),
        )

        // The dialog exists only while a delete is pending, and cancelling just clears it.
        pendingDelete.value?.let { pending ->
            ResumeDeleteDialog(
                title = pending.typeName,
                onCancel = { pendingDelete.value = null },
                onConfirm = { confirmDelete(pending) },
            )
        }

        // onHide resets the message to "", and that is what makes visible false again.
        Toast(
            visible = toast.value.isNotEmpty(),
            message = toast.value,
            type = toastToken.value,
            onHide = { toast.value = "" },
        )
    }
}
