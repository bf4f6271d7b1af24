/*
 * Serializable reply carrying a portfolio id, a success flag and an optional message.
 */
package ir.cyritro.app.data.model

import kotlinx.serialization.Serializable

/**
 * Absent JSON keys decode as PortfolioId 0, Success true and Message null.
 */
@Serializable
data class PortfolioMutationResponse(
    val PortfolioId: Int = 0,
    val Success: Boolean = true,
    val Message: String? = null
)
