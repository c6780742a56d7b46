/*
 * Shows one SuImageInfo passed in the "result_data" extra: its tip text, its style name and its
 * resId image, loaded by Glide with rounded corners. The back control only finishes. The bottom
 * style control forwards the same object to SunArtMainActivity under the same extra key and then
 * finishes, so this screen leaves the back stack.
 */
package com.galravia.art;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import unnamed.CommonUtils;
import unnamed.DialogLayoutUtils;

public class TipShowActivity extends BaseActivity implements View.OnClickListener {

    public SuImageInfo imageInfo;

    public RequestOptions requestOptions;
    /**
     * Built on first use and cached, so every load shares one transform whose 8 dp corner radius
     * is converted to pixels.
     */
    public final RequestOptions getRequestOptions() {
        if(requestOptions == null) {
            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils.dp2px(8.0F)));
        }
        return requestOptions;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tip_show);

        // The status bar is made transparent below, so this spacer is sized to the status bar
        // height to keep content from sitting under it.
        findViewById(R.id.vTopView).getLayoutParams().height = DialogLayoutUtils.getStatusBarHeight(this);

        DialogLayoutUtils.setStatusBarTransparent(this);
        DialogLayoutUtils.setDarkStatusBar(this);

        imageInfo = (SuImageInfo) getIntent().getSerializableExtra("result_data");

        findViewById(R.id.vTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textTip = findViewById(R.id.textTip);
        AppCompatImageView ivImage = findViewById(R.id.ivImage);
        TextView textName = findViewById(R.id.textName);

        // With no extra, the views keep their layout defaults and the bottom control forwards a
        // null extra.
        if(imageInfo != null) {
            textTip.setText(imageInfo.tip);
            textName.setText(imageInfo.style);
            Glide.with(this).load(imageInfo.resId).apply(getRequestOptions()).into(ivImage);
        }

        findViewById(R.id.vBottomStyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent toIntent = new Intent(TipShowActivity.this, SunArtMainActivity.class);
                toIntent.putExtra("result_data", imageInfo);
                TipShowActivity.this.startActivity(toIntent);

                TipShowActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
