/*
 * Works on list fields stored in a message object at a given offset, fetched with v0_2.c.i and
 * written back with v0_2.p. mutableListAt makes sure the field holds a list that can take more
 * elements, replacing empty, unmodifiable, q0_2 and X-cleared lists with fresh ones; c calls it
 * with 10 extra slots. a swaps the list for its d() form or an unmodifiable wrapper, or clears X
 * in place, and b merges another message's list into this one.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class M_2 extends O_2 {
   public static final Class UNMODIFIABLE_LIST_CLASS;

   static {
      // Holds the runtime class that Collections.unmodifiableList returns for a random-access
      // list, so such wrappers can be recognized by their class.
      UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();
   }

   // Returns the list stored at the offset, swapped for a mutable one with extra room when needed.
   public static List mutableListAt(int extraCapacity, long offset, Object message) {
      List current = (List)v0_2.c.i(offset, message);
      // An empty field is always replaced by a list of the same kind sized to extraCapacity. An
      // L_2 becomes a new LazyStringArrayList, an e0_2 that is also an F_2 copies itself through
      // b, and anything else becomes an ArrayList.
      if (current.isEmpty()) {
         if (current instanceof L_2) {
            current = new LazyStringArrayList(extraCapacity);
         } else if (current instanceof e0_2 && current instanceof F_2) {
            current = ((F_2)current).b(extraCapacity);
         } else {
            current = new ArrayList(extraCapacity);
         }

         v0_2.p(offset, message, current);
         return (List)current;
      } else {
         Object copy;
         // A non-empty unmodifiable list is copied with room for the extra elements; 3 existing
         // and 7 extra give capacity 10.
         if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(current.getClass())) {
            copy = new ArrayList(current.size() + extraCapacity);
            ((ArrayList)copy).addAll(current);
            v0_2.p(offset, message, copy);
            return (List)copy;
         } else {
            if (current instanceof q0_2) {
               copy = new LazyStringArrayList(current.size() + extraCapacity);
               ((LazyStringArrayList)copy).addAll((q0_2)current);
               v0_2.p(offset, message, copy);
               return (List)copy;
            } else if (current instanceof e0_2 && current instanceof F_2) {
               F_2 protoList = (F_2)current;
               // Only an e0_2/F_2 list with X cleared is copied; one with X set, or any other
               // list, is returned as it stands.
               if (!((b_2)protoList).X) {
                  protoList = protoList.b(current.size() + extraCapacity);
                  v0_2.p(offset, message, protoList);
                  current = protoList;
                  return (List)current;
               }
            }

            return (List)current;
         }
      }
   }

   @Override
   public final void a(long offset, Object message) {
      List current = (List)v0_2.c.i(offset, message);
      if (current instanceof L_2) {
         current = ((L_2)current).d();
      } else {
         if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(current.getClass())) {
            return;
         }

         // e0_2/F_2 lists are changed in place: X is cleared and the field keeps the same object.
         if (current instanceof e0_2 && current instanceof F_2) {
            b_2 protoList = (b_2)((F_2)current);
            if (protoList.X) {
               protoList.X = false;
            }

            return;
         }

         // Any other list is wrapped, and the wrapper is written back to the field.
         current = Collections.unmodifiableList(current);
      }

      v0_2.p(offset, message, current);
   }

   @Override
   public final void b(long offset, Object message, Object other) {
      // The list read from other is never modified; only message's field is written.
      List source = (List)v0_2.c.i(offset, other);
      List merged = mutableListAt(source.size(), offset, message);
      int mergedSize = merged.size();
      int sourceSize = source.size();
      // Elements are appended only when both lists are non-empty. When the target was empty, the
      // source list object itself is stored below, so both messages share it.
      if (mergedSize > 0 && sourceSize > 0) {
         merged.addAll(source);
      }

      List result;
      if (mergedSize > 0) {
         result = merged;
      } else {
         result = source;
      }

      v0_2.p(offset, message, result);
   }

   @Override
   public final List c(long offset, Object message) {
      // 10 is the extra room reserved when the field has to be replaced.
      return mutableListAt(10, offset, message);
   }
}
