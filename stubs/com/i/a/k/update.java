// Stand-in for an outside SDK's update.ok(Activity), called first in SunArtMainActivity.onCreate;
// the project does not show its work, so this does nothing.
package com.i.a.k;

import android.app.Activity;

public class update {
    public static void ok(Activity activity) {
    }
}
