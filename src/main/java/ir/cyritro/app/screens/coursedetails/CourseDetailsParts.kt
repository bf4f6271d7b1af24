/*
 * Draws the loading placeholder for the course details screen and supplies small helpers that turn
 * server JSON or codes into display values. CourseDetailsSkeleton stacks fixed-size blocks, each
 * drawn by CoursePulse, and every CoursePulse calls coursePulseColor, so each block runs its own
 * infinite gray fade. The helpers are plain functions with no shared state. They map an icon name
 * to a palette color, review items to RatingOption entries, weekly session fields to Persian
 * schedule lines, and a numeric course type to a label.
 */
package ir.cyritro.app.screens.coursedetails

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ir.cyritro.app.network.bool
import ir.cyritro.app.network.get
import ir.cyritro.app.network.getBool
import ir.cyritro.app.network.str
import ir.cyritro.app.ui.RNTimingEasing
import ir.cyritro.app.ui.RatingOption
import ir.cyritro.app.ui.RowReverse
import ir.cyritro.app.utils.jsToNumber
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.toPersianDigits
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import ir.cyritro.app.screens.coursedetails.CoursePaletteView as CoursePalette

// ---------------------------------------------------------------------------
//  Skeleton
// ---------------------------------------------------------------------------

@Composable
fun CourseDetailsSkeleton() {
	// The placeholder runs top to bottom: a title bar, a large hero block, three chips, six card
	// placeholders, and two button bars.
	Column(
		Modifier.fillMaxWidth(),
		Arrangement.Top, Alignment.Start,
	) {
		Box(
			Modifier.fillMaxWidth().padding(top = 80.dp),
			contentAlignment = Alignment.Center,
		) { CoursePulse(width = 200.dp, height = 26.dp, cornerRadius = 13.dp) }
		// The box is 480dp tall with 20dp padding on every side, which leaves exactly 440dp, the
		// height of the pulse inside it.
		Box(
			Modifier.fillMaxWidth().height(480.dp).absolutePadding(left = 20.dp, top = 20.dp, right = 20.dp, bottom = 20.dp),
			contentAlignment = Alignment.TopStart,
		) { CoursePulse(Modifier.fillMaxWidth(), height = 440.dp, cornerRadius = 30.dp) }
		RowReverse(
			Modifier.fillMaxWidth().absolutePadding(left = 20.dp, right = 20.dp).padding(top = 10.dp, bottom = 30.dp),
			Arrangement.Center, Alignment.CenterVertically,
		) {
			// Each chip gets 3dp on both sides, so neighbouring chips sit 6dp apart.
			listOf(100.dp, 80.dp, 90.dp).forEach { w ->
				CoursePulse(Modifier.padding(horizontal = 3.dp), width = w, height = 30.dp, cornerRadius = 15.dp)
			}
		}
		Column(Modifier.absolutePadding(left = 20.dp, right = 20.dp), Arrangement.Top, Alignment.Start) {
			// Each of the six cards holds a 42dp circle and two short header bars, then two body
			// bars at 90% and 60% of the available width.
			repeat(6) {
				// The background comes after the bottom padding and before the 18dp padding. The
				// 14dp gap therefore stays outside the tinted rounded shape, and the 18dp inset
				// stays inside it.
				Column(
					Modifier.fillMaxWidth().absolutePadding(left = 5.dp, right = 5.dp).padding(bottom = 14.dp)
						.background(Color(0xFFF8FAFC).copy(alpha = 0.3f), RoundedCornerShape(22.dp)).padding(18.dp),
					Arrangement.Top, Alignment.Start,
				) {
					RowReverse(
						Modifier.padding(bottom = 15.dp),
						verticalAlignment = Alignment.CenterVertically,
					) {
						Box(Modifier.size(42.dp).background(CoursePalette.gray100, CircleShape))
						Column(
							Modifier.absolutePadding(left = 15.dp, right = 15.dp),
							Arrangement.Top, Alignment.Start,
						) {
							CoursePulse(Modifier.padding(bottom = 8.dp), width = 140.dp, height = 16.dp, cornerRadius = 8.dp)
							CoursePulse(width = 100.dp, height = 16.dp, cornerRadius = 8.dp)
						}
					}
					Column(Modifier.absolutePadding(left = 15.dp, right = 15.dp), Arrangement.Top, Alignment.Start) {
						CoursePulse(Modifier.padding(bottom = 8.dp), height = 16.dp, fraction = 0.9f, cornerRadius = 8.dp)
						CoursePulse(height = 16.dp, fraction = 0.6f, cornerRadius = 8.dp)
					}
				}
			}
		}
		Column(
			Modifier.fillMaxWidth().absolutePadding(left = 20.dp, right = 20.dp),
			Arrangement.Top, Alignment.CenterHorizontally,
		) {
			CoursePulse(Modifier.padding(bottom = 18.dp), height = 56.dp, fraction = 0.92f, cornerRadius = 30.dp)
			CoursePulse(height = 48.dp, fraction = 0.7f, cornerRadius = 25.dp)
		}
	}
}

/**
 * Width is chosen in this order: fraction first, then width, then full width. For example,
 * fraction = 0.6f together with width = 100.dp gives 60% of the width, and the 100.dp is ignored.
 * The caller's modifier is applied before the size, so any padding it carries sits outside the
 * colored box.
 */
@Composable
fun CoursePulse(
	modifier: Modifier = Modifier,
	width: Dp? = null,
	height: Dp,
	fraction: Float? = null,
	cornerRadius: Dp = 8.dp,
) {
	val color = coursePulseColor()
	Box(
		modifier
			.then(
				when {
					fraction != null -> Modifier.fillMaxWidth(fraction)
					width != null -> Modifier.width(width)
					else -> Modifier.fillMaxWidth()
				},
			)
			.height(height)
			.background(color, RoundedCornerShape(cornerRadius)),
	)
}

@Composable
fun coursePulseColor(): Color {
	// Every caller creates its own transition, so each block animates independently of the others.
	val t = rememberInfiniteTransition(label = "courseSkel")
	// With Reverse repeat, a climbs from 0 to 1 over 1000ms and falls back over the next 1000ms,
	// so one full cycle takes 2 seconds.
	val a by t.animateFloat(
		initialValue = 0f,
		targetValue = 1f,
		animationSpec = infiniteRepeatable(
			animation = tween(1000, easing = RNTimingEasing),
			repeatMode = RepeatMode.Reverse,
		),
		label = "coursePulse",
	)
	// When a = 0.5 the color is halfway between the two grays.
	return lerp(Color(0xFFE0E0E0), Color(0xFFF0F0F0), a)
}

// ---------------------------------------------------------------------------
//  Helpers
// ---------------------------------------------------------------------------

fun courseIconColor(icon: String): Color = when (icon) {
	"description" -> CoursePalette.desc
	"school" -> CoursePalette.success
	"schedule" -> CoursePalette.info
	"calendar" -> CoursePalette.warning
	"category" -> CoursePalette.category
	"group" -> CoursePalette.group
	"phone" -> CoursePalette.phone
	"place" -> CoursePalette.place
	"attach-money" -> CoursePalette.money
	else -> CoursePalette.primary
}

fun courseRatingOptions(value: JsonElement?): List<RatingOption> {
	// A null value, a non-array element, or an empty array all produce an empty list here, which
	// selects the four fixed defaults.
	val raw = (value as? JsonArray)?.toList().orEmpty()
	if (raw.isEmpty()) return listOf(
		RatingOption("quality", "کیفیت آموزش", "کیفیت کلی و دقت در ارائه مطالب", "quality"),
		RatingOption("content", "محتوای دوره", "جامعیت و کاربردی بودن مطالب", "content"),
		RatingOption("instructor", "مربی", "تسلط و نحوه تدریس مربی", "instructor"),
		RatingOption("organization", "تشکیلات", "زمان‌بندی و سازماندهی", "organization"),
	)
	// Only items whose Active field passes getBool are kept, and they are ordered by ascending
	// ShowOrder.
	return raw.filter { getBool(it["Active"]) }
		.sortedBy { jsToNumber(it["ShowOrder"]) }
		.map { item ->
			val reviewId = item["ContentReviewItemId"]
			val avg = item["CalculatedAverageRating"]
			// The id is the prefix "review_" followed by the string form of ContentReviewItemId.
			RatingOption(
				id = "review_${jsToString(reviewId)}",
				title = item.str("Text") ?: "",
				subtitle = "",
				contentReviewItemId = reviewId,
				showOrder = item["ShowOrder"]?.let(::jsToNumber),
				averageRating = if (avg.jsTruthy()) jsToNumber(avg) else 0.0,
			)
		}
}

fun courseScheduleText(session: JsonElement): String {
	val days = listOf(
		"Saturday" to "شنبه",
		"Sunday" to "یکشنبه",
		"Monday" to "دوشنبه",
		"Tuesday" to "سه‌شنبه",
		"Wednesday" to "چهارشنبه",
		"Thursday" to "پنج‌شنبه",
		"Friday" to "جمعه",
	)
	// Days are checked starting from Saturday.
	val lines = days.mapIndexedNotNull { i, (name, farsi) ->
		val has = session.bool("Has${name}Session")
		val start = session.str("${name}_StartTime")
		val finish = session.str("${name}_FinishTime")
		// A day produces a line only when its Has…Session flag is true and both its start and
		// finish times are non-empty. For example, HasMondaySession true with times "08:00" and
		// "10:00" yields a single Monday line with Persian digits.
		if (has && !start.isNullOrEmpty() && !finish.isNullOrEmpty()) {
			"$farsi: ${toPersianDigits(finish)} - ${toPersianDigits(start)}"
		} else null
	}
	// If no day qualifies, a fixed message is returned; otherwise the day lines are joined with
	// newlines.
	return if (lines.isEmpty()) "برنامه زمانی مشخص نشده" else lines.joinToString("\n")
}

/**
 * Only the codes 1, 2 and 3 get specific labels; null or any other number falls through to the
 * generic label.
 */
fun formatCourseType(type: Int?): String = when (type) {
	1 -> "حضوری"
	2 -> "مجازی"
	3 -> "حضوری و مجازی"
	else -> "نامشخص"
}
