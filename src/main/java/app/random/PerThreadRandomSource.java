/*
 * Returns whatever the PerThreadSlot, built with argument 2, yields from get(), cast to Random.
 */
package app.random;

import app.threading.PerThreadSlot;

import java.util.Random;

public final class PerThreadRandomSource extends RandomSource {
   public final PerThreadSlot localRandom = new PerThreadSlot(2);

   @Override
   public final Random getRandom() {
      return (Random)this.localRandom.get();
   }
}
