/*
 * Captures one scope or modifier, a Long, three Strings, a callback and an int, then draws a row
 * item body chosen by classId. The two constructors fill the same slots from different argument
 * orders.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ir.cyritro.app.screens.galleryItemLambda
import ir.cyritro.app.screens.manageGalleryItemsLambda

/**
 * Composable row item body from ImageUploadPartsKt, or the matching item body
 * of GalleryItemScreenKt / ManageGalleryItemsScreenKt.
 */
class ImageUploadPartsRowLambda private constructor(
    val classId: Int,
    val value0: Any?,
    val value1: Long,
    val value2: String,
    val value3: String,
    val value4: String,
    val value5: Function0<Unit>,
    val value6: Int
) : Function2<Composer, Int, Unit> {

    // cId=0: RowScope version for ImageUploadPartsKt
    constructor(sc: RowScope, longNum: Long, str1: String, str2: String, str3: String, f0: Function0<Unit>, p0: Int)
        : this(classId = 0, value0 = sc, value1 = longNum, value2 = str1, value3 = str2, value4 = str3, value5 = f0, value6 = p0)

    // cId=1: GalleryItemScreenKt version
    // any other cId: ManageGalleryItemsScreenKt version
    constructor(mod: Modifier, str1: String, longNum: Long, str2: String, str3: String, f0: Function0<Unit>, p0: Int, cId: Int)
        : this(classId = cId, value0 = mod, value1 = longNum, value2 = str1, value3 = str2, value4 = str3, value5 = f0, value6 = p0)

    /**
     * Case 0 casts value0 to RowScope, so it works only for instances built by the RowScope
     * constructor; it passes the Long before the first String.
     */
    override fun invoke(p1: Composer, p2: Int): Unit = when (classId) {
        0 -> applyImageUploadRowContent(
            value0 as RowScope, value1, value2, value3, value4, value5, value6, p1, p2
        )
        // Cases 1 and else pass value2 before value1, giving the String-then-Long order of the
        // Modifier constructor; any cId other than 0 or 1 shows the manage-gallery body.
        1 -> galleryItemLambda(
            value0 as Modifier, value2, value1, value3, value4, value5, value6, p1, p2
        )
        else -> manageGalleryItemsLambda(
            value0 as Modifier, value2, value1, value3, value4, value5, value6, p1, p2
        )
    }
}
