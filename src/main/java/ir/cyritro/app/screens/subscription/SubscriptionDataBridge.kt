/*
 * Wraps the Java-side SubscriptionDataKt so Kotlin callers get its subscription parsers with their
 * own types and get colours as Compose Color values.
 */
package ir.cyritro.app.screens.subscription

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.json.JsonElement

// Kotlin view of SubscriptionDataKt.java: the parsers in source form, colours as Color.

fun parseActiveSub(element: JsonElement?): ActiveSub = SubscriptionDataKt.parseActiveSub(element)

/**
 * The element, possibly null, goes straight to SubscriptionDataKt.
 */
fun transformPlans(element: JsonElement?): List<SubPlan> = SubscriptionDataKt.transformPlans(element)

/**
 * toULong keeps the same 64 bits that subHex returns, and Color reads them as its packed value.
 */
fun subHex(hex: String?): Color = Color(SubscriptionDataKt.subHex(hex).toULong())

// Color.Transparent's packed value, which the Java side cannot name.
fun transparentColor(): Long = Color.Transparent.value.toLong()
