package ir.cyritro.app.screens.membergroup

import kotlinx.serialization.json.JsonElement

// A member group card tap hands the card's element to onClick.
internal fun openMemberGroup(onClick: (JsonElement) -> Unit, element: JsonElement) = onClick(element)
