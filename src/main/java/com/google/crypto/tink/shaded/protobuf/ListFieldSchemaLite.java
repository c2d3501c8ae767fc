/*
 * Does the same three field operations as ListFieldSchemaFull for ProtobufList lists, fetched with
 * UnsafeUtil.MEMORY_ACCESSOR.getObject and stored with UnsafeUtil.putObject. makeImmutableListAt
 * clears isMutable in place, mergeListsAt merges another message's list, and mutableListAt copies
 * the stored list through mutableCopyWithCapacity whenever isMutable is clear.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.List;

public final class ListFieldSchemaLite extends ListFieldSchema {
   @Override
   public final void makeImmutableListAt(long offset, Object message) {
      ((AbstractProtobufList)((Internal.ProtobufList)UnsafeUtil.MEMORY_ACCESSOR.getObject(offset, message))).isMutable = false;
   }

   @Override
   public final void mergeListsAt(long offset, Object message, Object other) {
      UnsafeUtil.MemoryAccessor accessor = UnsafeUtil.MEMORY_ACCESSOR;
      Internal.ProtobufList target = (Internal.ProtobufList)accessor.getObject(offset, message);
      Internal.ProtobufList source = (Internal.ProtobufList)accessor.getObject(offset, other);
      int targetSize = target.size();
      int sourceSize = source.size();
      // When both lists are non-empty, a target with isMutable clear is first copied with room for
      // both, so 3 plus 4 elements gives capacity 7.
      if (targetSize > 0 && sourceSize > 0) {
         if (!((AbstractProtobufList)target).isMutable) {
            target = target.mutableCopyWithCapacity(sourceSize + targetSize);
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

      UnsafeUtil.putObject(offset, message, result);
   }

   // Replaces a frozen list with a mutable copy of doubled capacity (10 when empty).
   @Override
   public final List mutableListAt(long offset, Object message) {
      UnsafeUtil.MemoryAccessor accessor = UnsafeUtil.MEMORY_ACCESSOR;
      Internal.ProtobufList current = (Internal.ProtobufList)accessor.getObject(offset, message);
      if (!((AbstractProtobufList)current).isMutable) {
         int size = current.size();
         int capacity;
         if (size == 0) {
            capacity = 10;
         } else {
            // Six elements, for example, give capacity 12.
            capacity = size * 2;
         }

         current = current.mutableCopyWithCapacity(capacity);
         UnsafeUtil.putObject(offset, message, current);
      }

      return current;
   }
}
