/*
 * Builds a new insertion-ordered set holding a set's elements followed by an iterable's, leaving
 * the input set untouched; an element present in both keeps its first position.
 */
package kotlin.collections;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.text.CharsKt;

public abstract class SetsKt extends CharsKt {
   public static LinkedHashSet plus(Set set, Iterable elements) {
      Integer elementCount;
      if (elements instanceof Collection) {
         elementCount = ((Collection) elements).size();
      } else {
         elementCount = null;
      }

      // Size the result for both parts when the count is known, otherwise guess twice the set.
      int expectedSize;
      if (elementCount != null) {
         // E.g. a set of 3 plus a list of 4 expects 7; a non-collection iterable with the same set
         // expects 6.
         expectedSize = set.size() + elementCount.intValue();
      } else {
         expectedSize = set.size() * 2;
      }

      // mapCapacity scales the expected size up for the hash load factor, so the additions do not
      // trigger a rehash.
      LinkedHashSet result = new LinkedHashSet<>(MapsKt__MapsKt.mapCapacity(expectedSize));
      result.addAll((Collection) set);
      CollectionsKt__MutableCollectionsKt.addAll(result, elements);
      return result;
   }
}
