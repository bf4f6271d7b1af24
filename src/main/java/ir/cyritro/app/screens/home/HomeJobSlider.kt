/*
 * Renders a swipeable carousel of tappable image slides on the home screen. The slide list gives
 * the page count, and each page's image and link by index, so list order is page order. Taps go
 * through openJobUrl, which drops empty links and passes the rest to the platform openUrl.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import ir.cyritro.app.platform.openUrl
import ir.cyritro.app.resources.Res
import ir.cyritro.app.resources.design_learn
import ir.cyritro.app.resources.resume_banner
import ir.cyritro.app.resources.web_icon

import org.jetbrains.compose.resources.painterResource

/**
 * The first and third slides point at the same link, so tapping either one opens the same page.
 */
internal val homeJobSlides = listOf(
    HomeJobSlide(Res.drawable.web_icon, "https://www.jobs.example"),
    HomeJobSlide(Res.drawable.resume_banner, "https://resume.example"),
    HomeJobSlide(Res.drawable.design_learn, "https://www.jobs.example")
)

/**
 * Featured-jobs slider shown on the home screen.
 * Tapping a job opens its `url` via the shared [openUrl].
 */
@Composable
fun HomeJobSlider() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // widthIn caps the slider at 460dp before fillMaxWidth, so on wider screens it stays 460dp
        // wide and the Column centers it.
        BoxWithConstraints(
            modifier = Modifier
                .absolutePadding(left = 4.dp, right = 4.dp)
                .widthIn(max = 460.dp)
                .fillMaxWidth()
        ) {
            // The page count comes from the list size, so with three slides the pager uses pages 0
            // to 2 and get(page) stays in range.
            val pagerState = rememberPagerState(pageCount = { homeJobSlides.size })
            HorizontalPager(state = pagerState) { page ->
                homeJobSlides.get(page).also {
                    // Size the slide to the artwork's intrinsic aspect ratio so it
                    // lines up with the source image without a hardcoded size.
                    val aspect = painterResource(it.image).intrinsicSize.let { size ->
                        size.width.toFloat() / size.height.toFloat()
                    }
                    // Crop has nothing to trim because the box matches the artwork's ratio: a 1200
                    // by 600 image gives 2.0, so a 400dp-wide slide is 200dp tall.
                    Image(
                        painter = painterResource(it.image),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(aspect)
                            .clickable { openJobUrl(it.url) }
                    )
                }
            }
        }
    }
}

internal fun openJobUrl(url: String) {
    // An empty link turns a tap into a no-op instead of passing it to the platform opener.
    if (url.isEmpty()) return
    openUrl(url)
}
