/*
 * Hooks a global-layout listener on the activity's content view and, after each layout, compares
 * the window's visible frame with the root view's height to decide whether the keyboard is up;
 * only a change of that decision reaches the caller's listener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard showing and hiding, judged from how much of the window's visible
 * frame it covers.
 */
public class KeyboardVisibilityUtils {

    public interface VisibilityListener {
        void onVisible(int height);

        void onHidden(int height);
    }

    /**
     * The listener is called on changes only, starting from hidden. height is the part of the root
     * view below the visible frame, which is the keyboard's height when it is shown.
     */
    public static void observe(Activity activity, final VisibilityListener listener) {
        final View contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Each observe call keeps its own flag, and the listener is never removed.
            boolean visible = false;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                contentView.getWindowVisibleDisplayFrame(rect);
                int rootHeight = contentView.getRootView().getHeight();
                // For example, a root of 2400 px with the visible frame ending at 1500 gives 900,
                // above 360, so the keyboard counts as shown; ending at 2280 gives 120, so it
                // counts as hidden.
                int height = rootHeight - rect.bottom;
                // More than 15% of the root covered is taken as the keyboard; the navigation bar
                // alone stays below that.
                boolean nowVisible = height > rootHeight * 0.15;
                if (nowVisible == visible) {
                    return;
                }
                visible = nowVisible;
                if (visible) {
                    listener.onVisible(height);
                } else {
                    listener.onHidden(height);
                }
            }
        });
    }
}
