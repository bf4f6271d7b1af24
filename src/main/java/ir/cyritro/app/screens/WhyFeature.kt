/*
 * Holds the icon, title and description text for one feature entry.
 */
package ir.cyritro.app.screens

internal data class WhyFeature(val icon: String, val title: String, val description: String)
