package ir.cyritro.app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxHeight

internal object `ComposableSingletons$AllCoursesScreenKt` {
    internal val `lambda$-151631809`: @Composable LazyItemScope.() -> Unit = {
        CourseMessage(
            iconName = "school",
            title = "هیچ دوره\u200cای موجود نیست",
            text = "در حال حاضر دوره\u200cای برای نمایش وجود ندارد",
            modifier = Modifier.Companion.fillMaxHeight(1f)
        )
    }
}
