/*
 * Lets fifteen single-argument callbacks from several screens share one class that captures a
 * Float, with classId choosing the body that runs. Most bodies take a GraphicsLayerScope along
 * with the captured value. classId 10 takes a LazyListScope for the home job slider instead.
 * invoke casts the argument without checking it, so each classId must be paired with the scope
 * type its body expects.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import ir.cyritro.app.screens.courseDetailsGraphicsLayer
import ir.cyritro.app.screens.galleryItemGraphicsLayerA
import ir.cyritro.app.screens.galleryItemGraphicsLayerB
import ir.cyritro.app.screens.galleryItemGraphicsLayerC
import ir.cyritro.app.screens.galleryItemGraphicsLayerD
import ir.cyritro.app.screens.galleryItemGraphicsLayerE
import ir.cyritro.app.screens.manageGalleryItemGraphicsLayerA
import ir.cyritro.app.screens.manageGalleryItemGraphicsLayerB
import ir.cyritro.app.screens.welcomeIntroGraphicsLayer
import ir.cyritro.app.screens.home.homeJobSliderLazyList
import ir.cyritro.app.screens.products.productsGraphicsLayer
import ir.cyritro.app.screens.userprofile.userProfileSkeletonGraphicsLayer
import kotlin.jvm.functions.Function1

/**
 * The single value field feeds whichever branch runs, so each instance serves exactly one layer or
 * list callback.
 */
class RatingComponentKtExternalSyntheticLambda3(
    val value: Float,
    // Selects which lambda body this instance runs.
    val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // Any classId other than 0 through 13, negatives included, reaches the else branch and
        // runs imageUploadGraphicsLayerB.
        when (this.classId) {
            0 -> return ratingComposableGraphicsLayer(this.value, p1 as GraphicsLayerScope)
            1 -> return courseDetailsGraphicsLayer(this.value, p1 as GraphicsLayerScope)
            2 -> return galleryItemGraphicsLayerA(this.value, p1 as GraphicsLayerScope)
            3 -> return galleryItemGraphicsLayerB(this.value, p1 as GraphicsLayerScope)
            4 -> return galleryItemGraphicsLayerC(this.value, p1 as GraphicsLayerScope)
            5 -> return galleryItemGraphicsLayerD(this.value, p1 as GraphicsLayerScope)
            6 -> return galleryItemGraphicsLayerE(this.value, p1 as GraphicsLayerScope)
            7 -> return manageGalleryItemGraphicsLayerA(this.value, p1 as GraphicsLayerScope)
            8 -> return manageGalleryItemGraphicsLayerB(this.value, p1 as GraphicsLayerScope)
            9 -> return welcomeIntroGraphicsLayer(this.value, p1 as GraphicsLayerScope)
            // This is the only branch whose argument is a LazyListScope, so passing a
            // GraphicsLayerScope with classId 10 throws a ClassCastException.
            10 -> return homeJobSliderLazyList(this.value, p1 as LazyListScope)
            11 -> return productsGraphicsLayer(this.value, p1 as GraphicsLayerScope)
            12 -> return userProfileSkeletonGraphicsLayer(this.value, p1 as GraphicsLayerScope)
            // 13 and the else branch are the two image upload layers, which share the captured
            // value.
            13 -> return imageUploadGraphicsLayerA(this.value, p1 as GraphicsLayerScope)
            else -> return imageUploadGraphicsLayerB(this.value, p1 as GraphicsLayerScope)
        }
    }
}
