package ir.cyritro.app.screens

import androidx.compose.runtime.MutableIntState

// Int callbacks on a MutableIntState, picked by classId
class IntStateLambda(val state: MutableIntState, val classId: Int) : Function1<Any?, Any?> {
    /**
     * p1 must be a non-null Int, or the cast throws. Every classId of 4 or above uses the last
     * update.
     */
    override fun invoke(p1: Any?): Any? {
        val value = p1 as Int
        return when (classId) {
            0 -> allCoursesIntStateUpdate(state, value)
            1 -> allGalleriesIntStateUpdate(state, value)
            2 -> galleryItemIntStateUpdate(state, value)
            3 -> productDetailsIntStateUpdate(state, value)
            else -> productDetailsSecondIntStateUpdate(state, value)
        }
    }
}

// The page and image pickers' setters: AllCoursesScreen's page, AllGalleriesScreen's current page,
// GalleryItemScreen's full-screen image and ProductDetailsScreen's selected image, from the gallery
// and from the thumbnails.
private fun allCoursesIntStateUpdate(page: MutableIntState, value: Int) { page.intValue = value }

private fun allGalleriesIntStateUpdate(currentPage: MutableIntState, value: Int) { currentPage.intValue = value }

private fun galleryItemIntStateUpdate(fullscreenIndex: MutableIntState, value: Int) { fullscreenIndex.intValue = value }

private fun productDetailsIntStateUpdate(selectedImage: MutableIntState, value: Int) { selectedImage.intValue = value }

private fun productDetailsSecondIntStateUpdate(selectedImage: MutableIntState, value: Int) { selectedImage.intValue = value }
