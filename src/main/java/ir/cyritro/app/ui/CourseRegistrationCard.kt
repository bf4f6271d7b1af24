/*
 * Renders one course registration, read from a loosely typed JSON object, as a tappable card with
 * a cover image, two badges, the title and date, the coach name and the amounts.
 * CourseRegistrationCard reads every field once at the top through the safe* and jsTruthy helpers.
 * It then maps the numeric State and PaymentType codes to badge text, colour and icon through
 * getStatusInfo and getPaymentTypeInfo, and lays out the card from those local values. Nothing is
 * remembered between recompositions, so every field and badge is rebuilt from the element each
 * time. A tap hands the same JSON element back to the caller.
 */
package ir.cyritro.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import ir.cyritro.app.components.icons.MaterialCommunityIcons
import ir.cyritro.app.components.icons.MaterialIcons
import ir.cyritro.app.network.get
import ir.cyritro.app.theme.CyritroColors
import ir.cyritro.app.utils.formatPrice
import ir.cyritro.app.utils.jsToString
import ir.cyritro.app.utils.jsTruthy
import ir.cyritro.app.utils.safeNumber
import ir.cyritro.app.utils.safeString
import ir.cyritro.app.utils.toPersianDigits

import kotlinx.serialization.json.JsonElement

// ─────────────────────────── Course Registration Card ──────────────────────

/**
 * Displays a course registration (enrolled course) card.
 *
 * Shows: course image + status badge + payment type badge, course name, registration date,
 * amounts (course amount, discount, total), and member name.
 */
@Composable
fun CourseRegistrationCard(
    element: JsonElement?,
    onClick: ((JsonElement?) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // A null element makes the composable emit nothing at all, not even the bottom spacing, so
    // list callers can pass possibly-missing items directly.
    if (element == null) return

    // When no course name can be read, the title shows a fixed Persian placeholder meaning the
    // course name is unknown.
    val courseName = safeString(element.get("CourseName"), "نام دوره نامشخص")
    // Any image value that jsTruthy rejects becomes null, so CourseCardCoverImage receives either
    // a string or null.
    val courseImage = element.get("CourseFeaturedImageURL").let {
        if (jsTruthy(it)) jsToString(it) else null
    }
    val memberName = safeString(element.get("CourseMemberName"), "مربی نامشخص")
    // The date is kept as the raw JsonElement, not a string. It is tested with jsTruthy before its
    // row is built and converted to Persian digits only inside that row.
    val shamsiDate = element.get("ShamsiRegisterDate")
    // All five numeric fields go through safeNumber and are compared as Doubles further down. The
    // badge lookups test exact equality such as 1.0, while the amount rows test against zero.
    val state = safeNumber(element.get("State"))
    val totalAmount = safeNumber(element.get("TotalAmount"))
    val courseRegisterAmount = safeNumber(element.get("CourseRegisterAmount"))
    val discount = safeNumber(element.get("Discount"))
    val paymentTypeNum = safeNumber(element.get("PaymentType"))
    // This text is used only as the payment badge label when PaymentType is not 1, 2 or 3. The
    // empty fallback is what getPaymentTypeInfo checks to switch to its own unknown label.
    val paymentTypeStr = safeString(element.get("PaymentTypeStr"), "")

    // The badge descriptors are plain values recomputed on each recomposition; neither lookup
    // function holds state.
    val statusInfo = getStatusInfo(state)
    val paymentInfo = getPaymentTypeInfo(paymentTypeNum, paymentTypeStr)

    val shape = RoundedCornerShape(16.dp)

    // Modifier order matters here. The bottom padding comes before the press handler, so the 8dp
    // gap below the card is outside the tappable area. The shadow comes before clip, because clip
    // only cuts what is drawn after it in the chain. Clip comes before background, so the white
    // fill takes the 16dp rounded corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .touchableOpacity(activeOpacity = 0.8f, onPress = { onClick?.invoke(element) })
            .heightIn(min = 340.dp)
            .rnShadow(elevation = 4f, shape = shape, shadowColor = Color(0xFF797979))
            .clip(shape)
            .background(CyritroColors.white)
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // ── Course Image with Badges ──
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp)
            ) {
                // The cover image is the first child of the 160dp box. The two badges declared
                // after it, plus zIndex(2f), keep the badges drawn above the image.
                CourseCardCoverImage(courseImage)

                // Status badge — top right
                RowReverse(
                    modifier = Modifier
                        .align(AbsoluteAlignment.TopRight)
                        .absolutePadding(top = 8.dp, right = 8.dp)
                        .zIndex(2f)
                        .clip(RoundedCornerShape(10.dp))
                        .background(statusInfo.color)
                        .padding(horizontal = 7.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The white icon sits on the coloured badge, and the 3dp absolute right
                    // padding on the text separates it from the icon in the reversed row.
                    MaterialIcons(statusInfo.icon, 13.dp, Color(0xFFFFFFFF))
                    AppText(
                        text = statusInfo.text,
                        modifier = Modifier.absolutePadding(right = 3.dp),
                        fontSize = 10.sp,
                        color = Color.White,
                        fontFamily = RNFonts.yekan_Bakh_Bold
                    )
                }

                // Payment type badge — top left
                RowReverse(
                    modifier = Modifier
                        .align(AbsoluteAlignment.TopLeft)
                        .absolutePadding(left = 8.dp, top = 8.dp)
                        .zIndex(2f)
                        .clip(RoundedCornerShape(10.dp))
                        .background(paymentInfo.color)
                        .padding(horizontal = 7.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Same construction as the status badge, but anchored at the physical
                    // top-left, with a 12dp icon and 9sp text, so the payment badge is slightly
                    // smaller.
                    MaterialIcons(paymentInfo.icon, 12.dp, Color(0xFFFFFFFF))
                    AppText(
                        text = paymentInfo.text,
                        modifier = Modifier.absolutePadding(right = 3.dp),
                        fontSize = 9.sp,
                        color = Color.White,
                        fontFamily = RNFonts.yekan_Bakh_Bold
                    )
                }
            }

            // ── Content ──
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .absolutePadding(left = 10.dp, top = 10.dp, right = 10.dp, bottom = 8.dp)
            ) {
                // Course icon + title + registration date
                RowReverse(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The 30dp tinted tile holds the school icon. Its 7dp absolute left padding is
                    // the gap between the tile and the title column that follows it in the
                    // reversed row.
                    Box(
                        modifier = Modifier
                            .absolutePadding(left = 7.dp)
                            .size(30.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(CyritroColors.primaryLight),
                        contentAlignment = Alignment.Center
                    ) {
                        MaterialCommunityIcons("school", 18.dp, CyritroColors.primary)
                    }

                    // Course title (takes remaining space)
                    Column(modifier = Modifier.weight(1f)) {
                        // The title takes the width left over after the 30dp tile, because its
                        // column has weight(1f). It is right-aligned and capped at two lines, with
                        // an ellipsis for longer names.
                        AppText(
                            text = courseName,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 4.dp),
                            fontSize = 13.sp,
                            color = Color(0xFF2C3E50),
                            fontFamily = RNFonts.yekan_Bakh_Bold,
                            textAlign = TextAlign.Right,
                            lineHeight = 19.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )

                        // Registration date
                        if (jsTruthy(shamsiDate)) {
                            // The date row appears only when the raw date value passes jsTruthy. A
                            // missing or falsy date therefore removes the whole row rather than
                            // showing an empty line.
                            RowReverse(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 2.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                MaterialIcons(
                                    "event",
                                    14.dp,
                                    Color(0xFF4D4D4D),
                                    Modifier.absolutePadding(left = 4.dp)
                                )
                                AppText(
                                    text = shamsiDate.toPersianDigits(),
                                    fontSize = 11.sp,
                                    color = Color(0xFF747474),
                                    fontFamily = RNFonts.yekan_Bakh_Regular,
                                    textAlign = TextAlign.Right
                                )
                            }
                        }
                    }
                }

                // The coach block and the amounts block each start with a light top border
                // followed by 7dp of padding, which draws a divider line above each block's
                // content.
                Column(modifier = Modifier.fillMaxWidth()) {
                    // ── Member name ──
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 6.dp)
                            .courseCardTopBorder(CyritroColors.light)
                            .padding(top = 7.dp)
                    ) {
                        // The label row shows a small school icon and the Persian label for coach.
                        // The name itself is on a separate line below it.
                        RowReverse(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 3.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            MaterialCommunityIcons(
                                "school",
                                13.dp,
                                Color(0xFF7F8C8D),
                                Modifier.absolutePadding(left = 4.dp)
                            )
                            AppText(
                                text = "مربی:",
                                fontSize = 10.sp,
                                color = Color(0xFF7F8C8D),
                                fontFamily = RNFonts.yekan_Bakh_Regular
                            )
                        }
                        // The 17dp right indent equals the 13dp icon plus its 4dp padding, so the
                        // coach name lines up under the label text rather than under the icon.
                        AppText(
                            text = memberName,
                            modifier = Modifier
                                .fillMaxWidth()
                                .absolutePadding(right = 17.dp),
                            fontSize = 11.sp,
                            color = Color(0xFF7F8C8D),
                            fontFamily = RNFonts.yekan_Bakh_Regular,
                            textAlign = TextAlign.Right,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }

                    // ── Amounts section ──
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .courseCardTopBorder(CyritroColors.light)
                            .padding(top = 7.dp)
                    ) {
                        // SpaceBetween inside a reversed row puts the label at one end and the
                        // value at the other. All three amount rows use this same pattern.
                        RowReverse(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 4.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RowReverse(verticalAlignment = Alignment.CenterVertically) {
                                AppText(
                                    text = "مبلغ دوره",
                                    fontSize = 10.sp,
                                    color = Color(0xFF7F8C8D),
                                    fontFamily = RNFonts.yekan_Bakh_Regular
                                )
                            }
                            // A course amount of zero or less shows the Persian word for free in
                            // green instead of a formatted price. For example, 0 shows the free
                            // label, while 1500000 shows formatPrice(1500000) in the primary
                            // colour.
                            AppText(
                                text = if (courseRegisterAmount <= 0.0) "رایگان" else formatPrice(courseRegisterAmount),
                                fontSize = 11.sp,
                                color = if (courseRegisterAmount <= 0.0) Color(0xFF10B981) else CyritroColors.primary,
                                fontFamily = RNFonts.yekan_Bakh_Bold
                            )
                        }

                        // The discount row is shown only for a strictly positive discount, so 0 or
                        // a negative value hides the row entirely. The value is shown as
                        // formatPrice(discount) in red.
                        if (discount > 0) {
                            RowReverse(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 4.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                RowReverse(verticalAlignment = Alignment.CenterVertically) {
                                    AppText(
                                        text = "تخفیف",
                                        fontSize = 10.sp,
                                        color = Color(0xFF7F8C8D),
                                        fontFamily = RNFonts.yekan_Bakh_Regular
                                    )
                                }
                                AppText(
                                    text = formatPrice(discount),
                                    fontSize = 11.sp,
                                    color = Color(0xFFE74C3C),
                                    fontFamily = RNFonts.yekan_Bakh_Bold
                                )
                            }
                        }

                        // The total row shows TotalAmount exactly as the element supplies it; it
                        // is not computed here as course amount minus discount.
                        RowReverse(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 4.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RowReverse(verticalAlignment = Alignment.CenterVertically) {
                                AppText(
                                    text = "مجموع پرداخت",
                                    fontSize = 10.sp,
                                    color = Color(0xFF7F8C8D),
                                    fontFamily = RNFonts.yekan_Bakh_Regular
                                )
                            }
                            // The same free rule applies as for the course amount, but here both
                            // the free label and a positive price use the same green.
                            AppText(
                                text = if (totalAmount <= 0.0) "رایگان" else formatPrice(totalAmount),
                                fontSize = 12.sp,
                                color = Color(0xFF2ECC71),
                                fontFamily = RNFonts.yekan_Bakh_Bold
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps the payment code to a badge: 1.0 online, 2.0 cash, 3.0 cheque, each with its own colour and
 * icon. The comparisons are exact, so a value such as 1.5 or 4.0 falls through to the generic
 * badge.
 */
private fun getPaymentTypeInfo(paymentType: Double, paymentTypeStr: String): RegistrationBadgeInfo {
    if (paymentType == 1.0) {
        return RegistrationBadgeInfo("پرداخت آنلاین", Color(0xFF3498DB), "credit-card")
    }
    if (paymentType == 2.0) {
        return RegistrationBadgeInfo("پرداخت نقدی", Color(0xFF27AE60), "money")
    }
    if (paymentType == 3.0) {
        return RegistrationBadgeInfo("پرداخت چکی", Color(0xFF8E44AD), "receipt")
    }
    // The fallback badge is always grey with the generic payment icon. Its label is the
    // server-supplied text, or the Persian word for unknown when that text is empty.
    return RegistrationBadgeInfo(
        if (paymentTypeStr.isEmpty()) "نامشخص" else paymentTypeStr,
        Color(0xFF95A5A6),
        "payment"
    )
}

/**
 * Maps the registration state to a badge: 1.0 awaiting payment (orange), 2.0 settled (green), 3.0
 * cancelled (red), 4.0 rejected (grey). The checks use exact Double equality, in this order.
 */
private fun getStatusInfo(state: Double): RegistrationBadgeInfo {
    if (state == 1.0) {
        return RegistrationBadgeInfo("در انتظار پرداخت", Color(0xFFF39C12), "schedule")
    }
    if (state == 2.0) {
        return RegistrationBadgeInfo("تسویه شده", Color(0xFF2ECC71), "check-circle")
    }
    if (state == 3.0) {
        return RegistrationBadgeInfo("لغو شده", Color(0xFFE74C3C), "cancel")
    }
    if (state == 4.0) {
        return RegistrationBadgeInfo("رد شده", Color(0xFF95A5A6), "block")
    }
    // Any other state, including whatever safeNumber yields for a missing field, gets the unknown
    // label. It shares its grey with the rejected badge, so the two are told apart only by text
    // and icon.
    return RegistrationBadgeInfo("نامشخص", Color(0xFF95A5A6), "help-outline")
}
