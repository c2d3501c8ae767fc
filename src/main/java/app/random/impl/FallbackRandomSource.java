/*
 * Draws from the platform's ThreadLocalRandom, chosen from API level 34 on.
 */
package app.random.impl;

import app.random.RandomSource;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class FallbackRandomSource extends RandomSource {
   @Override
   public final Random getRandom() {
      return ThreadLocalRandom.current();
   }
}
