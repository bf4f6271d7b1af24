/*
 * Holds resume screen data: document types, uploaded file lists keyed by integer, and an optional
 * error, all empty or null by default.
 */
package ir.cyritro.app.screens

import ir.cyritro.app.screens.myresume.ResumeUploadedFile

internal data class ResumeSnapshot(
    val types: List<ResumeDocType> = emptyList(),
    val files: Map<Int, List<ResumeUploadedFile>> = emptyMap(),
    val error: String? = null
)
