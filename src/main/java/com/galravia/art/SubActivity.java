/*
 * Screen that shows the current purchase time after the sub_txt prefix, under a title bar whose
 * height is set to the status bar height. It makes the status bar transparent and the layout full
 * screen before sizing that bar. Its back control only finishes the screen.
 */
package com.galravia.art;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import unnamed.CommonUtils;
import unnamed.DialogLayoutUtils;

public class SubActivity extends BaseActivity {

    public AppCompatTextView infoText;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);

        DialogLayoutUtils.setStatusBarTransparent(this);
        DialogLayoutUtils.setLayoutFullScreen(this);

        View titler = findViewById(R.id.titler);
        titler.getLayoutParams().height = DialogLayoutUtils.getStatusBarHeight(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        infoText = findViewById(R.id.tv_info);

        // With no purchase on the application object, the text view keeps whatever text the layout
        // gives it.
        if (ArtApplication.getInstance().purchase != null) {
            long purchaseTime = ArtApplication.getInstance().purchase.getPurchaseTime();
            // Formatted with TIME_FORMAT and appended after the sub_txt prefix.
            infoText.setText(getResources().getString(R.string.sub_txt) + CommonUtils.formatTime(purchaseTime, CommonUtils.TIME_FORMAT));
        }
    }
}
