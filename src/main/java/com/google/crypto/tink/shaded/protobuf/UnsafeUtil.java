/*
 * Field access by offset, through the offset that sun.misc.Unsafe gives for the field:
 * MEMORY_ACCESSOR reads a message's object field, putObject writes one.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public final class UnsafeUtil {
   public static final MemoryAccessor MEMORY_ACCESSOR;

   static {
      try {
         Field field = Unsafe.class.getDeclaredField("theUnsafe");
         field.setAccessible(true);
         MEMORY_ACCESSOR = new MemoryAccessor((Unsafe) field.get(null));
      } catch (ReflectiveOperationException e) {
         throw new ExceptionInInitializerError(e);
      }
   }

   public static void putObject(long offset, Object message, Object value) {
      MEMORY_ACCESSOR.unsafe.putObject(message, offset, value);
   }

   public static final class MemoryAccessor {
      public final Unsafe unsafe;

      public MemoryAccessor(Unsafe unsafe) {
         this.unsafe = unsafe;
      }

      public final Object getObject(long offset, Object message) {
         return this.unsafe.getObject(message, offset);
      }
   }
}
