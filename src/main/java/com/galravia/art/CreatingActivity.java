/*
 * Submits the ArtGet2 passed in as "create_data", then polls the task's status and forwards the
 * finished item to ResultActivity. startGeneration sends the request and, on its reply, stores
 * taskId and calls queryStatus once. Each later query is scheduled by posting message 1 to the
 * main-looper handler, whose handleMessage calls queryStatus again. The callbacks, the back paths
 * and onDestroy share the polling flag and generationState: polling gates every new query and the
 * hand-off, and generationState decides whether back asks for confirmation. Any request or parsing
 * failure goes through onGenerationFailed.
 */
package com.galravia.art;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.DialogLayoutUtils;

import retrofit2.Response;

public class CreatingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays 0 while generating and is set to 1 only just before the result screen opens, so later
     * back presses skip the exit dialog.
     */
    public int generationState = 0;

    public ArtGet2 createData;
    /**
     * Set from the submit reply; queryStatus is first reached from that reply, so the id is in
     * place before any status query.
     */
    public String taskId;
    public Handler handler;

    public AppCompatTextView progressText;

    /**
     * Cleared on confirmed exit, the back arrow, on destroy, on a failure and on a final status. While false, a status reply
     * schedules no further query and opens no result.
     */
    public boolean polling = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creating);

        View titler = findViewById(R.id.titler);
        titler.getLayoutParams().height = DialogLayoutUtils.getStatusBarHeight(this);
        DialogLayoutUtils.setStatusBarTransparent(this);
        DialogLayoutUtils.setLayoutFullScreen(this);

        progressText = findViewById(R.id.tv_info);

        createData = (ArtGet2) getIntent().getSerializableExtra("create_data");

        startGeneration();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without the confirmation dialog; clearing polling makes a status reply
                // still in flight neither schedule a query nor open the result.
                polling = false;
                finish();
            }
        });

        // Message 1 is the only code handled; it re-runs queryStatus on the main thread after the
        // delay set in the status reply.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        queryStatus();
                        break;
                }
            }
        };
    }

    /**
     * Queries taskId, shows the percentage, then either schedules another query or hands the
     * result on. A failed request ends the screen through onGenerationFailed.
     */
    public final void queryStatus() {
        ApiClient.getInstance().getStatus(taskId).enqueue(new ApiCallback<ArtImgStatusResponse2>() {

            @Override
            public void onFailure(Throwable t) {
                onGenerationFailed();
            }

            @Override
            public void onResponse(Response<ArtImgStatusResponse2> response) {
                try {
                    // A null body or null data throws here and is routed to onGenerationFailed by
                    // the catch below.
                    ArtImgStatusItemResponse2 resultData = response.body().data;

                    progressText.setVisibility(View.VISIBLE);
                    progressText.setText(resultData.percentage + "%");

                    // Statuses 0 and 3 keep polling; any other status opens the result
                    if ((resultData.status == 0 || resultData.status == 3) && polling) {
                        // Each query waits for its reply before the next is posted, so the real
                        // interval is 100 ms plus the request time.
                        handler.sendEmptyMessageDelayed(1, 100);
                    } else if (polling) {
                        generationState = 1;
                        polling = false;
                        // Copies the submitted prompt into the result item so ResultActivity can
                        // show it beside the image.
                        resultData.text = createData.prompt;
                        Intent intent = new Intent(CreatingActivity.this, ResultActivity.class);
                        intent.putExtra("result_data", resultData);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onGenerationFailed();
                }
            }
        });
    }

    public final void startGeneration() {
        ApiClient.getInstance().generate(createData).enqueue(new ApiCallback<ArtImgResponse2>() {
            @Override
            public void onFailure(Throwable t) {
                onGenerationFailed();
            }

            @Override
            public void onResponse(Response<ArtImgResponse2> response) {
                try {
                    // A null body throws here and falls into the catch, which ends the screen
                    // instead of polling.
                    taskId = String.valueOf(response.body().data);
                    // Runs only on a successful submit reply, before the first status query;
                    // failures leave spanCount unchanged.
                    ArtApplication.getInstance().spanCount = ArtApplication.getInstance().spanCount - 1;
                    queryStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                    onGenerationFailed();
                }
            }
        });
    }

    /**
     * A failed submit or status query stops polling and leaves the screen with a message, instead
     * of showing the progress forever.
     */
    public final void onGenerationFailed() {
        polling = false;
        Toast.makeText(this, R.string.request_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Reached only while generationState is 0; Sure stops polling and finishes, while cancel just
     * closes the dialog and polling carries on.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setMessage("It is being generated, are you sure to exit");
        builder.setPositiveButton("Sure", new QuitListener());
        builder.setNegativeButton(getResources().getString(R.string.cancel), new CancelListener());
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // generationState stays 0 until a result is handed on, so during generation back asks for
        // confirmation first.
        if (generationState == 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping any pending message 1 and clearing polling keep a reply that arrives after
        // destruction from scheduling another query or opening the result.
        handler.removeMessages(1);
        polling = false;
    }

    @Override
    public void onClick(View v) {

    }

    private class QuitListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Removes the pending query before finishing so no scheduled queryStatus fires after
            // the user confirms.
            handler.removeMessages(1);
            polling = false;
            CreatingActivity.this.finish();
        }
    }

    private class CancelListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
