/*
 * Holds one group as an integer id and name, compared by value.
 */
package ir.cyritro.app.screens.aboutme

data class AboutMeGroup(val id: Int, val name: String)
