/*
 * Creates its single instance when the class loads, and that instance owns one AppHelper, so every
 * getAppHelper call returns the same object.
 */
package unnamed;

/**
 * Hands out the one AppHelper of the process.
 */
public class AppHelperProvider {
    private static final AppHelperProvider INSTANCE = new AppHelperProvider();

    private final AppHelper appHelper = new AppHelper();

    public static AppHelperProvider getInstance() {
        return INSTANCE;
    }

    public AppHelper getAppHelper() {
        return appHelper;
    }
}
