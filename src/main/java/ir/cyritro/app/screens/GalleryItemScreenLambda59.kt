/*
 * Captures a count and two strings and, when invoked as a composable lambda, forwards them with
 * the composer and changed flags to a titled-content function picked by classId.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

import ir.cyritro.app.screens.products.productsTitledContent
import ir.cyritro.app.screens.subscription.subscriptionTitledContent

internal class GalleryItemScreenLambda59(private val count: Int, private val classId: Int, private val first: String, private val second: String) : Function2<Composer, Int, Any?> {
    override fun invoke(
        p1: Composer, p2: Int,
    ): Any? = when (this.classId) {
        // The call order differs from the constructor's: both strings come first, then count.
        0 -> galleryItemTitledContent(first, second, count, p1, p2)
        1 -> editContactInfoTitledContent(first, second, count, p1, p2)
        2 -> productsTitledContent(first, second, count, p1, p2)
        else -> subscriptionTitledContent(first, second, count, p1, p2)
    }
}
