/*
 * Shared AppCompat base for screens such as ArtMainActivity; its onCreate adds nothing beyond the
 * superclass.
 */
package com.galravia.art;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
