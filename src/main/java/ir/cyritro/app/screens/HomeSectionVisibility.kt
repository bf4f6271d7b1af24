/*
 * Holds one visibility flag per home section; all seven default to false.
 */
package ir.cyritro.app.screens

internal data class HomeSectionVisibility(
    val memberGroup: Boolean = false,
    val courses: Boolean = false,
    val products: Boolean = false,
    val blog: Boolean = false,
    val portfolios: Boolean = false,
    val gallery: Boolean = false,
    val members: Boolean = false
)
