/*
 * Converts the text typed into one field to Wylie transliteration on every edit, and shows the
 * result in a second field inside a card that stays hidden until the first edit.
 * WylieConverter.Converter.toWylie does the conversion. The send button shares the input and its
 * transliteration together as plain text.
 */
package com.calsavik.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsavik.R;
import com.calsavik.wylie.WylieConverter;

public class WylieActivity extends AppCompatActivity {
    private EditText editText;
    private EditText textView;
    private ImageButton back;
    private TextView wylie_convert;
    private String result;
    private LinearLayout card;
    private ImageButton send;
    private TextView ww;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wylie);
        // The same asset font is applied to the input and the label, so the Tibetan script renders
        // with it.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/a.ttf");
        editText = (EditText) findViewById(R.id.wylie_editText);
        editText.setTypeface(typeface);
        textView = (EditText) findViewById(R.id.wylie_Text);
        wylie_convert = (TextView) findViewById(R.id.wylie_convert);
        wylie_convert.setTypeface(typeface);
        card = (LinearLayout) findViewById(R.id.wylie_card);
        // Hidden until the first text change. After that it stays visible even if the input is
        // cleared.
        card.setVisibility(View.GONE);
        back = (ImageButton) findViewById(R.id.wylie_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new converter is made on every keystroke, and the whole current text is
                // converted, not just the changed range from start and count.
                WylieConverter.Converter converter = new WylieConverter.Converter();
                final String unicodeToWylie = converter.toWylie(editText.getText().toString());
                textView.setText(unicodeToWylie);
                card.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        send = (ImageButton) findViewById(R.id.wylie_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the input is checked, and whitespace-only input counts as empty.
                if (editText.getText().toString().trim() == null || editText.getText().toString().trim().equals("")) {
                    Snackbar.make(v, "亲，您没有文字可发送！", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    Intent ishare = new Intent(Intent.ACTION_SEND);
                    ishare.setType("text/plain");
                    ishare.putExtra(Intent.EXTRA_SUBJECT, "");
                    // The shared text is the input, a blank line, the transliteration from the
                    // second field, and a signature line. Any edit made by hand in the second
                    // field is shared as well.
                    ishare.putExtra(Intent.EXTRA_TEXT, editText.getText().toString()
                            + "\n\n" + textView.getText().toString()
                            + "\n----------来自藏文词典");
                    // Starts the chosen share target in a new task rather than on top of this
                    // activity's task.
                    ishare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(ishare);
                }
            }
        });

    }

}
