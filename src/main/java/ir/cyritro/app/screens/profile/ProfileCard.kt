/*
 * Renders one tappable card for a ProfileItem and decides access once per composition. If the item
 * has no permission, access is granted; otherwise PermissionService checks it against the user.
 * That single flag then picks the border, tint, icon and title colours, adds the lock badge and
 * the vertical side label, and chooses which callback a press fires. Callers pass in the card
 * width and both callbacks, so navigation and the locked-item response stay outside this
 * composable.
 */
package ir.cyritro.app.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.data.model.UserData
import ir.cyritro.app.services.PermissionService
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.touchableOpacity

@Composable
fun ProfileCard(item: ProfileItem, width: Dp, onClick: (String) -> Unit, user: UserData?, onNoPermission: (String?, String) -> Unit) {
    // An item whose permission is null is open to everyone. Only non-null permissions go through
    // PermissionService, which receives the user even when the user is null.
    val hasAccess = if (item.permission != null) PermissionService.hasPermission(user, item.permission) else true
    
    // A locked press is possible only when the permission is non-null. In that case the caller
    // gets both the permission and the screen name so it can react to the missing access. An open
    // press sends only the screen name.
    val handlePress = {
        if (!hasAccess) {
            onNoPermission(item.permission, item.screenName)
        } else {
            onClick(item.screenName)
        }
    }
    val shape = RoundedCornerShape(25.dp)
    // Locked cards swap the item colour for a fixed grey, so the outline no longer hints at the
    // item's accent.
    val activeBorderColor = if (hasAccess) item.color else Color(0xFFDDDDDD)

    // The outer box takes the caller's width. Clip and border use the same rounded shape, so the
    // content and the outline follow the same 25dp corners.
    Box(
        modifier = Modifier
            .width(width)
            .touchableOpacity(activeOpacity = 0.8f, onPress = handlePress)
            .clip(shape)
            .border(2.dp, activeBorderColor, shape),
        contentAlignment = Alignment.TopStart
    ) {
        // The 160dp minimum height gives every card a floor. The left-edge label's fillMaxHeight
        // measures against this box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 160.dp)
                .background(if (hasAccess) item.color.copy(alpha = 0.08235294f) else Color(0xFFF5F5F5)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(25.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The bottom padding comes before size, so the 15dp gap lies outside the 80dp
                // circle and separates it from the title. The background and border are drawn only
                // on the 80dp circle.
                Box(
                    modifier = Modifier
                        .absolutePadding(bottom = 15.dp)
                        .size(80.dp)
                        .rnShadow(8.dp, CircleShape)
                        .background(Color(0xF2FFFFFF), CircleShape)
                        .border(2.dp, Color.White, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    MaterialIcons(
                        name = item.icon,
                        size = 36.dp,
                        color = if (hasAccess) item.color else Color(0xFF999999)
                    )
                    
                    if (!hasAccess) {
                        // The lock badge sits at the circle's top-right. It is shifted 5dp right
                        // and 5dp up so it overhangs the edge, and zIndex draws it above the icon.
                        Box(
                            modifier = Modifier
                                .align(AbsoluteAlignment.TopRight)
                                .zIndex(100f)
                                .absoluteOffset(x = 5.dp, y = (-5).dp)
                                .size(26.dp)
                                .rnShadow(4.dp, CircleShape, Color(0xFFFF4444))
                                .background(Color(0xFFFF4444), CircleShape)
                                .border(2.dp, Color.White, CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            MaterialIcons(name = "lock", size = 15.dp, color = Color(0xFFFFFFFF))
                        }
                    }
                }
                // The title turns the same grey as the icon when the card is locked, so both show
                // the locked state together.
                AppText(
                    text = item.title,
                    fontSize = 17.sp,
                    color = if (hasAccess) Color(0xFF2C3E50) else Color(0xFF999999),
                    fontFamily = RNFonts.Yekan_Bakh_Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
            }

            if (!hasAccess) {
                // This is a 20dp strip along the card's left edge, spanning the card's full
                // height, that holds the rotated label.
                Box(
                    modifier = Modifier
                        .align(AbsoluteAlignment.CenterLeft)
                        .absolutePadding(left = 8.dp)
                        .width(20.dp)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // With a required width of 1000dp, the text lays out on one line far wider
                    // than the 20dp strip. It stays centred on the strip. The 270-degree rotation
                    // then turns it to read bottom-to-top along the card edge.
                    AppText(
                        text = "نیاز به ارتقای اشتراک",
                        modifier = Modifier
                            .requiredWidth(1000.dp)
                            .graphicsLayer {
                                rotationZ = 270f
                            },
                        fontSize = 11.sp,
                        color = Color(0xFF999999),
                        fontFamily = RNFonts.Yekan_Bakh_Regular,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
