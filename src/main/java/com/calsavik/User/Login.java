/*
 * Login screen that both logs in and registers accounts with Bmob. Both buttons go through submit,
 * which checks the two fields, builds a User from them and calls either signUp or login with one
 * shared callback. On success the callback toasts and closes the screen; on failure it shows the
 * error message and leaves the fields filled for another try.
 */
package com.calsavik.User;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;
import com.calsavik.bean.User;

/**
 * 登录和注册
 */
public class Login extends AppCompatActivity {
    private EditText username;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Loads the font from assets before changeFonts applies it to this layout's views.
        FontsManager.initFormAssets(this, "fonts/a.ttf");
        FontsManager.changeFonts(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        username = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(false);
            }
        });
        findViewById(R.id.signup_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(true);
            }
        });
    }

    /**
     * Logs in, or signs up and is then logged in; success closes the screen.
     */
    private void submit(boolean signUp) {
        // Only the name is trimmed; the password is sent exactly as typed, so leading or trailing
        // spaces count.
        String name = username.getText().toString().trim();
        String pass = password.getText().toString();
        // An empty name, including one of only spaces, or an empty password stops here before any
        // network call.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pass)) {
            Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        User user = new User();
        user.setUsername(name);
        user.setPassword(pass);
        SaveListener<User> listener = new SaveListener<User>() {
            @Override
            public void done(User result, BmobException e) {
                if (e == null) {
                    Toast.makeText(Login.this, "登录成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(Login.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (signUp) {
            user.signUp(listener);
        } else {
            user.login(listener);
        }
    }
}
