/*
 * Two RowScope extension composables, so they can only be called from a Row's content, which also
 * gives them Modifier.weight. Each one lays out a fixed arrangement of TeachingPulse calls, one
 * for the leading part of a row and one for the trailing part.
 */
package ir.cyritro.app.screens.myteachingcourses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.TeachingPulseRowLeading() {
    // absolutePadding applies the left padding the same way in both left-to-right and
    // right-to-left layouts.
    TeachingPulse(Modifier.absolutePadding(left = 8.dp), 32.dp, 32f, fR = 8f)
    // A weight of 1f gives the column the width left over after the fixed 32.dp item. The three
    // stacked calls step their alpha down from 0.9 to 0.7 to 0.4.
    Column(Modifier.weight(1f), Arrangement.Top, Alignment.Start) {
        TeachingPulse(Modifier.padding(bottom = 4.dp), fW = 13f, alpha = 0.9f, fR = 4f)
        TeachingPulse(Modifier.padding(bottom = 4.dp), fW = 13f, alpha = 0.7f, fR = 4f)
        TeachingPulse(Modifier.padding(bottom = 3.dp), fW = 12f, alpha = 0.4f, fR = 4f)
    }
}

@Composable
internal fun RowScope.TeachingPulseRowTrailing() {
    TeachingPulse(Modifier.absolutePadding(left = 4.dp), 14.dp, 14f, fR = 7f)
    TeachingPulse(w = 60.dp, fW = 11f, fR = 4f)
}
