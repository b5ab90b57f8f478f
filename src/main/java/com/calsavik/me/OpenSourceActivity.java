/*
 * Shows the open-source page with its title in a font loaded from assets, and closes when the back
 * button is tapped.
 */
package com.calsavik.me;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calsavik.R;

public class OpenSourceActivity extends AppCompatActivity {
    private TextView opensource;
    private ImageButton back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The typeface from fonts/a.ttf is set on the title view only, not on the rest of the
        // layout.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/a.ttf");
        setContentView(R.layout.activity_open_source);
        opensource=(TextView)findViewById(R.id.opensource_title);
        opensource.setTypeface(typeface);
        back = (ImageButton)findViewById(R.id.opensoure_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
