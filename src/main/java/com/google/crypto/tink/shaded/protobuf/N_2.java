/*
 * Does the same three field operations as M_2 for F_2 lists, fetched with v0_2.c.i and stored with
 * v0_2.p. a clears X in place, b merges another message's list, and c copies the stored list
 * through b whenever X is clear.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

public final class N_2 extends O_2 {
   @Override
   public final void a(long offset, Object message) {
      ((b_2)((F_2)v0_2.c.i(offset, message))).X = false;
   }

   @Override
   public final void b(long offset, Object message, Object other) {
      u0_2 accessor = v0_2.c;
      F_2 target = (F_2)accessor.i(offset, message);
      F_2 source = (F_2)accessor.i(offset, other);
      int targetSize = target.size();
      int sourceSize = source.size();
      // When both lists are non-empty, a target with X clear is first copied with room for both,
      // so 3 plus 4 elements gives capacity 7.
      if (targetSize > 0 && sourceSize > 0) {
         if (!((b_2)target).X) {
            target = target.b(sourceSize + targetSize);
         }

         target.addAll(source);
      }

      Object result;
      // An empty target is replaced by the source list object itself, so both messages share it
      // afterward.
      if (targetSize > 0) {
         result = target;
      } else {
         result = source;
      }

      v0_2.p(offset, message, result);
   }

   // Replaces a frozen list with a mutable copy of doubled capacity (10 when empty).
   @Override
   public final List c(long offset, Object message) {
      u0_2 accessor = v0_2.c;
      F_2 current = (F_2)accessor.i(offset, message);
      if (!((b_2)current).X) {
         int size = current.size();
         int capacity;
         if (size == 0) {
            capacity = 10;
         } else {
            // Six elements, for example, give capacity 12.
            capacity = size * 2;
         }

         current = current.b(capacity);
         v0_2.p(offset, message, current);
      }

      return current;
   }
}
