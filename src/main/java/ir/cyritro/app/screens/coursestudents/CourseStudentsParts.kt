/*
 * Draws the parts of the course students screen. StudentPersonCard shows one registration and
 * passes its element to onPress. StudentDrawer shows that student's details and sends it to
 * onDelete. DeleteStudentSheet then asks for confirmation and shows progress through deleting. The
 * parts share no state: the caller owns the selected student and the visible and deleting flags,
 * and these composables only read them and call back. Registration fields are read from the
 * JsonElement by key, and a missing key shows as empty text.
 */
package ir.cyritro.app.screens.coursestudents

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.int
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.AppText
import ir.cyritro.app.ui.RNFonts
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.ui.rnShadow
import ir.cyritro.app.ui.rnTiming
import ir.cyritro.app.ui.touchableOpacity
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonElement

// Colours of the course students screen.
val StudentPrimary = Color(0xFF6366F1)
/**
 * These are top-level vals with fixed values, read by every part of this screen.
 */
val StudentDark = Color(0xFF2C3E50)
val StudentMedium = Color(0xFF7F8C8D)
val StudentDanger = Color(0xFFE74C3C)

// Lower-case names the compiled singletons read.
@get:JvmName("getStudentPrimaryLower")
val studentPrimary get() = StudentPrimary
/**
 * Top-level getters of StudentPrimary and studentPrimary would both be named getStudentPrimary, so
 * the lower-case ones get a distinct name; the same holds for Dark and Medium.
 */
@get:JvmName("getStudentDarkLower")
val studentDark get() = StudentDark
@get:JvmName("getStudentMediumLower")
val studentMedium get() = StudentMedium

// Registration states: 2 is a paid (final) registration, 1 waits for payment.
private fun studentStateColor(state: Int?): Color = when (state) {
  // Any state other than 1 or 2, including a missing one, falls back to the medium grey.
  2 -> Color(0xFF2ECC71)
  1 -> Color(0xFFF39C12)
  else -> StudentMedium
}

/**
 * Card of one registered student: initial, name, mobile and registration state. Cards enter one
 * after another by their index; tapping one hands its registration to [onPress].
 */
@Composable
fun StudentPersonCard(element: JsonElement, index: Int, onPress: (JsonElement) -> Unit) {
  // Each card keeps its own entrance progress, from 0 (hidden, 30px low) to 1.
  val enter = remember { Animatable(0f) }
  LaunchedEffect(Unit) {
    // The stagger grows with the index: card 5 waits 400 ms and then animates for 400 ms, so it
    // settles at 800 ms.
    delay(index * 80L)
    enter.animateTo(1f, rnTiming(400))
  }
  val shape = RoundedCornerShape(20.dp)
  // A missing name becomes empty text, which the initial below turns into the question mark.
  val name = element.str("MemberName") ?: ""
  Column(
    modifier = Modifier
      .width(160.dp)
      .padding(vertical = 8.dp)
      .graphicsLayer { alpha = enter.value; translationY = (1f - enter.value) * 30f }
      .rnShadow(4.dp, shape)
      .clip(shape)
      .background(Color.White)
      .touchableOpacity(activeOpacity = 0.8f) { onPress(element) }
      .padding(14.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Box(Modifier.size(56.dp).clip(CircleShape).background(StudentPrimary.copy(alpha = 0.12f)), contentAlignment = Alignment.Center) {
      // The name is trimmed first, so leading spaces do not become the initial; an empty or
      // all-space name shows "؟".
      AppText(name.trim().firstOrNull()?.toString() ?: "؟", fontSize = 22.sp, color = StudentPrimary, fontFamily = RNFonts.Yekan_Bakh_Bold)
    }
    AppText(name, modifier = Modifier.padding(top = 10.dp), fontSize = 15.sp, color = StudentDark, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center, maxLines = 1, overflow = TextOverflow.Ellipsis)
    AppText(element.str("MemberMobile") ?: "", modifier = Modifier.padding(top = 4.dp), fontSize = 13.sp, color = StudentMedium, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
    // The colour comes from the numeric State, while the text comes from StateStr, so the two can
    // disagree if the data does.
    AppText(element.str("StateStr") ?: "", modifier = Modifier.padding(top = 6.dp), fontSize = 13.sp, color = studentStateColor(element.int("State")), fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
  }
}

// One label/value line of the drawer.
@Composable
private fun StudentDetailRow(icon: String, label: String, value: String) {
  // The icon, label and value sit side by side with 10dp gaps inside the RowReverse.
  RowReverse(Modifier.fillMaxWidth().padding(vertical = 8.dp), Arrangement.spacedBy(10.dp), Alignment.CenterVertically) {
    MaterialIcons(icon, 20.dp, StudentPrimary)
    AppText(label, fontSize = 14.sp, color = StudentMedium, fontFamily = RNFonts.Yekan_Bakh_Regular)
    AppText(value, fontSize = 15.sp, color = StudentDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
  }
}

/**
 * Side drawer with the details of [student]. It slides in from the right while [visible]; the
 * backdrop closes it and the delete button hands the student to [onDelete].
 */
@Composable
fun StudentDrawer(visible: Boolean, student: JsonElement?, onClose: () -> Unit, onDelete: (JsonElement) -> Unit) {
  // 1 means fully off to the right and 0 fully shown; the drawer starts closed.
  val slide = remember { Animatable(1f) }
  // Restarts whenever visible flips, so closing mid-slide reverses from the current position.
  LaunchedEffect(visible) { slide.animateTo(if (visible) 0f else 1f, rnTiming(300)) }
  // While closing, the drawer stays composed until slide reaches 1, so the slide-out can finish. A
  // null student removes it at once, even mid-animation.
  if (student == null || (!visible && slide.value >= 1f)) return
  Box(Modifier.fillMaxSize()) {
    // The backdrop fades in with the drawer (alpha 1 - slide), and any tap on it calls onClose.
    Box(Modifier.fillMaxSize().graphicsLayer { alpha = 1f - slide.value }.background(Color.Black.copy(alpha = 0.5f)).touchableOpacity(activeOpacity = 1f) { onClose() })
    // At slide 0.5 a 300px-wide panel is shifted 150px right, so half of it is past the screen
    // edge.
    Column(
      modifier = Modifier
        .align(AbsoluteAlignment.CenterRight)
        .fillMaxWidth(0.85f)
        .graphicsLayer { translationX = slide.value * size.width }
        .clip(RoundedCornerShape(topStart = 24.dp, bottomStart = 24.dp))
        .background(Color.White)
        .padding(20.dp),
    ) {
      RowReverse(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        AppText("اطلاعات دانشجو", fontSize = 18.sp, color = StudentDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
        Box(Modifier.size(36.dp).clip(CircleShape).background(Color(0xFFF1F2F6)).touchableOpacity { onClose() }, contentAlignment = Alignment.Center) {
          MaterialIcons("close", 20.dp, StudentDark)
        }
      }
      Column(Modifier.padding(vertical = 16.dp)) {
        StudentDetailRow("person", "نام:", student.str("MemberName") ?: "")
        StudentDetailRow("phone", "موبایل:", student.str("MemberMobile") ?: "")
        StudentDetailRow("event", "تاریخ ثبت‌نام:", student.str("ShamsiRegisterDate") ?: "")
        StudentDetailRow("info", "وضعیت:", student.str("StateStr") ?: "")
      }
      // The shown student element is passed to onDelete. The button's inner content is a shared
      // lambda.
      Box(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(StudentDanger).touchableOpacity(activeOpacity = 0.8f) { onDelete(student) },
        content = CourseStudentsSharedContent.deleteStudentButtonContent,
      )
    }
  }
}

/**
 * Bottom sheet asking to confirm removing the selected student. While [deleting] the confirm
 * button shows a spinner and ignores taps.
 */
@Composable
fun DeleteStudentSheet(visible: Boolean, deleting: Boolean, onCancel: () -> Unit, onConfirm: () -> Unit) {
  // There is no exit animation here: the sheet vanishes as soon as visible is false.
  if (!visible) return
  Box(Modifier.fillMaxSize()) {
    // A tap on the dimmed backdrop cancels, in the same way as the cancel button below.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).touchableOpacity(activeOpacity = 1f) { onCancel() })
    Column(
      modifier = Modifier
        .align(Alignment.BottomCenter)
        .fillMaxWidth()
        .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
        .background(Color.White)
        .absolutePadding(left = 20.dp, right = 20.dp, top = 24.dp, bottom = 30.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Box(Modifier.size(64.dp).clip(CircleShape).background(StudentDanger.copy(alpha = 0.1f)), contentAlignment = Alignment.Center) {
        MaterialIcons("warning", 32.dp, StudentDanger)
      }
      AppText("حذف دانشجو", modifier = Modifier.padding(top = 14.dp), fontSize = 18.sp, color = StudentDark, fontFamily = RNFonts.Yekan_Bakh_Bold, textAlign = TextAlign.Center)
      AppText("آیا از حذف این دانشجو از دوره اطمینان دارید؟", modifier = Modifier.padding(top = 8.dp, bottom = 20.dp), fontSize = 15.sp, color = StudentMedium, fontFamily = RNFonts.Yekan_Bakh_Regular, textAlign = TextAlign.Center)
      // enabled = !deleting stops repeated confirms while a removal runs.
      RowReverse(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(StudentDanger).touchableOpacity(enabled = !deleting, activeOpacity = 0.8f) { onConfirm() }.padding(vertical = 16.dp),
        Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        Alignment.CenterVertically,
      ) {
        // The spinner replaces the confirm label while deleting, and the row keeps its height
        // through its 16dp vertical padding.
        if (deleting) CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp, color = Color.White)
        else CourseStudentsSharedContent.confirmDeleteRowContent(this)
      }
      Box(Modifier.padding(top = 10.dp).fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color(0xFFF1F2F6)).touchableOpacity { onCancel() }.padding(vertical = 16.dp), contentAlignment = Alignment.Center) {
        AppText("انصراف", fontSize = 16.sp, color = StudentDark, fontFamily = RNFonts.Yekan_Bakh_Bold)
      }
    }
  }
}
