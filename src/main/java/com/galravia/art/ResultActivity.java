/*
 * Shows the finished image and its prompt from the ArtImgStatusItemResponse2 passed as
 * "result_data", and saves the image to the gallery on request. Both share controls check
 * WRITE_EXTERNAL_STORAGE: without it they only request the permission, and with it they call
 * loadResultBitmap. That method downloads the full bitmap through Glide and hands it to
 * saveBitmapToGallery. Saving writes a JPEG into DCIM, as a file plus a media-scan broadcast below
 * API 29, or through a pending MediaStore row from API 29 on. getRequestOptions caches the
 * rounded-corner options used for the on-screen preview.
 */
package com.galravia.art;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.CommonUtils;
import unnamed.DialogLayoutUtils;

public class ResultActivity extends BaseActivity implements View.OnClickListener {

    public ArtImgStatusItemResponse2 resultData;

    /**
     * Built lazily by getRequestOptions and reused after the first call.
     */
    public RequestOptions requestOptions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        View titler = findViewById(R.id.titler);
        titler.getLayoutParams().height = DialogLayoutUtils.getStatusBarHeight(this);
        DialogLayoutUtils.setStatusBarTransparent(this);
        DialogLayoutUtils.setLayoutFullScreen(this);

        // May be null when the extra is absent; the preview and both save calls check for it
        // before reading it.
        resultData = (ArtImgStatusItemResponse2) getIntent().getSerializableExtra("result_data");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AppCompatTextView posText = findViewById(R.id.pos_text);
        AppCompatImageView resultImg = findViewById(R.id.result_img);

        if (resultData != null) {
            // posText shows resultData.text, which CreatingActivity filled with the submitted
            // prompt before opening this screen.
            posText.setText(resultData.text);
            // Loaded with the 8 dp rounded corners from getRequestOptions.
            Glide.with(this).load(resultData.resultUrl).apply(getRequestOptions()).into(resultImg);
        }

        AppCompatImageView shareImg = findViewById(R.id.share_img);
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the grant this click only asks for the permission with request code 1
                // and does not save anything.
                if (ContextCompat.checkSelfPermission(ResultActivity.this
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ResultActivity.this
                            , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    if (resultData != null) {
                        loadResultBitmap(0);
                    }
                }
            }
        });

        findViewById(R.id.share_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same permission check and save as the share image control above.
                if (ContextCompat.checkSelfPermission(ResultActivity.this
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ResultActivity.this
                            , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    if (resultData != null) {
                        loadResultBitmap(0);
                    }
                }
            }
        });

        // Closes this screen and passes nothing back.
        findViewById(R.id.create_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Downloads the full bitmap through submit() and saves it from the listener. The toast, shown
     * only for a successful save, is posted to the UI thread because the listener may run off it. The action argument is not
     * read.
     */
    public final void loadResultBitmap(int action) {
        Glide.with(this)
                .asBitmap()
                .load(resultData.resultUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves Glide's default failure handling in place;
                        // nothing is shown to the user on a failed download.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        // A failed save returns before the toast is posted, so only a successful
                        // save shows it.
                        if (!saveBitmapToGallery(resource)) {
                            return false;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ResultActivity.this, "Saved Album", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return false;
                    }
                })
                .submit();
    }

    public final RequestOptions getRequestOptions() {
        if (requestOptions == null) {
            // Only the first call builds the options; later calls return the same object, so every
            // preview load shares one RoundedCorners transform.
            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils.dp2px(8.0F)));
        }
        return requestOptions;
    }

    /**
     * Returns whether the image was written.
     */
    public final boolean saveBitmapToGallery(Bitmap bitmap) {
        // 存储文件名
        String fileName = "ai_" + System.currentTimeMillis() / 1000 + ".jpg";
        // The name above uses whole seconds, e.g. 12345678 ms gives ai_12345.jpg. An IOException
        // from either branch's outer steps ends here and returns false.
        try {
            // Below API 29 a file is written straight into public DCIM; from 29 on the MediaStore
            // insert path is used instead.
            if (Build.VERSION.SDK_INT < 29) {
                // 存储路径
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
                // After compress the stream is flushed and closed, then scanMediaFile broadcasts
                // the new file so the gallery picks it up.
                FileOutputStream fos = new FileOutputStream(file);
                // compress 方法写入文件, 参数形式 ((压缩格式, 压缩质量, 写入文件的io流)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // 刷新此缓冲区的输出流
                fos.flush();
                // 关闭此文件输出流并释放与此流有关的所有系统资源
                fos.close();
                // 把文件插入系统图库
                scanMediaFile(file);
            } else {
                ContentValues values = new ContentValues();

                // DISPLAY_NAME and MIME_TYPE describe the new gallery row as a JPEG with the
                // generated name.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

                // 内容的Uri

                Uri uri = Environment.getExternalStorageState().
                        equals(Environment.MEDIA_MOUNTED) ?
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                // The collection chosen above is external images when storage is mounted and
                // internal otherwise; the item is placed under DCIM.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                // IS_PENDING 1 keeps the item hidden from other apps until it is set back to 0
                // after the JPEG is written.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());

                // 用这个对象执行增删改查操作
                ContentResolver contentResolver = ArtApplication.getInstance().getContentResolver();
                // Insert creates the empty row and returns its Uri, which the write, the update
                // and the delete below all address.
                Uri uriObj = contentResolver.insert(uri, values);
                OutputStream outputStream = null;
                try {
                    outputStream = ArtApplication.getInstance().getContentResolver().openOutputStream(uriObj);
                    // 把图片对象压缩存入 图库目录
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    // The same values object is cleared and reused to flip IS_PENDING to 0, which
                    // publishes the finished image.
                    values.clear();
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    ArtApplication.getInstance().getContentResolver().update(uriObj, values, null, null);
                } catch (Exception e) {
                    // 异常发生就删除
                    if (uriObj != null) {
                        // On any write failure the half-made row is deleted so no pending entry
                        // stays behind, and the save reports false.
                        ArtApplication.getInstance().getContentResolver().delete(uriObj, null, null);
                    }
                    e.printStackTrace();
                    return false;
                } finally {
                    // Closing runs on every path; a failure to close is only logged and does not
                    // change the returned result.
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Reached only when neither path threw.
        return true;
    }

    /**
     * 刷新文件
     *
     * @param file 文件
     */
    public static void scanMediaFile(File file) {
        // Does nothing for a null or missing file; otherwise it broadcasts
        // ACTION_MEDIA_SCANNER_SCAN_FILE with the file Uri through the application object.
        if (null != file && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            ArtApplication.getInstance().sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }
}
