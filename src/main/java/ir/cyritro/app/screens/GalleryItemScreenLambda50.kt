/*
 * Adapts a string callback to an untyped one-argument function, sending the cast argument to
 * galleryItemTextCallback for classId 0, otherwise productDetailsTextCallback.
 */
package ir.cyritro.app.screens

internal class GalleryItemScreenLambda50(private val function: (String) -> Unit, private val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (this.classId) {
        0 -> galleryItemTextCallback(this.function, p1 as String)
        else -> productDetailsTextCallback(this.function, p1 as String)
    }
}
