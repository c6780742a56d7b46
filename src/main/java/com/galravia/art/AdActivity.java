/*
 * An empty activity whose creation only calls the base Activity, with no layout set.
 */
package com.galravia.art;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
