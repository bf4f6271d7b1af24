/*
 * Renders one loading row for a lazy list, with a spinner and a Persian label side by side in one
 * centred Row. It is an extension on LazyItemScope, so it can only be called where that scope is
 * the receiver, such as inside a lazy list item block.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts

/**
 * Loading row of the registrations list: small spinner + Persian
 * "loading..." label, centered.
 */
@Composable
internal fun LazyItemScope.RegistrationsLoadingItem() {
    // fillMaxWidth together with Arrangement.Center centres the spinner and label pair across the
    // full item width. The 20.dp padding applies on all four sides, so the row is 40.dp taller
    // than its tallest child.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 18.dp size and 2.dp stroke shrink the Material indicator so it sits inline with the
        // text. Its colour is a fixed ARGB literal, not a theme value.
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = Color(0xFF667EEA),
            strokeWidth = 2.dp,
        )
        // absolutePadding puts the 10.dp on the physical left whatever the layout direction is,
        // unlike start padding, which flips in right-to-left layouts.
        AppText(
            text = "در حال بارگذاری...",
            modifier = Modifier.absolutePadding(left = 10.dp),
            fontSize = 14.sp,
            color = Color(0xFF666666),
            fontFamily = RNFonts.Yekan_Bakh_Regular,
            textAlign = TextAlign.Right,
        )
    }
}
