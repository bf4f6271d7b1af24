/*
 * Connects the shared media-picker interface to Android activity-result launchers for gallery
 * images, videos, documents, camera capture and the camera permission. The composable creates one
 * launcher per contract and a shared PickerState, then builds the picker around lambdas that start
 * those launchers. Each pick method first stores a one-shot handler in PickerState and then
 * launches. The launcher callback takes that handler, clears it and passes on the URIs or the
 * captured file. Handlers build PickedMedia on the IO dispatcher inside the composition's
 * coroutine scope, then report the list after switching back.
 */
package ir.cyritro.app.platform

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Pending callbacks live in the shared state rather than here, so the launcher callbacks created
 * in the composable can reach them.
 */
private class AndroidMediaPicker(
    private val context: Context,
    private val scope: CoroutineScope,
    private val state: PickerState,
    private val launchSingle: (PickVisualMediaRequest) -> Unit,
    private val launchMulti: (PickVisualMediaRequest) -> Unit,
    private val launchDocument: (Array<String>) -> Unit,
    private val launchCamera: (Uri) -> Unit,
    private val launchVideo: (Uri) -> Unit,
    private val launchPermission: (String) -> Unit
) : MediaPickerController {

    override fun pickImages(
        multiple: Boolean,
        maxCount: Int,
        onError: (String) -> Unit,
        onResult: (List<PickedMedia>) -> Unit
    ) {
        val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        try {
            // Multi-select is used only when more than one item is allowed; multiple=true with
            // maxCount=1 goes to the single picker, with a handler capped at 1.
            if (multiple && maxCount > 1) {
                // The handler must be stored before launching, because the launcher callback reads
                // it and ignores the result when it is absent.
                state.mediaHandler = mediaHandler(maxCount, onResult)
                launchMulti(request)
            } else {
                state.mediaHandler = mediaHandler(1, onResult)
                launchSingle(request)
            }
        } catch (e: Exception) {
            // A failed launch clears the handler so a later result is not routed to this request,
            // and the caller gets an empty list instead of onError.
            state.mediaHandler = null
            onResult(emptyList())
        }
    }

    override fun pickVideo(onError: (String) -> Unit, onResult: (List<PickedMedia>) -> Unit) {
        try {
            state.mediaHandler = mediaHandler(1, onResult)
            launchSingle(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
        } catch (e: Exception) {
            state.mediaHandler = null
            onResult(emptyList())
        }
    }

    override fun pickDocument(
        mimeTypes: List<String>,
        onResult: (List<PickedMedia>) -> Unit
    ) {
        // An empty MIME list means any type may be opened.
        val types = if (mimeTypes.isEmpty()) arrayOf("*/*") else mimeTypes.toTypedArray()
        try {
            state.mediaHandler = mediaHandler(1, onResult)
            launchDocument(types)
        } catch (e: Exception) {
            state.mediaHandler = null
            onResult(emptyList())
        }
    }

    override fun takePhoto(onError: (String) -> Unit, onResult: (List<PickedMedia>) -> Unit) =
        capture(false, onError, onResult)

    override fun takeVideo(onError: (String) -> Unit, onResult: (List<PickedMedia>) -> Unit) =
        capture(true, onError, onResult)

    private fun capture(video: Boolean, onError: (String) -> Unit, onResult: (List<PickedMedia>) -> Unit) {
        // Without any camera the call reports an error and launches nothing.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            onError("دوربین در دسترس نیست")
            return
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            startCamera(video, onError, onResult)
        } else {
            // The permission is requested first; the stored handler continues the capture only
            // when the grant comes back true.
            state.permissionHandler = { granted ->
                if (granted as Boolean) startCamera(video, onError, onResult)
                else onError("برای ضبط ویدئو، مجوز دسترسی به دوربین لازم است")
            }
            try {
                launchPermission(Manifest.permission.CAMERA)
            } catch (e: Exception) {
                state.permissionHandler = null
                onError("مشکل در درخواست مجوزها")
            }
        }
    }

    private fun startCamera(
        video: Boolean,
        onError: (String) -> Unit,
        onResult: (List<PickedMedia>) -> Unit
    ) {
        try {
            // Captures go to an images folder in the cache dir, created if missing, under a
            // millisecond-timestamp name ending in .mp4 or .jpg.
            val imagesDir = File(context.cacheDir, "images").apply { mkdirs() }
            val file = File(imagesDir, if (video) "video_${System.currentTimeMillis()}.mp4" else "photo_${System.currentTimeMillis()}.jpg")
            // getUriForFile throws when no FileProvider with this authority covers the folder;
            // that case lands in the catch below and reports the error.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )
            // The file is remembered so the shared capture callback can hand it back once the
            // camera app finishes.
            state.cameraFile = file
            state.cameraHandler = { sourceFile ->
                if (sourceFile == null) onResult(emptyList())
                else scope.launch {
                    val result = withContext(Dispatchers.IO) {
                        try {
                            // The file URI is read with a fixed MIME type, and a failure becomes
                            // an empty result instead of an exception.
                            buildPickedMedia(context, Uri.fromFile(sourceFile as File), if (video) "video/mp4" else "image/jpeg")
                        } catch (e: Exception) {
                            null
                        }
                    }
                    onResult(listOfNotNull(result))
                }
            }
            if (video) launchVideo(uri) else launchCamera(uri)
        } catch (e: Exception) {
            // Both fields are cleared so a stale handler cannot fire for a capture that never
            // started.
            state.cameraFile = null
            state.cameraHandler = null
            onError("دوربین در دسترس نیست")
        }
    }

    /**
     * take(maxCount) caps the list, so 5 URIs with maxCount 3 keep the first 3. Entries that fail
     * to build are dropped, so fewer may come back.
     */
    private fun mediaHandler(
        maxCount: Int,
        onResult: (List<PickedMedia>) -> Unit
    ): (List<Uri>) -> Unit = { uris ->
        scope.launch {
            val items = withContext(Dispatchers.IO) {
                uris.take(maxCount).mapNotNull { uri ->
                    try {
                        buildPickedMedia(context, uri)
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            onResult(items)
        }
    }
}

/**
 * A picker bound to this composition's activity. Each launcher hands its answer to the handler
 * the last request stored and clears it, so an answer reaches one request only.
 */
@Composable
fun rememberMediaPicker(): MediaPickerController {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val state = remember { PickerState() }
    val single = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        val handler = state.mediaHandler
        state.mediaHandler = null
        // A cancelled single pick returns a null URI, which becomes an empty list.
        handler?.invoke(listOfNotNull(uri))
    }
    val multi = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        val handler = state.mediaHandler
        state.mediaHandler = null
        handler?.invoke(uris)
    }
    val document = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        val handler = state.mediaHandler
        state.mediaHandler = null
        handler?.invoke(listOfNotNull(uri))
    }
    // The photo or video is written to state.cameraFile; a cancelled or failed capture hands over
    // null.
    val captured: (Boolean) -> Unit = { saved ->
        val handler = state.cameraHandler
        val file = state.cameraFile
        state.cameraHandler = null
        state.cameraFile = null
        handler?.invoke(if (saved) file else null)
    }
    // Photo and video share one callback because both contracts report only a saved flag.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture(), captured)
    val video = rememberLauncherForActivityResult(ActivityResultContracts.CaptureVideo(), captured)
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val handler = state.permissionHandler
        state.permissionHandler = null
        handler?.invoke(granted)
    }
    // The picker is rebuilt only when the context or scope changes, while the state and launchers
    // it calls persist across recompositions.
    return remember(context, scope) {
        AndroidMediaPicker(
            context = context,
            scope = scope,
            state = state,
            launchSingle = { single.launch(it) },
            launchMulti = { multi.launch(it) },
            launchDocument = { document.launch(it) },
            launchCamera = { camera.launch(it) },
            launchVideo = { video.launch(it) },
            launchPermission = { permission.launch(it) },
        )
    }
}
