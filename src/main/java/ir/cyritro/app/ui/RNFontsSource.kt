/*
 * Lets Kotlin code read the app's font families by property name inside composition, forwarding
 * each read to a getter on the RNFonts class with the current composer. In expressions, the
 * top-level RNFonts value shadows the class name and resolves to the RNFontFamilies object. The
 * class itself stays reachable through INSTANCE and the private alias. Every other spelling or
 * weight resolves to the bold, extra bold or regular family, so each read ends at one of three
 * class getters.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.text.font.FontFamily

/** The compiled font class, named apart from the [RNFonts] value below. */
private typealias RNFontsClass = RNFonts

/**
 * Kotlin callers write the fonts in source form (`RNFonts.Yekan_Bakh_Bold`). In an expression this
 * value stands for the compiled class RNFonts.java, whose getters take the composer by hand; in a
 * type, `RNFonts` is still that class.
 */
@Suppress("REDECLARATION")
val RNFonts: RNFontFamilies get() = RNFontFamilies

/**
 * The families of RNFonts.java in source form. Each is built anew on every read, as the Java
 * getters do.
 */
object RNFontFamilies {
    /** The compiled instance, for callers that pass the composer themselves. */
    val INSTANCE: RNFontsClass get() = RNFontsClass.INSTANCE

    val Yekan_Bakh_Bold: FontFamily
        /**
         * Reads currentComposer, so this getter works only inside a composable. All three families
         * pass the same changed value, 6.
         */
        @Composable get() = INSTANCE.getYekan_Bakh_Bold(currentComposer, 6)

    val Yekan_Bakh_ExtraBold: FontFamily
        @Composable get() = INSTANCE.getYekan_Bakh_ExtraBold(currentComposer, 6)

    val Yekan_Bakh_Regular: FontFamily
        @Composable get() = INSTANCE.getYekan_Bakh_Regular(currentComposer, 6)

    /** The plain name is the regular family. */
    val Yekan_Bakh: FontFamily
        @Composable get() = Yekan_Bakh_Regular

    /** There is no medium file: like Iran_sans medium, it is the regular family. */
    val Yekan_Bakh_Medium: FontFamily
        @Composable get() = Yekan_Bakh_Regular

    /** There is no semibold file: it is the bold family. */
    val Yekan_Bakh_SemiBold: FontFamily
        @Composable get() = Yekan_Bakh_Bold

    /**
     * Without the JvmName, this getter and the upper-case Yekan_Bakh_Bold's would both be
     * getYekan_Bakh_Bold on the JVM, and the two would clash.
     */
    @get:JvmName("yekanBakhBoldLower")
    val yekan_Bakh_Bold: FontFamily
        @Composable get() = Yekan_Bakh_Bold

    @get:JvmName("yekanBakhExtraBoldLower")
    val yekan_Bakh_ExtraBold: FontFamily
        @Composable get() = Yekan_Bakh_ExtraBold

    @get:JvmName("yekanBakhRegularLower")
    val yekan_Bakh_Regular: FontFamily
        @Composable get() = Yekan_Bakh_Regular

    /** The Java getters called without the composer. */
    @Composable
    @JvmName("yekanBakhBold")
    fun getYekan_Bakh_Bold(): FontFamily = Yekan_Bakh_Bold

    @Composable
    @JvmName("yekanBakhRegular")
    fun getYekan_Bakh_Regular(): FontFamily = Yekan_Bakh_Regular

    /** The Java getters with the composer passed by hand. */
    @JvmName("yekanBakhBoldCompiled")
    fun getYekan_Bakh_Bold(composer: Composer, changed: Int): FontFamily =
        INSTANCE.getYekan_Bakh_Bold(composer, changed)

    @JvmName("yekanBakhRegularCompiled")
    fun getYekan_Bakh_Regular(composer: Composer, changed: Int): FontFamily =
        INSTANCE.getYekan_Bakh_Regular(composer, changed)
}
