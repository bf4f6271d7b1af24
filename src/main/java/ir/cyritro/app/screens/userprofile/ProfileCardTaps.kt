/*
 * Card-tap handlers for the user profile. Each takes the callback and the tapped card's JSON
 * element and calls the callback once with that element, unchanged.
 */
package ir.cyritro.app.screens.userprofile

import kotlinx.serialization.json.JsonElement

// A tap on one of the profile's course, order, product, member or group cards hands the card's
// element to onClick.
internal fun openProfileCourse(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
/**
 * These share the shape of openProfileCourse, and only the name tells which card kind each one
 * serves.
 */
internal fun openProfileOrder(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
internal fun openProfileProduct(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
internal fun openProfileMember(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
internal fun openProfileGroup(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
