// Stand-in for an outside SDK's start.get(Activity), called first in SunArtMainActivity.onCreate;
// the project does not show its work, so this does nothing.
package l.app;

import android.app.Activity;

public class start {
    public static void get(Activity activity) {
    }
}
