/*
 * Shows the activity_create layout; its close control only finishes the screen, with no other
 * state or result passed back.
 */
package com.galravia.art;

import android.os.Bundle;
import android.view.View;

public class CreateActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
