/*
 * Turns an API error result into one user-facing message. For HTTP errors it tries the first
 * validation message, then the server's own message, then a fixed text chosen by status code.
 * Every other error kind maps straight to one fixed text.
 */
package ir.cyritro.app.network;

import kotlin.NoWhenBranchMatchedException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ApiResultKt {
    public static final String toErrorMessage(ApiResult.Error error) {
        error.getClass();
        if (!(error instanceof ApiResult.Error.HttpError)) {
            if (error instanceof ApiResult.Error.NetworkError) {
                return "عدم دسترسی به اینترنت. لطفاً اتصال شبکه خود را بررسی نمایید.";
            }
            if (error instanceof ApiResult.Error.TimeoutError) {
                return "مهلت اتصال به سرور به پایان رسید. لطفاً مجدداً تلاش کنید.";
            }
            if (error instanceof ApiResult.Error.SerializationError) {
                return "خطا در پردازش اطلاعات دریافتی از سرور.";
            }
            if (error instanceof ApiResult.Error.UnknownError) {
                return "خطای ناشناخته\u200cای رخ داده است.";
            }
            // Reached only by an Error subtype not matched above; it throws rather than returning
            // null.
            throw new NoWhenBranchMatchedException();
        }
        ApiResult.Error.HttpError httpError = (ApiResult.Error.HttpError) error;
        Map<String, List<String>> validationErrors = httpError.getValidationErrors();
        Collection<List<String>> values = validationErrors == null ? null : validationErrors.values();
        // Flattens every field's message list in the map's iteration order and takes the first
        // entry. A null map, an empty map or empty lists all give null here.
        String str = values == null ? null : (String) CollectionsKt.firstOrNull(CollectionsKt.flatten(values));
        // Only that first entry is tested; if it is blank, later validation messages are not tried
        // and control falls through to the server message.
        if (str != null && !StringsKt.isBlank(str)) {
            return str;
        }
        String message = httpError.getMessage();
        if (message != null && !StringsKt.isBlank(message)) {
            return httpError.getMessage();
        }
        int code = httpError.getCode();
        // Every 5xx code gets the same server-side text, and this range is checked before the
        // specific codes below.
        if (500 <= code && code < 600) {
            return "خطای سمت سرور رخ داده است. لطفاً مجدداً تلاش کنید.";
        }
        if (httpError.getCode() == 401) {
            return "نشست کاربری شما به پایان رسیده است. لطفاً مجدداً وارد شوید.";
        }
        if (httpError.getCode() == 403) {
            return "شما دسترسی لازم برای این عملیات را ندارید.";
        }
        if (httpError.getCode() == 404) {
            return "اطلاعات درخواستی یافت نشد.";
        }
        // Any other code without a usable message, for example 400 or 429, gets a generic text
        // that includes the number.
        return "خطایی با کد " + httpError.getCode() + " در ارتباط با سرور رخ داد.";
    }
}
