/*
 * Shows a page of contact entries. The back button closes the page. Four entries copy a fixed
 * account string to the clipboard and confirm it in a Snackbar, and the fifth opens
 * Trans_art_Activity. The activity itself is the click listener for all five layouts, and onClick
 * chooses the action by the clicked view's ID.
 */
package com.calsavik.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;

public class TranslationActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton back;
    private LinearLayout calsavik,zangkeqq,xianuoqq,xianuo,weshop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);
        FontsManager.initFormAssets(this,"fonts/a.ttf");
        FontsManager.changeFonts(this);
        back=(ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        calsavik=(LinearLayout) findViewById(R.id.calsavik);
        // Each layout registered here routes its clicks to onClick below. A layout left
        // unregistered would never reach it.
        calsavik.setOnClickListener(this);
        zangkeqq=(LinearLayout) findViewById(R.id.qq_calsavik);
        zangkeqq.setOnClickListener(this);
        xianuo=(LinearLayout) findViewById(R.id.xianuo);
        xianuo.setOnClickListener(this);
        xianuoqq=(LinearLayout) findViewById(R.id.qq_xianuo);
        xianuoqq.setOnClickListener(this);
        weshop=(LinearLayout) findViewById(R.id.weshop);
        weshop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The copy cases work the same way and differ only in the string and the label in the
        // message.
        switch (v.getId()) {
            case R.id.calsavik:
                final String wez="wx_example_01";
                // setText replaces whatever the clipboard held with this plain string. The
                // Snackbar then echoes the copied value.
                ClipboardManager wezangke=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                wezangke.setText(wez);
                Snackbar.make(v, "您已复制了微信号:"+wez, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case R.id.xianuo:
                final String wex="wx_example_02";
                ClipboardManager wexia=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                wexia.setText(wex);
                Snackbar.make(v, "您已复制了微信号:"+wex, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case R.id.qq_calsavik:
                final String qq="10000001";
                ClipboardManager clipboard=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(qq);
                Snackbar.make(v, "您已复制了QQ:"+qq, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case R.id.qq_xianuo:
                final String q="10000002";
                ClipboardManager qqx=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                qqx.setText(q);
                Snackbar.make(v, "您已复制了QQ:"+q, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            // Opens Trans_art_Activity with no extras, on top of this screen.
            case R.id.weshop:
                Intent intent=new Intent();
                intent.setClass(this,Trans_art_Activity.class);
                startActivity(intent);
                break;

            // Clicks from any other view do nothing.
            default:
                break;

        }
    }
}
