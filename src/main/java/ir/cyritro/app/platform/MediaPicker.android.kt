/*
 * Android helpers for media picking. buildPickedMedia turns a picked Uri into PickedMedia, and
 * findLifecycleOwner walks a context's wrapper chain to its LifecycleOwner.
 */
package ir.cyritro.app.platform

import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.LifecycleOwner
import java.io.File

/**
 * Describes a picked URI by its display name and size, as the provider reports them. The MIME
 * type given wins over the one the provider reports.
 */
internal fun buildPickedMedia(context: Context, uri: Uri, mimeType: String? = null): PickedMedia {
    val resolver = context.contentResolver
    var name: String? = null
    var size: Long? = null
    // file: URIs are read straight from disk. Other schemes go through a resolver query, where
    // column 0 is the name and column 1 the size, in the projected order.
    if (uri.scheme == ContentResolver.SCHEME_FILE) {
        val file = File(uri.path ?: "")
        name = file.name
        size = file.length()
    } else {
        // A null cursor or an empty one leaves name and size null, so the fallbacks below decide
        // them.
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                name = cursor.getString(0)
                // A size the provider leaves unset stays null rather than 0.
                size = if (cursor.isNull(1)) null else cursor.getLong(1)
            }
        }
    }
    return PickedMedia(
        uri = uri.toString(),
        fileName = name ?: uri.lastPathSegment ?: "",
        mimeType = mimeType ?: resolver.getType(uri) ?: "",
        fileSize = size,
    )
}

/**
 * The activity (or other lifecycle owner) a view's context wraps, if any.
 */
fun findLifecycleOwner(context: Context): LifecycleOwner? {
    var current: Context? = context
    while (current != null) {
        if (current is LifecycleOwner) return current
        // Stops at a context that is neither a LifecycleOwner nor a ContextWrapper, and the loop
        // then returns null.
        current = (current as? ContextWrapper)?.baseContext
    }
    return null
}
