/*
 * Holds the integer sizing values for an OTP input layout as one value.
 */
package ir.cyritro.app.ui

internal data class OTPDimensions(
    val inputSize: Int,
    val gap: Int,
    val fontSize: Int,
    val containerPadding: Int
)
