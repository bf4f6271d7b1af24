/*
 * Declares the picker contract the screens call and PickedMedia, the value every pick yields.
 * PickedMedia keeps the uri as a string and reads its content only when bytes is called, through
 * the app context's content resolver. It needs no activity.
 */
package ir.cyritro.app.platform

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileNotFoundException

/**
 * Opens the system pickers and the camera. Each call answers through onResult, with an empty list
 * when the user cancels; onError gets a Persian message when the request cannot be made at all.
 */
interface MediaPickerController {
    /**
     * The defaults ask for one image with errors ignored, so a caller that wants a multi-pick must
     * pass multiple and maxCount.
     */
    fun pickImages(
        multiple: Boolean = false,
        maxCount: Int = 1,
        onError: (String) -> Unit = {},
        onResult: (List<PickedMedia>) -> Unit
    )

    fun pickVideo(onError: (String) -> Unit, onResult: (List<PickedMedia>) -> Unit)

    /**
     * Unlike the other requests, this one takes no onError callback.
     */
    fun pickDocument(mimeTypes: List<String>, onResult: (List<PickedMedia>) -> Unit)

    fun takePhoto(onError: (String) -> Unit, onResult: (List<PickedMedia>) -> Unit)

    /** Records a video with the camera, answered as takePhoto answers. */
    fun takeVideo(onError: (String) -> Unit, onResult: (List<PickedMedia>) -> Unit)
}

/**
 * One picked file. fileName and mimeType are empty when the provider does not tell them, and
 * fileSize is null when the size is unknown.
 */
data class PickedMedia(
    val uri: String,
    val fileName: String,
    val mimeType: String,
    val fileSize: Long?,
) {
    /**
     * Checks only the MIME prefix, so an empty mimeType counts as not video.
     */
    fun isVideo(): Boolean = mimeType.startsWith("video/")

    /**
     * Reads the whole file, off the main thread, each time it is called.
     */
    suspend fun bytes(): ByteArray = withContext(Dispatchers.IO) {
        // A null stream becomes FileNotFoundException carrying the uri string. Other resolver
        // errors reach the caller unchanged.
        val input = AndroidAppContext.appContext.contentResolver.openInputStream(Uri.parse(uri))
            ?: throw FileNotFoundException(uri)
        // use closes the stream even when reading throws. The whole file is held in memory at
        // once.
        input.use { it.readBytes() }
    }
}
