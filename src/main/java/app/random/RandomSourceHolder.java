/*
 * Picks one RandomSource when the class is first initialized and exposes it through the static
 * source field. Callers read source instead of building a source themselves, so every reader
 * shares the same instance.
 */
package app.random;

import app.random.impl.FallbackRandomSource;

import app.system.SdkVersion;

public abstract class RandomSourceHolder {
   public static final RandomSource source;

   static {
      // Below API level 34 the per-thread source is chosen.
      Integer apiLevel = SdkVersion.apiLevel;
      boolean belowApi34;
      // A null API level counts as not below 34, so the fallback source is chosen; level 33, for
      // example, selects the per-thread source.
      if (apiLevel != null && apiLevel < 34) {
         belowApi34 = true;
      } else {
         belowApi34 = false;
      }

      RandomSource chosen;
      if (belowApi34) {
         chosen = new PerThreadRandomSource();
      } else {
         chosen = new FallbackRandomSource();
      }

      source = chosen;
   }

   public RandomSourceHolder() {
   }

   public RandomSourceHolder(int unused) {
   }
}
