/*
 * Account screen that shows the name of the currently logged-in Bmob user and offers logout.
 * Logout clears the stored session and closes the screen, so the screen returned to sees the
 * account change.
 */
package com.calsavik.User;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;

/**
 * 我的账号：用户名和退出登录
 */
public class Own extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own);
        FontsManager.initFormAssets(this, "fonts/a.ttf");
        FontsManager.changeFonts(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.own_name)).setText(BmobUser.getCurrentUser().getUsername());
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out before finish, so the screen returned to already reads no current user.
                BmobUser.logOut();
                finish();
            }
        });
    }
}
