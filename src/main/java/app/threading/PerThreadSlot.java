/*
 * A value per thread; kind 2 holds one Random for each thread that asks.
 */
package app.threading;

import java.util.Random;

public final class PerThreadSlot extends ThreadLocal<Object> {
   public final int kind;

   public PerThreadSlot(int kind) {
      this.kind = kind;
   }

   @Override
   protected final Object initialValue() {
      return new Random();
   }
}
