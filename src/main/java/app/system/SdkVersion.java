/*
 * The device's API level, or null where no Android platform can be read.
 */
package app.system;

public final class SdkVersion {
   public static final Integer apiLevel;

   static {
      Integer level;
      try {
         level = Class.forName("android.os.Build$VERSION").getField("SDK_INT").getInt(null);
      } catch (Throwable e) {
         level = null;
      }
      apiLevel = level;
   }
}
