/*
 * Supplies a page count for list, from galleryItemPageCount when classId is 0, otherwise from
 * productDetailsPageCount.
 */
package ir.cyritro.app.screens

internal class GalleryItemScreenLambda8(private val list: List<*>, private val classId: Int) : () -> Int {
    override fun invoke(): Int = when (this.classId) {
        0 -> galleryItemPageCount(list)
        else -> productDetailsPageCount(list)
    }
}
