/*
 * Holds the permission modal's visibility, permission and target screen; by default it is hidden
 * and both strings are null.
 */
package ir.cyritro.app.screens

private data class PermissionModalState(
    val visible: Boolean = false,
    val permission: String? = null,
    val targetScreen: String? = null,
)
