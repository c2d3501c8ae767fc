/*
 * Reads object fields of a message by the offset that sun.misc.Unsafe gives for the field.
 */
package com.google.crypto.tink.shaded.protobuf;

import sun.misc.Unsafe;

public final class u0_2 {
   public final Unsafe unsafe;

   public u0_2(Unsafe unsafe) {
      this.unsafe = unsafe;
   }

   public final Object i(long offset, Object message) {
      return this.unsafe.getObject(message, offset);
   }
}
