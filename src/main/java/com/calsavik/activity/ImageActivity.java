/*
 * Base screen that shows a static layout with a back button in the app font; subclasses such as
 * Trans_art_Activity and WikipediaActivity change only what layout() returns.
 */
package com.calsavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;

/**
 * 藏文字母表
 */
public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout() is called from here, so an override runs before the subclass's own onCreate
        // body.
        setContentView(layout());
        FontsManager.initFormAssets(this, "fonts/a.ttf");
        FontsManager.changeFonts(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The screen's layout: a title, a back button and what it shows.
     */
    protected int layout() {
        return R.layout.activity_image;
    }
}
