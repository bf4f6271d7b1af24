/*
 * Describes one resume document category by numeric id, display name and description.
 */
package ir.cyritro.app.screens

internal data class ResumeDocType(val id: Int, val name: String, val description: String)
