/*
 * Describes an image by id and URI, with optional metadata and an optional suspending loader for
 * its bytes.
 */
package ir.cyritro.app.ui

data class ImageItem(
    val id: String,
    val uri: String,
    val name: String? = null,
    val type: String? = null,
    val size: Long? = null,
    val readBytes: (suspend () -> ByteArray)? = null
) {
    /**
     * Returns null when no loader was supplied; otherwise suspends until the loader returns.
     */
    suspend fun bytesOrNull(): ByteArray? = readBytes?.invoke()

    fun isLocal(): Boolean = !uri.startsWith("http://") && !uri.startsWith("https://")
}
