/*
 * Both taps pass the card's JSON element unchanged to the caller's onClick, which decides where it
 * leads.
 */
package ir.cyritro.app.screens.member

import kotlinx.serialization.json.JsonElement

// A member card tap and its details link hand the card's element to onClick.
internal fun openMember(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
internal fun openMemberDetails(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
