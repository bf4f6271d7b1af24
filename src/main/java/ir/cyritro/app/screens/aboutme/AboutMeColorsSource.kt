/*
 * Exposes the about-me colours as Compose Colors. The AboutMeColors property resolves to
 * AboutMeColorValues. That object reads each Long from the AboutMeColorsClass singleton and wraps
 * it with Color(ULong), so the bits are taken as Compose's packed colour value.
 */
package ir.cyritro.app.screens.aboutme

import androidx.compose.ui.graphics.Color

/** The compiled colour class, named apart from the [AboutMeColors] value below. */
private typealias AboutMeColorsClass = AboutMeColors

/**
 * Kotlin callers read the colours in source form (`AboutMeColors.surface`, `AboutMeColors.icon(name)`).
 * In an expression this value stands for the compiled class AboutMeColors.java, whose getters return
 * packed colours; in a type, `AboutMeColors` is still that class.
 */
@Suppress("REDECLARATION")
internal val AboutMeColors: AboutMeColorValues get() = AboutMeColorValues

/** The colours of AboutMeColors.java as Compose colours. */
internal object AboutMeColorValues {
    /**
     * This is a getter, so every colour read looks up the singleton again and keeps no state of
     * its own.
     */
    private val INSTANCE: AboutMeColorsClass get() = AboutMeColorsClass.INSTANCE

    /**
     * The Long is converted to ULong bit for bit before Color uses it, so no value is rescaled.
     */
    val primary: Color get() = Color(INSTANCE.getPrimary_0d7_KjU().toULong())
    val surface: Color get() = Color(INSTANCE.getSurface_0d7_KjU().toULong())
    val success: Color get() = Color(INSTANCE.getSuccess_0d7_KjU().toULong())
    val error: Color get() = Color(INSTANCE.getError_0d7_KjU().toULong())

    /** The tint of an info card's icon, by its name (see AboutMeColors.java). */
    fun icon(iconName: String): Color = Color(INSTANCE.icon_vNxB06k(iconName).toULong())
}
