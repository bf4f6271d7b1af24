/*
 * Builds the Compose pieces of a user profile screen: contact rows, an error panel with a retry
 * button, a collapsible text block, titled info cards, a like button with a floating heart, a
 * section header, and an introduction video panel. The like button keeps its count, liked flag and
 * loading flag in remembered state. A tap runs onLikeClick, which changes that state at once,
 * starts the heart animation and launches upLikeRequest with the values from before the tap.
 * heartScale and lerp turn the heart's 0..1 progress into a size, and truncateAtWord shortens long
 * text for UpExpandableText.
 */
package ir.cyritro.app.screens.userprofile

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.get
import ir.cyritro.app.network.str
import ir.cyritro.app.platform.NativeVideoPlayer
import ir.cyritro.app.state.AuthState
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.LinearGradient
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.invokeComposable
import ir.cyritro.app.ui.touchableOpacity
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTextStyle
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlin.math.ceil

/**
 * Draws one tappable contact row. The type string picks the icon colour, the tinted circle behind
 * the icon and the label above the value, so an unknown type gets the fallback colour and an empty
 * label.
 */
@Composable
public fun UpContactItem(
  icon: String,
  value: String,
  type: String,
  onClick: () -> Unit,
) {
  val color = upContactColor(type)
  // The circle background is built from this hex string with "20" appended and passed to upHex, so
  // upContactColorHex and upContactColor need matching entries for each type to keep the icon and
  // its circle in the same hue.
  val colorHex = upContactColorHex(type)
  // The clip comes before background and border so both follow the 18 dp rounded corners.
  RowReverse(
    modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 8.dp)
        .heightIn(min = 70.dp)
        .clip(RoundedCornerShape(18.dp))
        .background(Color.White.copy(alpha = 0.8f))
        .border(1.dp, Color.White.copy(alpha = 0.6f), RoundedCornerShape(18.dp))
        .touchableOpacity(opacity = 0.7f, onClick = onClick)
        .padding(horizontal = 18.dp, vertical = 20.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Box(
      modifier = Modifier
          .absolutePadding(left = 15.dp)
          .size(44.dp)
          .clip(CircleShape)
          .background(color = upHex(colorHex + "20"))
          .border(1.dp, Color.White.copy(alpha = 0.8f), CircleShape),
      contentAlignment = Alignment.Center,
    ) {
      MaterialIcons(name = icon, size = 20.dp, color = color)
    }
    // weight(1f) gives the text column whatever width is left after the fixed 44 dp icon circle
    // and the chevron box. Long values then wrap, up to two lines, instead of pushing the chevron
    // out of the row.
    Column(modifier = Modifier.weight(1f)) {
      AppText(
        text = upContactLabel(type),
        modifier = Modifier.padding(bottom = 2.dp),
        fontSize = 12.sp,
        color = UpMedium,
        fontFamily = RNFonts.Yekan_Bakh_Regular,
      )
      AppText(
        text = value,
        fontSize = 15.sp,
        color = UpDark,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
        maxLines = 2,
      )
    }
    Box(modifier = Modifier.absolutePadding(right = 10.dp).alpha(0.6f), contentAlignment = Alignment.TopStart) {
        MaterialIcons(name = "chevron-left", size = 20.dp, color = UpMedium)
    }
  }
}

/**
 * Centres an error icon, the message (at most three lines) and a pill-shaped button that calls
 * onRetry; it keeps no state of its own.
 */
@Composable
public fun UpErrorState(error: String, onRetry: () -> Unit) {
  Column(
    modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 40.dp),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    MaterialIcons(name = "error-outline", size = 48.dp, color = UpError)
    AppText(
      text = error,
      modifier = Modifier.padding(vertical = 20.dp),
      fontSize = 16.sp,
      color = UpError,
      fontFamily = RNFonts.Yekan_Bakh_Bold,
      maxLines = 3,
      lineHeight = 24.sp,
    )
    RowReverse(
      modifier = Modifier
          .rnShadow(3.dp, RoundedCornerShape(25.dp))
          .clip(RoundedCornerShape(25.dp))
          .background(UpPrimary)
          .touchableOpacity(onClick = onRetry)
          .padding(vertical = 12.dp, horizontal = 20.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      AppText(
        text = "تلاش مجدد",
        fontSize = 14.sp,
        color = Color.White,
        fontFamily = RNFonts.Yekan_Bakh_Bold,
      )
    }
  }
}

/**
 * Estimates the line count from the character count instead of measuring the laid-out text. For
 * example, 130 characters with maxLines 3 gives ceil(3.25) = 4 > 3, so the collapsed view shows
 * truncateAtWord(text, 120) plus an ellipsis. With 120 characters, ceil(3.0) = 3 is not above 3,
 * so the full text shows and no toggle appears.
 */
@Composable
public fun UpExpandableText(text: String, maxLines: Int = 3) {
  // Keyed on text, so new text starts collapsed again instead of keeping the previous expanded
  // flag.
  var expanded = remember(text) { mutableStateOf(false) }
  // Roughly 40 characters per line
  val approxLines = ceil(text.length / 40f)
  val needsTruncation = approxLines > maxLines
  val displayText = if (!expanded.value && needsTruncation) truncateAtWord(text, maxLines * 40) else text
  val textStyle = rnTextStyle(
    fontSize = 16.sp,
    color = UpDark,
    fontFamily = RNFonts.Yekan_Bakh_Regular,
    textAlign = TextAlign.Justify,
    lineHeight = 28.sp,
    letterSpacing = 0.2.sp,
  ).copy(textDirection = TextDirection.Rtl)
  Column(
    modifier = Modifier.fillMaxWidth().zIndex(1f),
    horizontalAlignment = Alignment.Start,
  ) {
    // The collapsed branch appends the ellipsis as a separate span so it can take the medium
    // colour while the body keeps textStyle.
    if (!expanded.value && needsTruncation) {
      val annotated = buildAnnotatedString {
        append(displayText)
        withStyle(SpanStyle(color = UpMedium, fontSize = 16.sp, fontFamily = RNFonts.Yekan_Bakh_Regular)) {
          append("...")
        }
      }
      Text(
        text = annotated,
        modifier = Modifier.fillMaxWidth().padding(top = 5.dp).padding(bottom = 15.dp),
        style = textStyle,
      )
    } else {
      Text(
        text = displayText,
        modifier = Modifier.fillMaxWidth().padding(top = 5.dp).padding(bottom = 15.dp),
        style = textStyle,
      )
    }

    // The toggle shows only when the estimate exceeds maxLines. Its label and arrow icon both
    // follow expanded, and each tap flips that flag.
    if (needsTruncation) {
      RowReverse(
        modifier = Modifier
            .align(Alignment.Start)
            .padding(vertical = 10.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF667EEA).copy(alpha = 0.1f))
            .touchableOpacity(opacity = 0.7f, onClick = { expanded.value = expanded.value.not() })
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        AppText(
          text = if (expanded.value) "نمایش کمتر" else "نمایش بیشتر",
          modifier = Modifier.absolutePadding(left = 4.dp),
          fontSize = 14.sp,
          color = UpPrimary,
          fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
        MaterialIcons(
          name = if (expanded.value) "keyboard-arrow-up" else "keyboard-arrow-down",
          size = 16.dp,
          color = UpPrimary,
        )
      }
    }
  }
}

/**
 * Draws a card with a header (a gradient icon circle and a title), the caller's content slot, and
 * a coloured bar on the right edge. headerBackgroundColor is a hex string that goes to upHex with
 * "CC" for the gradient's end colour and with "40" for the bar.
 */
@Composable
public fun UpInfoSection(
  icon: String,
  title: String,
  color: Color,
  headerBackgroundColor: String,
  content: @Composable () -> Unit
) {
  val shape = RoundedCornerShape(22.dp)
  Box(
    modifier = Modifier
        .upChild(10.dp, 10.dp, widthFraction = 1f)
        .fillMaxWidth()
        .heightIn(min = 80.dp)
        .clip(shape)
        .background(color = Color(0xFFF8FAFC).copy(alpha = 0.5f))
        .border(1.dp, Color(0xFFCBD5E1).copy(alpha = 0.4f), shape),
    contentAlignment = Alignment.TopStart,
  ) {
    Column(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
      RowReverse(
        modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Box(
          modifier = Modifier
              .absolutePadding(left = 12.dp)
              .size(44.dp)
              .rnShadow(8.dp, CircleShape)
              .clip(CircleShape)
              .background(Color.Transparent),
          contentAlignment = Alignment.Center,
        ) {
          // The gradient runs from the solid color to the header hex with the "CC" suffix, so both
          // colour parameters show up in the icon circle.
          LinearGradient(
            colors = listOf(color, upHex(headerBackgroundColor, "CC")),
            modifier = Modifier.fillMaxSize(),
            start = Offset(0f, 0f),
            end = Offset(1f, 1f),
            shape = CircleShape,
          ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
              MaterialIcons(name = icon, size = 22.dp, color = UpSurface)
            }
          }
        }
        AppText(
          text = title,
          fontSize = 18.sp,
          color = UpDark,
          fontFamily = RNFonts.Yekan_Bakh_Bold,
        )
      }
      Box(modifier = Modifier.fillMaxWidth().zIndex(1f)) {
        content()
      }
    }
    // Colored accent bar along the right edge
    Box(modifier = Modifier.fillMaxSize()) {
      val barShape = RoundedCornerShape(topEnd = 22.dp, bottomEnd = 22.dp)
      Box(
        modifier = Modifier
            .align(AbsoluteAlignment.CenterRight)
            .fillMaxHeight()
            .width(6.dp)
            .rnShadow(3.dp, barShape)
            .background(upHex(headerBackgroundColor, "40"), barShape),
      )
    }
  }
}

/**
 * Keeps local copies of the count and liked flag so a tap can update the display before any
 * request answers. heartAnim is the progress of the floating heart, from 0 to 1.
 */
@Composable
public fun UpLikeButton(
  userId: Int?,
  initialLikeCount: Int,
  initialIsLiked: Boolean,
  onToggleLike: (String) -> Unit,
) {
  // These remember calls have no keys, so the initial values are read only on the first
  // composition; the LaunchedEffect below handles later changes.
  var likeCount = remember { mutableIntStateOf(initialLikeCount) }
  var isLiked = remember { mutableStateOf(initialIsLiked) }
  var isLoading = remember { mutableStateOf(false) }
  val heartAnim = remember { Animatable(0f) }
  val scope = rememberCoroutineScope()
  val density = LocalDensity.current

  // Runs again whenever the caller passes a new count or liked flag, and overwrites the local
  // copies. This includes values changed by a tap that has not yet been confirmed.
  LaunchedEffect(key1 = initialLikeCount, key2 = initialIsLiked) {
    likeCount.intValue = initialLikeCount
    isLiked.value = initialIsLiked
  }

  Box(
    modifier = Modifier
        .fillMaxWidth()
        .padding(top = 15.dp)
        .padding(vertical = 10.dp)
        .zIndex(8f),
    contentAlignment = Alignment.TopCenter,
  ) {
    // Taps are disabled while isLoading is true, and onLikeClick checks the same flag, so a second
    // tap during a request is dropped.
    Box(
      modifier = Modifier
          .clip(RoundedCornerShape(25.dp))
          .touchableOpacity(enabled = !isLoading.value, opacity = 0.7f, onClick = { onLikeClick(userId, scope, isLoading, isLiked, likeCount, heartAnim, onToggleLike) }),
    ) {
      RowReverse(
        modifier = Modifier
            .border(1.dp, Color.White.copy(alpha = 0.3f), RoundedCornerShape(25.dp))
            .background(Color.White.copy(alpha = 0.25f))
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        MaterialIcons(
          name = if (isLiked.value) "favorite" else "favorite-border",
          size = 20.dp,
          color = if (isLiked.value) UpSecondary else UpMedium,
        )
        AppText(
          text = toPersianDigits(likeCount.intValue.toString()),
          modifier = Modifier.absolutePadding(right = 8.dp),
          fontSize = 12.sp,
          color = if (isLiked.value) UpSecondary else UpMedium,
          fontFamily = RNFonts.Yekan_Bakh_Regular,
        )
      }
    }
    // The scale is read during composition, while alpha and translation are computed inside the
    // graphicsLayer block from the same heartAnim value.
    val scale = heartScale(heartAnim.value)
    // The floating heart is a sibling drawn over the button. Its alpha is 0 at progress 0 and at
    // 1, so it cannot be seen while at rest.
    MaterialIcons(
      name = "favorite",
      size = 30.dp,
      color = UpSecondary,
      modifier = Modifier
          .align(Alignment.TopCenter)
          .absoluteOffset(y = (-10).dp)
          .graphicsLayer {
            // At progress p the heart has alpha 4p(1-p), clear at both ends, and sits p*100 dp
            // above its resting spot. For example, p = 0.5 gives full alpha, 50 dp up and scale 1.35.
            alpha = heartAnim.value * (1f - heartAnim.value) * 4f
            // A negative translation moves the heart upward; the dp value is converted to pixels
            // with the current density because translationY takes pixels.
            translationY = with(density) { (heartAnim.value * -100f).dp.toPx() }
            scaleX = scale
            scaleY = scale
          },
    )
  }
}

/**
 * Wraps UpSectionHeaderRow in a full-width row with SpaceBetween, so the icon-and-title group and
 * the optional link sit at opposite ends.
 */
@Composable
public fun UpSectionHeader(
  title: String,
  icon: String,
  color: Color,
  hasMore: Boolean,
  onShowAll: () -> Unit,
) {
  RowReverse(
    modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 40.dp)
        .padding(top = 10.dp, bottom = 20.dp)
        .padding(horizontal = 5.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    UpSectionHeaderRow(title, icon, color, hasMore, onShowAll)
  }
}

// The header's row: the icon and title, and "نمایش بیشتر" when hasMore.
@Composable
internal fun RowScope.UpSectionHeaderRow(
  title: String,
  icon: String,
  color: Color,
  hasMore: Boolean,
  onShowAll: () -> Unit,
) {
  // The icon and title are grouped in one inner row, so SpaceBetween treats them as a single child
  // rather than spreading them apart.
  RowReverse(verticalAlignment = Alignment.CenterVertically) {
    MaterialIcons(
      name = icon,
      size = 20.dp,
      color = color,
    )
    AppText(
      text = title,
      modifier = Modifier.absolutePadding(right = 8.dp),
      fontSize = 18.sp,
      color = UpDark,
      fontFamily = RNFonts.Yekan_Bakh_Bold,
    )
  }
  // Without hasMore the header shows only the icon and title, and onShowAll is never attached.
  if (hasMore) {
    Row(
      modifier = Modifier.touchableOpacity(onClick = onShowAll),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      AppText(
        text = "نمایش بیشتر",
        fontSize = 14.sp,
        color = UpPrimary,
        fontFamily = RNFonts.Yekan_Bakh_Regular,
        maxLines = 2,
      )
      MaterialIcons(
        name = "chevron-left",
        size = 20.dp,
        color = UpPrimary,
        modifier = Modifier.absolutePadding(right = 2.dp),
      )
    }
  }
}

// UpSectionHeaderRow as compiled code calls it: the colour packed in a Long.
internal fun userProfileWidgetRow(hasMore: Boolean, onShowAll: () -> Unit, icon: String, color: Long, title: String, scope: RowScope, composer: Composer, changed: Int) =
  invokeComposable(composer) { with(scope) { UpSectionHeaderRow(title, icon, Color(color.toULong()), hasMore, onShowAll) } }

/**
 * Has three outcomes. It returns with nothing drawn when both IntroductionVideoFileName and
 * IntroductionVideoURL are null or empty. Otherwise a missing introduction URL falls back to
 * VideoURL. If that is also missing, it shows a dashed placeholder; if a URL is found, it shows
 * the player. For example, a file name with both URLs empty gives the placeholder. VideoURL is
 * consulted only when one of the first two fields is present.
 */
@Composable
public fun UpVideoSection(userData: JsonElement) {
  val userDataFilename = userData["IntroductionVideoFileName"].str
  var userDataURL = userData["IntroductionVideoURL"].str
  if ((userDataFilename == null || userDataFilename.length == 0) && (userDataURL == null || userDataURL.length == 0)) return
  if ((userDataURL == null || userDataURL.length == 0)) userDataURL = userData["VideoURL"].str
  if ((userDataURL == null || userDataURL.length == 0)) {
    // aspectRatio(1f) makes the placeholder square, and drawBehind paints the dashed outline
    // beneath the icon and text.
    Column(
      modifier = Modifier
          .upChild(20.dp, 60.dp, widthFraction = 1f)
          .fillMaxWidth()
          .aspectRatio(1f)
          .clip(RoundedCornerShape(20.dp))
          .background(Color(0xFFF5F5F5))
          .drawBehind { drawDashedBorder() },
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      MaterialIcons(name = "play-circle-outline", size = 60.dp, color = UpMedium)
      AppText(
        text = "ویدیو موجود نیست",
        modifier = Modifier.padding(top = 10.dp),
        fontSize = 14.sp,
        color = UpMedium,
        fontFamily = RNFonts.Yekan_Bakh_Regular,
        maxLines = 3,
      )
    }
    return
  }
  // Past the checks above, userDataURL is non-null and non-empty; binding it to a val fixes that
  // string for the content lambdas below.
  val videoUrl: String = userDataURL
  Box(
    modifier = Modifier
        .upChild(20.dp, 60.dp, widthFraction = 1f)
        .fillMaxWidth()
        .clip(RoundedCornerShape(20.dp))
        .background(Color.Transparent),
    contentAlignment = Alignment.TopStart,
  ) {
    LinearGradient(
      colors = listOf(upHex("#667eea", "10"), upHex("#45b7d1", "10")),
      modifier = Modifier
          .fillMaxWidth()
          .clip(RoundedCornerShape(20.dp))
          .padding(4.dp),
    ) {
      // The player sits in a fixed 200 dp high black box inside a gradient frame with 4 dp of
      // padding, so the gradient shows only as a thin rim.
      Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.Black),
      ) {
        NativeVideoPlayer(
          videoUrl = videoUrl,
          modifier = Modifier.fillMaxSize(),
          autoPlay = true,
          loop = true,
        )
      }
    }
  }
}

/**
 * Draws a light grey dashed outline matching the placeholder's 20 dp corners. The dash intervals,
 * 12 on and 8 off, are in pixels, whereas the stroke width and corner radius are converted from
 * dp.
 */
private fun DrawScope.drawDashedBorder() {
  val borderWidth = 2.dp.toPx()

  val pathEffect = PathEffect.dashPathEffect(floatArrayOf(12f, 8f))

  drawRoundRect(
    color = Color(0xFFE0E0E0),
    cornerRadius = CornerRadius(20.dp.toPx(), 20.dp.toPx()),
    style = Stroke(
      width = borderWidth,
      pathEffect = pathEffect
    )
  )
}

/**
 * Maps progress p to a scale in three phases. Up to 0.3 it grows from 0.5 to 1.5 (p = 0.15 gives
 * 1.0). Up to 0.7 it eases from 1.5 back to 1.2 (p = 0.5 gives 1.35). After that it shrinks from
 * 1.2 to 0.3 at p = 1. Any p of 0 or less gives 0.5.
 */
private fun heartScale(value: Float): Float {
  return if (value <= 0.3f) lerp(0.5f, 1.5f, if (value > 0f) value / 0.3f else 0f)
  else if (value <= 0.7f) lerp(1.2f, 1.5f, (0.7f - value) / 0.4f)
  else lerp(0.3f, 1.2f, (1f - value) / 0.3f)
}

/**
 * Drops the tap when a request is already running, when userId is null or 0, or when there is no
 * signed-in user with a non-zero memberId. Otherwise it flips the liked flag and moves the count
 * by one at once. For example, not liked with a count of 7 becomes liked with 8, while the request
 * still gets false and 7.
 */
private fun onLikeClick(
  userId: Int?,
  scope: CoroutineScope,
  isLoading: MutableState<Boolean>,
  isLiked: MutableState<Boolean>,
  likeCount: MutableIntState,
  heartAnim: Animatable<Float, AnimationVector1D>,
  onToggleLike: (String) -> Unit,
) {
  val memberId = AuthState.user?.memberId
  if (isLoading.value || userId == null || userId == 0 || memberId == null || memberId == 0) return
  val currentlyLiked = isLiked.value
  val currentLikeCount = likeCount.intValue
  // Set before any coroutine starts, so a tap arriving before the request begins already sees the
  // loading flag.
  isLoading.value = true
  isLiked.value = !currentlyLiked
  likeCount.intValue = currentLikeCount + (if (currentlyLiked) -1 else 1)
  // The heart is reset to 0 first. Liking then animates it toward 1, which plays the float-up;
  // unliking targets 0.
  scope.launch { heartAnim.snapTo(0f) }
  if (!currentlyLiked) {
    scope.launch { heartAnim.animateTo(1f) }
  } else {
    scope.launch { heartAnim.animateTo(0f) }
  }
  // The finally block clears isLoading even if upLikeRequest throws, which re-enables the button.
  scope.launch {
    try {
      // Gets the state from before the tap, which a failed request restores; onToggleLike
      // reports the failure message.
      upLikeRequest(userId, memberId, currentlyLiked, currentLikeCount, onToggleLike, likeCount, isLiked, isLoading)
    } finally {
      isLoading.value = false
    }
  }
}

/**
 * The fraction is clamped to 0..1, so input outside that range returns start or stop. For example,
 * lerp(0.5, 1.5, 0.5) = 1.0.
 */
private fun lerp(start: Float, stop: Float, fraction: Float): Float = start + fraction.coerceIn(0f, 1f) * (stop - start)

/**
 * Returns text unchanged when it fits within maxChars. Otherwise it cuts at the last space or
 * newline at or before index maxChars, then trims. For example, "hello world again" with maxChars
 * 8 scans back from 'r' to the space at index 5 and gives "hello".
 */
private fun truncateAtWord(text: String, maxChars: Int): String {
  if (text.length <= maxChars) return text
  var cut = maxChars
  // text[maxChars] is in range here because the length is already known to exceed maxChars. If no
  // break is found above index 0, the cut falls back to exactly maxChars characters.
  while (cut > 0 && text[cut] != ' ' && text[cut] != '\n') cut--
  return text.substring(0, if (cut > 0) cut else maxChars).trim()
}

/**
 * Unknown types fall back to UpMedium. "telegram", "website" and "mobile" have labels in
 * upContactLabel but no entry here, so they take the fallback colour.
 */
public fun upContactColor(type: String): Color = when (type) {
  "phone" -> UpSuccess
  "email" -> UpInfo
  "instagram" -> Color(0xffe4405f)
  "whatsapp" -> Color(0xff25d366)
  "location" -> UpWarning
  else -> UpMedium
}

/**
 * Lists the same types as upContactColor and gives the hex strings that UpContactItem extends with
 * an alpha suffix for the icon circle.
 */
private fun upContactColorHex(type: String): String = when (type) {
  "phone" -> "#2ecc71"
  "email" -> "#3498db"
  "instagram" -> "#E4405F"
  "whatsapp" -> "#25D366"
  "location" -> "#f39c12"
  else -> "#34495e"
}

/**
 * Any type not listed gives an empty string, so the row's small label line stays blank.
 */
public fun upContactLabel(type: String): String = when (type) {
  "phone" -> "تلفن"
  "email" -> "ایمیل"
  "instagram" -> "اینستاگرام"
  "telegram" -> "تلگرام"
  "whatsapp" -> "واتساپ"
  "website" -> "وبسایت"
  "location" -> "آدرس"
  "mobile" -> "موبایل"
  else -> ""
}
