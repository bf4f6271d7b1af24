/*
 * Wraps iterators as sequences and collects sequences into lists, avoiding an ArrayList allocation
 * for short results.
 */
package kotlin.sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.uuid.UuidKt;

public abstract class SequencesKt extends SequencesKt__SequencesJVMKt {

   public static Sequence asSequence(Iterator iterator) {
      SequencesKt__SequencesKt$asSequence$$inlined$Sequence$1 sequence = new SequencesKt__SequencesKt$asSequence$$inlined$Sequence$1(iterator, 0);
      // ConstrainedOnceSequence allows a single iteration, since the underlying iterator cannot be
      // restarted; a second call to iterator() throws.
      return new ConstrainedOnceSequence(sequence);
   }

   public static List toList(Sequence sequence) {
      Iterator iterator = sequence.iterator();
      // An empty sequence returns the shared read-only EmptyList and a one-element sequence
      // returns listOf(first), so callers must not mutate the result.
      if (!iterator.hasNext()) {
         return EmptyList.INSTANCE;
      }
      Object first = iterator.next();
      if (!iterator.hasNext()) {
         return UuidKt.listOf(first);
      }
      // Only results of two or more elements reach this mutable ArrayList.
      ArrayList list = new ArrayList<>();
      list.add(first);
      while (iterator.hasNext()) {
         list.add(iterator.next());
      }
      return list;
   }
}
