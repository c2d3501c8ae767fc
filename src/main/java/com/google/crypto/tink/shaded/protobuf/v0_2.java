/*
 * Field access by offset: c reads a message's object field, p writes one.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public final class v0_2 {
   public static final u0_2 c;

   static {
      try {
         Field field = Unsafe.class.getDeclaredField("theUnsafe");
         field.setAccessible(true);
         c = new u0_2((Unsafe) field.get(null));
      } catch (ReflectiveOperationException e) {
         throw new ExceptionInInitializerError(e);
      }
   }

   public static void p(long offset, Object message, Object value) {
      c.unsafe.putObject(message, offset, value);
   }
}
