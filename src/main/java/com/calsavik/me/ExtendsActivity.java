/*
 * Collects a new word entry and saves it as an Extends_theaurus record through Bmob. The word
 * field is prefilled from the launching intent's "word" extra, and the send button starts hidden.
 * Two matching text watchers show it only while both the word and the explanation are non-blank
 * after trimming. Pressing send copies all four fields into the record and saves it
 * asynchronously, then shows a success dialog whose OK closes the screen, or an error dialog whose
 * retry button only dismisses it so the user can send again.
 */
package com.calsavik.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;
import com.calsavik.bean.Extends_theaurus;

public class ExtendsActivity extends AppCompatActivity {
    private ImageButton back;
    private ImageButton send;
    private EditText word;
    private EditText explanation;
    private EditText example;
    private EditText other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extends);
        FontsManager.initFormAssets(this,"fonts/a.ttf");
        FontsManager.changeFonts(this);
        back = (ImageButton) findViewById(R.id.extends_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        send = (ImageButton) findViewById(R.id.extends_send);
        // Hidden from the start because the form needs a word and an explanation before it can be
        // sent.
        send.setVisibility(View.GONE);
        String w=getIntent().getStringExtra("word");

        // Both dialogs are built once here and reused by every save callback; they are final so
        // the anonymous listeners below can capture them.
        final AlertDialog.Builder success = new AlertDialog.Builder(this);
        success.setTitle(R.string.dialog_title);
        success.setIcon(R.mipmap.ic_alert_success);
        success.setMessage(R.string.dialog_msg_success_add);
        success.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        final AlertDialog.Builder error = new AlertDialog.Builder(this);
        error.setTitle(R.string.dialog_title);
        error.setIcon(R.mipmap.ic_alert_fail);
        error.setMessage(R.string.dialog_msg_erro_add);
        error.setPositiveButton(R.string.try_again,null);
        word = (EditText) findViewById(R.id.word);//单词
        explanation = (EditText) findViewById(R.id.explanation);//解释
        example = (EditText) findViewById(R.id.example);//例句
        other = (EditText) findViewById(R.id.other);//词组：
        // Prefilling happens before any watcher is attached, so it does not run the visibility
        // check; with a passed-in word the button stays hidden until the user edits one of the two
        // fields.
        word.setText(w);
        //检测文本变化器
        word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads both fields, not just the one that changed, so either watcher judges the
                // whole form; for example a word of "cat" with an explanation of three spaces
                // trims to empty and keeps send hidden.
                if (word.getText().toString().trim()!= null && !word.getText().toString().trim().equals("")
                        && explanation.getText().toString().trim()!= null && !explanation.getText().toString().trim().equals("")){
                    send.setVisibility(View.VISIBLE);
                }else {
                    send.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //检测文本变化器
        explanation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (word.getText().toString().trim()!= null && !word.getText().toString().trim().equals("")
                        && explanation.getText().toString().trim()!= null && !explanation.getText().toString().trim().equals("")){
                    send.setVisibility(View.VISIBLE);
                }else {
                    send.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are taken as typed, without the trim used by the visibility check, and
                // example and other may be empty.
                Extends_theaurus add=new Extends_theaurus();
                add.setWord(word.getText().toString());
                add.setExplanation(explanation.getText().toString());
                add.setExample(example.getText().toString());
                add.setOther(other.getText().toString());
                add.save(new SaveListener<String>() {
                    @Override
                    public void done(String s, BmobException e) {
                        // A null exception means the save succeeded; any BmobException leads to
                        // the error dialog and leaves the form filled for another try.
                        if (e==null){
                            success.show();
                        }else {
                            error.show();
                        }
                    }
                });
            }
        });
    }
}
