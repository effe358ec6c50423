/*
 * Holds print settings and state in static fields shared by all callers, plus helpers that derive
 * pixel sizes from screenWidth. The unit is 12 px when screenWidth is 576 and 8 px otherwise.
 * resetSettings restores the spacing defaults and clearState clears the width and title.
 */
package app.bluetooth;

import android.graphics.Bitmap;

public class DensityCalculator {
   public static int defaultMargin = 48;
   public static Bitmap background;
   public static String title;
   public static String path;
   public static int screenWidth;
   public static boolean isRunning;
   public static boolean isLast = false;
   public static boolean isDirty = false;
   public static boolean isLocked;
   public static boolean spacingEnabled;
   public static int pageWidth;
   public static int pageHeight;

   public static SpacingMode spacingMode = SpacingMode.continuous;
   public static int duration = 25;
   public static float spacingFactor = 8.5F;

   public static int getUnitSize() {
      return screenWidth == 576 ? 12 : 8;
   }

   /**
    * At width 576 a factor of 1.5 gives 12 × 1.5 = 18.
    */
   public static int getScaledSize(float factor) {
      return (int) ((float) getUnitSize() * factor);
   }

   /**
    * Spacing is 0 for a count of 1 or less. In gap mode with spacing enabled it uses spacingFactor
    * and is 0 on the last item, so count 2 at unit 8 gives 8.5 × 8 = 68; otherwise it uses the
    * given factor.
    */
   public static int computeSpacing(int count, float factor) {
      int unit = getUnitSize();
      if (spacingEnabled && spacingMode == DensityCalculator.SpacingMode.gap) {
         return count > 1 && !isLast ? (int) (spacingFactor * (float) unit) : 0;
      } else {
         return count > 1 ? (int) (factor * (float) unit) : 0;
      }
   }

   public static void clearState() {
      screenWidth = 0;
      title = null;
   }

   public static void resetSettings() {
      isLocked = false;
      spacingEnabled = false;
      duration = 25;
      spacingMode = DensityCalculator.SpacingMode.continuous;
      spacingFactor = 8.5F;
   }

   public enum SpacingMode {
      gap,
      continuous
   }
}
