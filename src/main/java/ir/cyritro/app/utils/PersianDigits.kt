/*
 * Extension forms that let String, Number, Int and Long values call
 * PersianNumberUtilsKt.toPersianDigits directly; each one only passes its receiver on.
 */
package ir.cyritro.app.utils

// Source form of PersianNumberUtilsKt: `"12".toPersianDigits()`, `count.toPersianDigits()`.

fun String.toPersianDigits(): String = PersianNumberUtilsKt.toPersianDigits(this)

fun Number.toPersianDigits(): String = PersianNumberUtilsKt.toPersianDigits(this)

fun Int.toPersianDigits(): String = PersianNumberUtilsKt.toPersianDigits(this)

fun Long.toPersianDigits(): String = PersianNumberUtilsKt.toPersianDigits(this)
