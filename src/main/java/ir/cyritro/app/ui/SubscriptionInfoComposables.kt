/*
 * Builds parts of a screen listing enrolled students: a white delete-student row inside a box, a
 * spinner cell and an empty-state cell for a lazy grid. Colors come from SubInfoColors and fonts
 * from RNFonts. The row and box bodies are also stored as top-level lambdas, which the singleton
 * object runs with an explicit Composer and changed flags.
 */
package ir.cyritro.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.ui.SubInfoColorsView as SubInfoColors

@Composable
internal fun BoxScope.SubscriptionInfoBox() {
    // spacedBy with CenterHorizontally puts 10dp between icon and label and centers the pair
    // within the full width.
    RowReverse(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) { DeleteSearchContent() }
}

@Composable
private fun RowScope.DeleteSearchContent() {
    // Icon and label are both white, so they show only on a colored background.
    MaterialIcons(
        name = "delete",
        size = 20f,
        tint = Color.White
    )
    AppText(
        text = "حذف دانشجو",
        fontSize = 16.sp,
        fontFamily = RNFonts.yekan_Bakh_Bold,
        color = Color.White
    )
}

@Composable
private fun LazyGridItemScope.LoadingIndicatorItem() {
    // A 20dp spinner plus 20dp of padding above and below makes this cell about 60dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = SubInfoColors.primary,
            strokeWidth = 2.dp
        )
    }
}

@Composable
private fun LazyGridItemScope.EmptySubscriptionItem() {
    // The two padding calls add up: 20dp on each side and 100dp at the top, which pushes the
    // message down from the grid's top.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(top = 100.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        MaterialIcons(
            name = "people-outline",
            size = 80f,
            tint = SubInfoColors.light
        )
        AppText(
            text = "هنوز هیچ دانشجویی ثبت‌نام نکرده",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, bottom = 10.dp),
            fontSize = 18.sp,
            fontFamily = RNFonts.yekan_Bakh_Bold,
            color = SubInfoColors.dark,
            maxLines = 3
        )
        // With lineHeight 24.sp and at most three lines, the explanation takes up to about 72sp of
        // height.
        AppText(
            text = "وقتی دانشجویان در این دوره ثبت‌نام کنند، اینجا نمایش داده می‌شوند",
            modifier = Modifier
                .fillMaxWidth(),
            fontSize = 15.sp,
            fontFamily = RNFonts.yekan_Bakh_Regular,
            color = SubInfoColors.medium,
            maxLines = 3,
            lineHeight = 24.sp
        )
    }
}

/**
 * Being top-level vals, these lambdas are created once and reused on every call.
 */
private val deleteSearchRow: @Composable RowScope.() -> Unit = { DeleteSearchContent() }

private val subscriptionInfoBox: @Composable BoxScope.() -> Unit = { SubscriptionInfoBox() }

/**
 * The shared bodies as compiled lambda classes call them: the delete label row and the delete
 * button box.
 */
internal object ComposableSingletonsSubscriptionInfoKt {
    /**
     * The unchecked cast throws ClassCastException at call time if the lambda does not take these
     * three arguments.
     */
    @Suppress("UNCHECKED_CAST")
    fun rowItem1(scope: RowScope, composer: Composer, changed: Int): Any? =
        (deleteSearchRow as Function3<RowScope, Composer, Int, Any?>)(scope, composer, changed)

    /**
     * Works the same as rowItem1, running SubscriptionInfoBox in the given BoxScope.
     */
    @Suppress("UNCHECKED_CAST")
    fun boxItem1(scope: BoxScope, composer: Composer, changed: Int): Any? =
        (subscriptionInfoBox as Function3<BoxScope, Composer, Int, Any?>)(scope, composer, changed)
}

/**
 * The compose plugin itself emits a class named ComposableSingletons$SubscriptionInfoKt for the
 * lambdas of SubscriptionInfo.kt, so the object above carries another name and callers reach it
 * through this alias.
 */
internal typealias `ComposableSingletons$SubscriptionInfoKt` = ComposableSingletonsSubscriptionInfoKt
