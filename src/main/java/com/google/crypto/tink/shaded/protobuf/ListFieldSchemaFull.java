/*
 * Works on list fields stored in a message object at a given offset, fetched with
 * UnsafeUtil.MEMORY_ACCESSOR.getObject and written back with UnsafeUtil.putObject. The static
 * mutableListAt makes sure the field holds a list that can take more elements, replacing empty,
 * unmodifiable, UnmodifiableLazyStringList and frozen lists with fresh ones; the instance
 * mutableListAt calls it with 10 extra slots. makeImmutableListAt swaps the list for its
 * getUnmodifiableView() form or an unmodifiable wrapper, or clears isMutable in place, and
 * mergeListsAt merges another message's list into this one.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchemaFull extends ListFieldSchema {
   public static final Class UNMODIFIABLE_LIST_CLASS;

   static {
      // Holds the runtime class that Collections.unmodifiableList returns for a random-access
      // list, so such wrappers can be recognized by their class.
      UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();
   }

   // Returns the list stored at the offset, swapped for a mutable one with extra room when needed.
   public static List mutableListAt(int extraCapacity, long offset, Object message) {
      List current = (List)UnsafeUtil.MEMORY_ACCESSOR.getObject(offset, message);
      // An empty field is always replaced by a list of the same kind sized to extraCapacity. An
      // LazyStringList becomes a new LazyStringArrayList, a PrimitiveNonBoxingCollection that is
      // also a ProtobufList copies itself through mutableCopyWithCapacity, and anything else
      // becomes an ArrayList.
      if (current.isEmpty()) {
         if (current instanceof LazyStringList) {
            current = new LazyStringArrayList(extraCapacity);
         } else if (current instanceof PrimitiveNonBoxingCollection && current instanceof Internal.ProtobufList) {
            current = ((Internal.ProtobufList)current).mutableCopyWithCapacity(extraCapacity);
         } else {
            current = new ArrayList(extraCapacity);
         }

         UnsafeUtil.putObject(offset, message, current);
         return current;
      } else {
         List copy;
         // A non-empty unmodifiable list is copied with room for the extra elements; 3 existing
         // and 7 extra give capacity 10.
         if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(current.getClass())) {
            copy = new ArrayList(current.size() + extraCapacity);
            copy.addAll(current);
            UnsafeUtil.putObject(offset, message, copy);
            return copy;
         } else {
            if (current instanceof UnmodifiableLazyStringList) {
               copy = new LazyStringArrayList(current.size() + extraCapacity);
               ((LazyStringArrayList)copy).addAll((UnmodifiableLazyStringList)current);
               UnsafeUtil.putObject(offset, message, copy);
               return copy;
            } else if (current instanceof PrimitiveNonBoxingCollection && current instanceof Internal.ProtobufList) {
               Internal.ProtobufList protoList = (Internal.ProtobufList)current;
               // Only a PrimitiveNonBoxingCollection/ProtobufList list with isMutable cleared is
               // copied; one with isMutable set, or any other list, is
               // returned as it stands.
               if (!((AbstractProtobufList)protoList).isMutable) {
                  protoList = protoList.mutableCopyWithCapacity(current.size() + extraCapacity);
                  UnsafeUtil.putObject(offset, message, protoList);
                  current = protoList;
                  return current;
               }
            }

            return current;
         }
      }
   }

   @Override
   public final void makeImmutableListAt(long offset, Object message) {
      List current = (List)UnsafeUtil.MEMORY_ACCESSOR.getObject(offset, message);
      if (current instanceof LazyStringList) {
         current = ((LazyStringList)current).getUnmodifiableView();
      } else {
         if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(current.getClass())) {
            return;
         }

         // PrimitiveNonBoxingCollection/ProtobufList lists are changed in place: isMutable is
         // cleared and the field keeps the same object.
         if (current instanceof PrimitiveNonBoxingCollection && current instanceof Internal.ProtobufList) {
            AbstractProtobufList protoList = (AbstractProtobufList)current;
            if (protoList.isMutable) {
               protoList.isMutable = false;
            }

            return;
         }

         // Any other list is wrapped, and the wrapper is written back to the field.
         current = Collections.unmodifiableList(current);
      }

      UnsafeUtil.putObject(offset, message, current);
   }

   @Override
   public final void mergeListsAt(long offset, Object message, Object other) {
      // The list read from other is never modified; only message's field is written.
      List source = (List)UnsafeUtil.MEMORY_ACCESSOR.getObject(offset, other);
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

      UnsafeUtil.putObject(offset, message, result);
   }

   @Override
   public final List mutableListAt(long offset, Object message) {
      // 10 is the extra room reserved when the field has to be replaced.
      return mutableListAt(10, offset, message);
   }
}
