package ir.cyritro.app.theme

import androidx.compose.ui.graphics.Color

// Java cannot box or unbox a Compose Color itself; CyritroColors uses these two to hold its
// values as Color fields that Kotlin reads directly.

/** The packed value as a boxed Color. */
fun boxedColor(packed: Long): Any = Color(packed.toULong())

/** The packed value of a boxed Color. */
fun packedColor(color: Any): Long = (color as Color).value.toLong()
