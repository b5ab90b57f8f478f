/*
 * Feedback screen that saves the typed text as one Feedback row in Bmob. The success and failure
 * dialogs are built once in onCreate and shown from the save callback. Success closes the screen
 * on OK, while failure leaves the text in place so it can be sent again.
 */
package com.calsavik.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;
import com.calsavik.bean.Feedback;

/**
 * 意见反馈，保存为 Feedback 表的一行
 */
public class FeedbackActivity extends AppCompatActivity {
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        FontsManager.initFormAssets(this, "fonts/a.ttf");
        FontsManager.changeFonts(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content = (EditText) findViewById(R.id.feedback_text);
        // The builders are final so the nested callbacks can use them; each show() makes a new
        // dialog from the same builder.
        final AlertDialog.Builder success = new AlertDialog.Builder(this);
        success.setTitle(R.string.dialog_title);
        success.setIcon(R.mipmap.ic_alert_success);
        success.setMessage(R.string.dialog_msg_success_feedback);
        success.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        final AlertDialog.Builder error = new AlertDialog.Builder(this);
        error.setTitle(R.string.dialog_title);
        error.setIcon(R.mipmap.ic_alert_fail);
        error.setMessage(R.string.dialog_msg_erro_feedback);
        // A null listener only dismisses the dialog, keeping the typed text for another try.
        error.setPositiveButton(R.string.try_again, null);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of only whitespace counts as empty, but the saved content is the untrimmed
                // text.
                if (content.getText().toString().trim().equals("")) {
                    Toast.makeText(FeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Feedback feedback = new Feedback();
                feedback.setContent(content.getText().toString());
                // Each tap starts a new save, so repeated taps while one is pending can store
                // several rows.
                feedback.save(new SaveListener<String>() {
                    @Override
                    public void done(String s, BmobException e) {
                        if (e == null) {
                            success.show();
                        } else {
                            error.show();
                        }
                    }
                });
            }
        });
    }
}
