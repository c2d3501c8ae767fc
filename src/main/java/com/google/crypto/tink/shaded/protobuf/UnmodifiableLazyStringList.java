/*
 * Read-only view of a string list: reads go to the wrapped list, every change is refused.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public final class UnmodifiableLazyStringList extends AbstractList implements LazyStringList, RandomAccess {
   public final LazyStringList list;

   public UnmodifiableLazyStringList(LazyStringList list) {
      this.list = list;
   }

   @Override
   public final Object get(int index) {
      return this.list.get(index);
   }

   @Override
   public final int size() {
      return this.list.size();
   }

   @Override
   public final List getUnderlyingElements() {
      return this.list.getUnderlyingElements();
   }

   @Override
   public final LazyStringList getUnmodifiableView() {
      return this;
   }

   @Override
   public final void add(ByteString byteString) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object getRaw(int index) {
      return this.list.getRaw(index);
   }

   @Override
   public final Internal.ProtobufList mutableCopyWithCapacity(int capacity) {
      throw new UnsupportedOperationException();
   }
}
