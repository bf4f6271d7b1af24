/*
 * Adapts a two-argument callback that receives a Composer and an Int into a call to
 * myGalleryScreenAction0 with the four captured values.
 */
package ir.cyritro.app.screens

import androidx.compose.runtime.Composer

class MyGalleryScreenLambda0(val firstInt: Int, val secondInt: Int, val longValue: Long, val text: String) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as Composer
        val intValue = second as Int
        return myGalleryScreenAction0(text, longValue, firstInt, secondInt, composer, intValue)
    }
}
