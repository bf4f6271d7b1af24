/*
 * Holds the outcome of a link attempt; the handler sets error only on failures.
 */
package ir.cyritro.app.services

data class LinkResult(val success: Boolean, val error: String? = null)
