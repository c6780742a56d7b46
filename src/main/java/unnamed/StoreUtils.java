/*
 * Asks PackageChecker whether a package is installed, using the application's PackageManager, for
 * example with MARKET_PACKAGE.
 */
package unnamed;

import com.galravia.art.ArtApplication;

public class StoreUtils {
    /**
     * Package of the Play Store app.
     */
    public static final String MARKET_PACKAGE = "com.android.vending";

    public static boolean isInstalled(String packageName) {
        return new PackageChecker().check(packageName, ArtApplication.getInstance().getPackageManager());
    }
}
