/*
 * Turns the Java RatingColors palette's packed Long colours into Color values for Kotlin code,
 * reading the palette through its single instance.
 */
package ir.cyritro.app.ui

import androidx.compose.ui.graphics.Color

/**
 * Source-form view of the Java RatingColors palette. RatingComponent imports it as RatingColors,
 * so `RatingColors.gold` reads the packed value of the Java getter as a Color.
 */
internal object RatingColorsView {
    private val colors = RatingColors.INSTANCE

    /**
     * toULong keeps all 64 bits, so Color gets back exactly the packed value the getter returned
     * as a Long.
     */
    val primary: Color get() = Color(colors.primary_0d7_KjU.toULong())
    val gold: Color get() = Color(colors.gold_0d7_KjU.toULong())
    val silver: Color get() = Color(colors.silver_0d7_KjU.toULong())
    val white: Color get() = Color(colors.white_0d7_KjU.toULong())
    val dark: Color get() = Color(colors.dark_0d7_KjU.toULong())
    val gray: Color get() = Color(colors.gray_0d7_KjU.toULong())
    val primaryButton: Color get() = Color(colors.primaryButton_0d7_KjU.toULong())
    val primaryDarkButton: Color get() = Color(colors.primaryDarkButton_0d7_KjU.toULong())
}
