/*
 * Holds reusable composable lambdas for the product details screen. Two of them build section
 * header rows: each puts a round gradient badge beside a bold Persian title. The badge's content
 * is a separate BoxScope lambda that centres an icon. A fifth row lambda gives a retry button its
 * refresh icon and label. Each header lambda passes its badge lambda by reference, so changing a
 * badge changes only its own header.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.productdetail.pdDark
import ir.cyritro.app.screens.productdetail.pdGold
import ir.cyritro.app.screens.productdetail.pdSurface
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rnShadow

object ComposableSingletonsProductDetailsScreenKt {
    /**
     * Fills the whole badge and centres the icon, so the icon stays in the middle whatever size
     * the outer gradient is given.
     */
    val `lambda$_239448270$shared`: @Composable BoxScope.() -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            MaterialIcons("info", 26.0f, pdSurface)
        }
    }

    /**
     * Specifications header: a 50dp pink gradient circle with a shadow on the same CircleShape,
     * then the title at 24sp. absolutePadding keeps the 15dp gap on the physical left even under
     * right-to-left layout.
     */
    val `lambda$_33630863$shared`: @Composable RowScope.() -> Unit = {
        LinearGradient(
            listOf(Color(0xFFE91E63), Color(0xFFAD1457)),
            Modifier.absolutePadding(left = 15.dp).size(50.dp).rnShadow(15.0f, CircleShape),
            shape = CircleShape,
            content = `lambda$_239448270$shared`
        )
        AppText("مشخصات محصول", fontSize = 24.sp, color = pdDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
    }

    /**
     * Retry content in white. The 8dp gap sits on the label's physical right edge, whatever the
     * layout direction.
     */
    val `lambda$_623701619$shared`: @Composable RowScope.() -> Unit = {
        MaterialIcons("refresh", 20.0f, Color.White)
        AppText("تلاش مجدد", Modifier.absolutePadding(right = 8.dp), 16.sp, Color.White, RNFonts.Yekan_Bakh_Bold)
    }

    /**
     * Same centring as the info badge, but with a 22-size star icon.
     */
    val `lambda$_1165922165$shared`: @Composable BoxScope.() -> Unit = {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            MaterialIcons("star", 22.0f, pdSurface)
        }
    }

    /**
     * Rating header, smaller than the specifications one (44dp circle, 12dp gap, 17sp title) and
     * with no shadow. The gold fades to 80% alpha across the gradient.
     */
    val `lambda$_1247468982$shared`: @Composable RowScope.() -> Unit = {
        LinearGradient(
            listOf(pdGold, pdGold.copy(alpha = 0.8f)),
            Modifier.absolutePadding(left = 12.dp).size(44.dp),
            shape = CircleShape,
            content = `lambda$_1165922165$shared`
        )
        AppText("امتیاز محصول", fontSize = 17.sp, color = pdDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
}

// The compose plugin generates a class of the $-name for ProductDetailsScreen.kt, so the object
// carries the plain name and the $-name stays usable through this alias.
typealias `ComposableSingletons$ProductDetailsScreenKt` = ComposableSingletonsProductDetailsScreenKt
