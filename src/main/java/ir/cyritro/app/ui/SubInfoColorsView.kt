/*
 * Turns the Java SubInfoColors palette's packed Long colours into Color values, one getter per
 * colour. A new Color is built on every read. The capitalised names return the same values as
 * their lower-case twins.
 */
package ir.cyritro.app.ui

import androidx.compose.ui.graphics.Color

/**
 * Source-form view of the Java SubInfoColors palette. Kotlin files import it as SubInfoColors, so
 * `SubInfoColors.dark` reads the packed value of the Java getter as a Color.
 */
internal object SubInfoColorsView {
    /**
     * Fetched once when the object is first used; each getter then reads the palette's current
     * value through it.
     */
    private val colors = SubInfoColors.INSTANCE

    val primary: Color get() = Color(colors.primary_0d7_KjU.toULong())
    val primaryLight: Color get() = Color(colors.primaryLight_0d7_KjU.toULong())
    val dark: Color get() = Color(colors.dark_0d7_KjU.toULong())
    val medium: Color get() = Color(colors.medium_0d7_KjU.toULong())
    val light: Color get() = Color(colors.light_0d7_KjU.toULong())
    val success: Color get() = Color(colors.success_0d7_KjU.toULong())
    val warning: Color get() = Color(colors.warning_0d7_KjU.toULong())
    val error: Color get() = Color(colors.error_0d7_KjU.toULong())
    val gradientStart: Color get() = Color(colors.gradientStart_0d7_KjU.toULong())
    val gradientEnd: Color get() = Color(colors.gradientEnd_0d7_KjU.toULong())

    // The SubscriptionInfo screen body names the same colours with a capital first letter.
    @get:JvmName("getPrimaryCapital")
    val Primary: Color get() = primary
    /**
     * Dark and dark would both have the getter getDark on the JVM, so each capitalised getter
     * takes its own JvmName.
     */
    @get:JvmName("getDarkCapital")
    val Dark: Color get() = dark
    @get:JvmName("getMediumCapital")
    val Medium: Color get() = medium
    @get:JvmName("getGradientStartCapital")
    val GradientStart: Color get() = gradientStart
    @get:JvmName("getGradientEndCapital")
    val GradientEnd: Color get() = gradientEnd

    /** White: the screen's light text and the faint track behind the progress bar. */
    val Background: Color get() = Color.White
}
