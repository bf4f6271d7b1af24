/*
 * Turns a content-review response into the rating options a review form shows, and keeps one form
 * state per product across recompositions. Active array items are sorted and then mapped field by
 * field to RatingOption. A response that is not an array, or is an empty array, yields four fixed
 * categories instead. compareShowOrder orders two items by ShowOrder and is reached through the
 * comparator entry point.
 */
package ir.cyritro.app.utils;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;

import ir.cyritro.app.hooks.UseHomeDataKt$$ExternalSyntheticLambda3;
import ir.cyritro.app.network.JsonExtKt;
import ir.cyritro.app.ui.RatingOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

public final class ContentReviewFormKt {

   // Entry point used by the shared synthetic comparator class.
   public static int $r8$lambda$3euiFUSP3AMXF_fkborcoTHBgxk(JsonElement first, JsonElement second) {
      return compareShowOrder(first, second);
   }

   /**
    * Returns the remembered state for this slot and rebuilds it only when productId differs from
    * the last call or nothing is stored yet; onSubmitted is captured at creation, so a new
    * callback passed with the same productId is not picked up.
    */
   public static final ContentReviewFormState rememberContentReviewForm(Object productId, Function1 onSubmitted, Composer composer, int $changed, int $default) {
      // Bit 1 of the defaults mask means the callback argument was omitted.
      if (($default & 2) != 0) {
         onSubmitted = null;
      }

      GapComposer gapComposer = (GapComposer) composer;
      // changed records productId in its own slot before the next slot is read, so this call order
      // must stay fixed to keep slot positions aligned across recompositions.
      boolean changed = gapComposer.changed(productId);
      Object state = gapComposer.rememberedValue();
      if (changed || state == Composer.Companion.getEmpty()) {
         state = new ContentReviewFormState(productId, onSubmitted);
         gapComposer.updateRememberedValue(state);
      }
      return (ContentReviewFormState) state;
   }

   /**
    * A non-empty array whose items are all inactive returns an empty list, not the defaults; only
    * a non-array or empty response reaches the fallback.
    */
   public static final List<RatingOption> transformContentReviewToRatingOptions(JsonElement response) {
      JsonArray array;
      if (response instanceof JsonArray) {
         array = (JsonArray) response;
      } else {
         array = null;
      }

      List items;
      if (array != null) {
         items = CollectionsKt.toList(array);
      } else {
         items = null;
      }

      if (items != null && !items.isEmpty()) {
         ArrayList activeItems = new ArrayList<>();
         Iterator iterator = items.iterator();
         while (iterator.hasNext()) {
            Object item = iterator.next();
            // Items whose Active field getBool does not report as true are dropped before sorting.
            if (JsonExtKt.getBool(JsonExtKt.get((JsonElement) item, "Active"))) {
               activeItems.add(item);
            }
         }

         // sortedWith returns a new list and sorts stably, so items the comparator calls equal
         // keep their response order.
         Iterable sortedItems = CollectionsKt.sortedWith(activeItems, new UseHomeDataKt$$ExternalSyntheticLambda3(7));
         ArrayList<RatingOption> options = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedItems, 10));

         for (JsonElement item : (Iterable<JsonElement>) sortedItems) {
            JsonElement averageRating = JsonExtKt.get(item, "CalculatedAverageRating");

            JsonObject itemObject;
            if (item instanceof JsonObject) {
               itemObject = (JsonObject) item;
            } else {
               itemObject = null;
            }

            JsonElement reviewItemId;
            if (itemObject != null) {
               reviewItemId = (JsonElement) itemObject.get("ContentReviewItemId");
            } else {
               reviewItemId = null;
            }

            // Mirrors JavaScript string conversion, where a missing value becomes "undefined".
            String key = "review_" + (reviewItemId == null ? "undefined" : ConvertersKt.jsToString(reviewItemId));

            JsonElement textElement = JsonExtKt.get(item, "Text");
            String text;
            if (textElement == null || (text = ConvertersKt.jsToString(textElement)) == null) {
               text = "";
            }

            JsonElement contentReviewItemId = JsonExtKt.get(item, "ContentReviewItemId");
            JsonElement showOrderElement = JsonExtKt.get(item, "ShowOrder");
            // ShowOrder stays null when the field is absent, so callers can tell a missing value
            // from zero; the average falls back to 0.0 whenever jsTruthy rejects the rating
            // element.
            Double showOrder = showOrderElement != null ? Double.valueOf(ConvertersKt.jsToNumber(showOrderElement)) : null;
            double average = ConvertersKt.jsTruthy(averageRating) ? ConvertersKt.jsToNumber(averageRating) : 0.0;

            // The description is always empty for response items, and the raw ContentReviewItemId
            // element is passed unconverted alongside the string key.
            options.add(new RatingOption(key, text, "", contentReviewItemId, showOrder, average));
         }
         return options;
      }

      // Default rating categories when the response holds no review items.
      RatingOption quality = new RatingOption("quality", "کیفیت محصول", "کیفیت کلی و ساخت", "quality", null, 0.0);
      RatingOption price = new RatingOption("price", "ارزش خرید", "تناسب قیمت و کیفیت", "price", null, 0.0);
      RatingOption design = new RatingOption("design", "طراحی", "زیبایی و جذابیت", "design", null, 0.0);
      RatingOption satisfaction = new RatingOption("satisfaction", "رضایت کلی", "رضایت از خرید", "satisfaction", null, 0.0);
      return CollectionsKt.listOf(new RatingOption[]{quality, price, design, satisfaction});
   }

   /**
    * Returns -1, 0 or 1 from the sign of the ShowOrder difference, e.g. 3 against 5 gives -2 and
    * so -1; if either field is missing or the difference is NaN, the pair counts as equal.
    */
   private static final int compareShowOrder(JsonElement first, JsonElement second) {
      double difference = ConvertersKt.jsToNumber(JsonExtKt.get(first, "ShowOrder"))
            - ConvertersKt.jsToNumber(JsonExtKt.get(second, "ShowOrder"));
      if (JsonExtKt.get(first, "ShowOrder") != null && JsonExtKt.get(second, "ShowOrder") != null
            && !Double.isNaN(difference)) {
         if (difference < 0.0) {
            return -1;
         }
         if (difference > 0.0) {
            return 1;
         }
      }
      return 0;
   }
}
