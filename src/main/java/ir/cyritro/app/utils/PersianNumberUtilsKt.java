/*
 * Top-level overloads that all forward to the shared PersianNumberUtils instance, so callers need
 * no instance reference; int and long values are boxed first, and text goes to the String
 * overload.
 */
package ir.cyritro.app.utils;

public final class PersianNumberUtilsKt {
   public static final String toPersianDigits(Number number) {
      return PersianNumberUtils.INSTANCE.toPersianDigits(number);
   }

   public static final String toPersianDigits(int value) {
      return PersianNumberUtils.INSTANCE.toPersianDigits(Integer.valueOf(value));
   }

   public static final String toPersianDigits(long value) {
      return PersianNumberUtils.INSTANCE.toPersianDigits(Long.valueOf(value));
   }

   public static final String toPersianDigits(String text) {
      return PersianNumberUtils.INSTANCE.toPersianDigits(text);
   }
}
