/*
 * Read-only view of a string list: reads go to the wrapped list, every change is refused.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public final class q0_2 extends AbstractList implements L_2, RandomAccess {
   public final L_2 list;

   public q0_2(L_2 list) {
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
   public final List f() {
      return this.list.f();
   }

   @Override
   public final L_2 d() {
      return this;
   }

   @Override
   public final void c(i byteString) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object e(int index) {
      return this.list.e(index);
   }

   @Override
   public final F_2 b(int capacity) {
      throw new UnsupportedOperationException();
   }
}
