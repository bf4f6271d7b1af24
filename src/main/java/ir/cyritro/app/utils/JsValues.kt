/*
 * Lets the app write the coercions as calls on the value. Each extension passes its receiver, plus
 * any fallback, currency or digit count, to the top-level function of the same name. The extra
 * argument keeps the call from resolving back to the extension itself.
 */
package ir.cyritro.app.utils

// The JavaScript-style coercions of Converters.kt in the call form much of the app writes them
// in, on the value itself: `x.jsTruthy()`, `x.jsToString()`, `price.formatPrice()`.

fun Any?.jsTruthy(): Boolean = jsTruthy(this)

fun Any?.jsToString(): String = jsToString(this)

fun Any?.safeString(fallback: String = ""): String = safeString(this, fallback)

fun Any?.safeNumber(fallback: Number = 0): Double = safeNumber(this, fallback)

fun Any?.formatPrice(currency: String = "تومان"): String = formatPrice(this, currency)

/**
 * For values that are no String or Number, such as JSON elements: the digits of their JS string
 * form, "۰" for null or "" (the typed forms in PersianDigits.kt take Strings and Numbers).
 */
fun Any?.toPersianDigits(): String = toPersianDigits(this)

fun Double.jsNumberToString(): String = jsNumberToString(this)

fun Double.jsToFixed(fractionDigits: Int = 0): String = jsToFixed(this, fractionDigits)
