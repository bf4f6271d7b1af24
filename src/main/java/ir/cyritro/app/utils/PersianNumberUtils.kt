package ir.cyritro.app.utils

object PersianNumberUtils {
    
    private const val PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹"
    private const val ENGLISH_DIGITS = "0123456789"
    
    /**
     * Convert English digits to Persian digits
     * Example: "123" -> "۱۲۳"
     */
    fun toPersianDigits(str: String?): String {
        // Null and empty input both give an empty string.
        if (str.isNullOrEmpty()) return ""
        return str.map { char ->
            val index = ENGLISH_DIGITS.indexOf(char)
            if (index != -1) PERSIAN_DIGITS[index] else char
        }.joinToString("")
    }
    
    /**
     * Convert English digits to Persian digits (Overload for Int, Long, Double)
     */
    fun toPersianDigits(num: Number?): String {
        if (num == null) return ""
        // Relies on toString, so a Double like 2.5 keeps its '.' between the converted digits.
        return toPersianDigits(num.toString())
    }
    
    /**
     * Convert Persian digits to English digits
     * Example: "۱۲۳" -> "123"
     */
    fun toEnglishDigits(str: String?): String {
        if (str.isNullOrEmpty()) return ""
        return str.map { char ->
            val index = PERSIAN_DIGITS.indexOf(char)
            if (index != -1) ENGLISH_DIGITS[index] else char
        }.joinToString("")
    }
    
    /**
     * Format price with thousands separator and Persian digits
     * Example: 2500000 -> "۲,۵۰۰,۰۰۰ تومان"
     */
    fun formatPrice(price: Long, currency: String = "تومان"): String {
        val priceStr = price.toString()
        val formatted = buildString {
            // A comma goes after any digit with a multiple of three digits to its right: "2500000"
            // becomes "2,500,000".
            priceStr.forEachIndexed { index, char ->
                append(char)
                val remaining = priceStr.length - index - 1
                if (remaining > 0 && remaining % 3 == 0) {
                    append(',')
                }
            }
        }
        return "${toPersianDigits(formatted)} $currency"
    }

    /**
     * Format price provided as string (supports English or Persian digits)
     * Example: "2500000" -> "۲,۵۰۰,۰۰۰ تومان"
     */
    fun formatPrice(priceStr: String, currency: String = "تومان"): String {
        // Existing commas are stripped after digit conversion so "۲,۵۰۰" reparses as 2500. Input
        // that still isn't a whole number is returned unchanged, without a currency label.
        val normalized = toEnglishDigits(priceStr).replace(",", "")
        val value = normalized.toLongOrNull()
        return if (value != null) {
            formatPrice(value, currency)
        } else {
            priceStr
        }
    }
}
