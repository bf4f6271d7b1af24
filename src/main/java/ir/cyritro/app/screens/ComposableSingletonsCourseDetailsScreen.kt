/*
 * Holds reusable composable content lambdas for the course details screen as fields of one object,
 * so each lambda is built once and the same instance is passed wherever a slot takes it.
 * Row-scoped lambdas supply inline bodies for headers, notices and controls, and box-scoped ones
 * fill their parent and center an icon. One lambda nests another: the course specs header passes
 * the info icon lambda to a gradient circle as its content. None of them reads screen state, so
 * what they draw depends only on fixed text, sizes and colors.
 */
package ir.cyritro.app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.screens.coursedetails.CoursePaletteView as CoursePalette
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rnShadow

// Shared content lambdas used by the course details screen.
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsCourseDetailsScreen {
    /**
     * Box-scoped so it can be the content of a shaped container, and it is used that way in the
     * specs header. Filling the whole box and centering keeps the icon in the middle of whatever
     * size the caller gives the container.
     */
    internal val `lambda-info-icon`: @Composable BoxScope.() -> Unit =
        {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // The icon is white so it shows against the colored circle behind it.
                MaterialIcons(
                    name = "info",
                    size = 26f,
                    color = Color.White,
                )
            }
        }

    /**
     * Row body for the specs section header: a 50 dp gradient circle with a shadow, followed by
     * the title text. The same CircleShape is given to both the shadow and the gradient, so the
     * shadow outline follows the circle.
     */
    internal val lambda_course_specs: @Composable RowScope.() -> Unit =
        {
            LinearGradient(
                colors = listOf(Color(0xFFE91E63), Color(0xFFAD1457)),
                modifier =
                    Modifier
                        .absolutePadding(left = 15.dp)
                        .size(50.dp)
                        .rnShadow(
                            elevation = 15.dp,
                            shape = CircleShape,
                            color = Color.Black,
                        ),
                shape = CircleShape,
                content = `lambda-info-icon`,
            )
            AppText(
                text = "مشخصات دوره",
                fontSize = 24.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
            )
        }

    internal val `lambda-enrolled-notice`: @Composable RowScope.() -> Unit =
        {
            MaterialIcons(
                name = "check-circle",
                size = 20f,
                color = Color(0xFF10B981),
            )
            Spacer(Modifier.width(8.dp))
            AppText(
                text = "شما در این دوره ثبت\u200cنام کرده\u200cاید",
                fontSize = 14.sp,
                color = Color(0xFF15803D),
                fontFamily = RNFonts.Yekan_Bakh_Regular,
            )
        }

    /**
     * Box-scoped body of the register button. The row fills the button's width and centers its
     * icon and label, and the 35 dp side padding and 18 dp vertical padding set the button's inner
     * spacing.
     */
    internal val lambda_Register_Button: @Composable BoxScope.() -> Unit =
        {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .absolutePadding(left = 35.dp, top = 18.dp, right = 35.dp, bottom = 18.dp),
            ) {
                MaterialIcons(
                    name = "book",
                    size = 22f,
                    color = Color.White,
                )
                // The 12 dp left padding separates the label from the icon. Setting maxLines to 2
                // allows the label up to two lines.
                AppText(
                    text = "ثبت نام در دوره",
                    modifier = Modifier.absolutePadding(left = 12.dp),
                    fontSize = 19.sp,
                    color = Color.White,
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    maxLines = 2,
                )
            }
        }

    /**
     * Row body for the retry control. Its 8 dp gap sits on the text's right side, whereas the
     * register label pads on its left.
     */
    internal val `lambda-retry`: @Composable RowScope.() -> Unit =
        {
            MaterialIcons(
                name = "refresh",
                size = 20f,
                color = CyritroColors.White,
            )

            AppText(
                text = "تلاش مجدد",
                modifier = Modifier.absolutePadding(right = 8.dp),
                fontSize = 16.sp,
                color = CyritroColors.White,
                fontFamily = RNFonts.Yekan_Bakh_Bold,
            )
        }

    /**
     * Same centered layout as the info icon, but with a larger 40 dp person icon.
     */
    internal val `lambda-person-icon`: @Composable BoxScope.() -> Unit =
        {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                MaterialIcons(
                    name = "person",
                    size = 40f,
                    color = Color.White,
                )
            }
        }

    /**
     * Row body for the score section header. The star's bubble comes from IconBubble with the
     * palette's gold color instead of being drawn here.
     */
    internal val `lambda-course-score`: @Composable RowScope.() -> Unit =
        {
            IconBubble(
                icon = "star",
                color = CoursePalette.gold,
            )
            AppText(
                text = "امتیاز دوره",
                fontSize = 17.sp,
                color = Color(0xFF2C3E50),
                fontFamily = RNFonts.Yekan_Bakh_Bold,
            )
        }
}
