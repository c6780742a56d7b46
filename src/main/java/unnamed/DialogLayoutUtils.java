/*
 * Sets the status-bar colour, icon shade and content layout on an activity's window, and measures
 * the bar's height so content drawn under it can be padded. setStatusBarTransparent combines the
 * colour change with setLayoutFullScreen, and the two icon methods flip the one light-status-bar
 * flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar helpers, one method per thing. The flag methods add or clear only their own
 * system-UI flags, so they can be called in any order.
 */
public class DialogLayoutUtils {

    /**
     * Makes the status bar transparent. A transparent bar shows the screen's own content only when
     * that content is laid out under it, so this also calls setLayoutFullScreen; the screens pad
     * their top with getStatusBarHeight.
     */
    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // While FLAG_TRANSLUCENT_STATUS is set the system draws its own tinted bar, and the window
        // must draw system bar backgrounds for setStatusBarColor to take effect, so both flags are
        // changed before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setLayoutFullScreen(activity);
    }

    /**
     * Dark status-bar icons, for light backgrounds.
     */
    public static void setDarkStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // OR-ing into the current flags keeps every other system-UI flag already set.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Light status-bar icons, for dark backgrounds.
     */
    public static void setLightStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // AND with the inverse clears only the light-status-bar bit.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Lays the content out behind the status bar; the status bar stays shown.
     */
    public static void setLayoutFullScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // LAYOUT_STABLE keeps the insets the layout sees the same when bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * The system's status_bar_height in pixels, 0 if the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, and real resource ids are positive.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Height of the top view of a screen or dialog drawn under the status bar (ChatFragment's top
     * spacer, PurchaseDialog's image pager, whose content sits below it): the status-bar height, so
     * nothing under it is covered by the bar.
     */
    public static int getDialogHeight(Context context) {
        return getStatusBarHeight(context);
    }
}
