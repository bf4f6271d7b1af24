package ir.cyritro.app.services

import kotlinx.serialization.json.JsonElement

/** Standard result wrapper for service calls */
data class ServiceResult(
    val success: Boolean,
    val data: JsonElement? = null,
    val message: String? = null
)
