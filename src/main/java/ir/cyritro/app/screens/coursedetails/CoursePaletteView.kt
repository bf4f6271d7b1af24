/*
 * Exposes the course palette as Compose Colors. Each property wraps the palette's Long getter with
 * Color(ULong), which takes the bits as a packed colour value, on every read. Capitalised aliases
 * return the same colours. A few fixed neutrals sit beside the palette for the course screens.
 */
package ir.cyritro.app.screens.coursedetails

import androidx.compose.ui.graphics.Color

/**
 * Source-form view of the Java CoursePalette. Kotlin files import it as CoursePalette, so
 * `CoursePalette.primary` reads the packed value of the Java getter as a Color.
 */
internal object CoursePaletteView {
    /**
     * Read once, when the object is first used; every later property read goes through this one
     * instance.
     */
    private val palette = CoursePalette.INSTANCE

    val primary: Color get() = Color(palette.primary_0d7_KjU.toULong())
    val secondary: Color get() = Color(palette.secondary_0d7_KjU.toULong())
    val tertiary: Color get() = Color(palette.tertiary_0d7_KjU.toULong())
    val surface: Color get() = Color(palette.surface_0d7_KjU.toULong())
    val success: Color get() = Color(palette.success_0d7_KjU.toULong())
    val warning: Color get() = Color(palette.warning_0d7_KjU.toULong())
    val error: Color get() = Color(palette.error_0d7_KjU.toULong())
    val info: Color get() = Color(palette.info_0d7_KjU.toULong())
    val desc: Color get() = Color(palette.desc_0d7_KjU.toULong())
    val money: Color get() = Color(palette.money_0d7_KjU.toULong())
    val place: Color get() = Color(palette.place_0d7_KjU.toULong())
    val phone: Color get() = Color(palette.phone_0d7_KjU.toULong())
    val group: Color get() = Color(palette.group_0d7_KjU.toULong())
    val category: Color get() = Color(palette.category_0d7_KjU.toULong())
    val gold: Color get() = Color(palette.gold_0d7_KjU.toULong())
    val like: Color get() = Color(palette.like_0d7_KjU.toULong())

    // Some course-details parts name the same colours with a capital first letter.
    @get:JvmName("getErrorCapital")
    val Error: Color get() = error
    /**
     * Without the explicit JvmName, Error and error would both compile to a getter named getError
     * and clash; the same holds for Info and Gold.
     */
    @get:JvmName("getInfoCapital")
    val Info: Color get() = info
    @get:JvmName("getGoldCapital")
    val Gold: Color get() = gold

    // Text and neutral colours the parts use beside the palette: the dark title text of the
    // course screens, the grey of hints and the light grey of placeholders.
    val title: Color get() = Color(0xFF2C3E50)
    /**
     * textPrimary and title hold the same value, so a change to one does not reach the other.
     */
    val textPrimary: Color get() = Color(0xFF2C3E50)
    val hint: Color get() = Color(0xFF7F8C8D)
    val gray100: Color get() = Color(0xFFF1F2F6)
}
