/*
 * Small conversions: dp to pixels through the application's display density, and epoch
 * milliseconds to text with a given pattern.
 */
package unnamed;

import com.galravia.art.ArtApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtils {
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * dp to pixels with the application's display density, rounded to the nearest pixel. For
     * example, 8 dp at density 3 gives 24.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * ArtApplication.getInstance().getResources().getDisplayMetrics().density);
    }

    /**
     * Formats epoch milliseconds with pattern in the device time zone.
     */
    public static String formatTime(long millis, String pattern) {
        // Locale.ROOT keeps digits and symbols independent of the device language.
        return new SimpleDateFormat(pattern, Locale.ROOT).format(millis);
    }
}
