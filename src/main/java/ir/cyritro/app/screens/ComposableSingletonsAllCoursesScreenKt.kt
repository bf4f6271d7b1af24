package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxHeight

internal object ComposableSingletonsAllCoursesScreenKt {
    internal val `lambda$-151631809`: @Composable LazyItemScope.() -> Unit = {
        CourseMessage(
            icon = "school",
            title = "هیچ دوره\u200cای موجود نیست",
            subtitle = "در حال حاضر دوره\u200cای برای نمایش وجود ندارد",
            modifier = Modifier.Companion.fillMaxHeight(1f)
        )
    }

    // The compiled form runs the empty-list item through this accessor with the composer passed
    // by hand.
    @Suppress("UNCHECKED_CAST")
    fun `$r8$lambda$lCA1xAdRc1jjJx0XYFY_Ukj7cAA`(scope: LazyItemScope, composer: Composer, changed: Int) =
        (`lambda$-151631809` as Function3<LazyItemScope, Composer, Int, Unit>)(scope, composer, changed)
}

// The name the compiled form used; the compose plugin now generates the class of that name.
internal typealias `ComposableSingletons$AllCoursesScreenKt` = ComposableSingletonsAllCoursesScreenKt
