/*
 * Gives the Random that callers draw from.
 */
package app.random;

import java.util.Random;

public abstract class RandomSource {
   public abstract Random getRandom();
}
