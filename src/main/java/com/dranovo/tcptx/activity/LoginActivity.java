/*
 * Checks the typed username and password against the backend user store. On success it records the
 * login in the shared config preferences and closes. On failure it shows the backend's message and
 * stays open.
 */
package com.dranovo.tcptx.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.dranovo.tcptx.R;
import com.dranovo.tcptx.utils.Constants;

/**
 * 登录的Activity：账号通过后台校验后，登录状态存入config
 */
public class LoginActivity extends AppCompatActivity {

    private EditText et_username;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_login);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        findViewById(R.id.imbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String username = et_username.getText().toString();
        final String password = et_password.getText().toString();
        // Empty fields are refused before any backend call; text made only of spaces still passes.
        if (username.equals("") || password.equals("")) {
            Toast.makeText(this, "请补全信息", Toast.LENGTH_LONG).show();
            return;
        }
        BmobUser user = new BmobUser();
        user.setUsername(username);
        user.setPassword(password);
        // Runs asynchronously; the outcome is handled only in done.
        user.login(new SaveListener<BmobUser>() {
            @Override
            public void done(BmobUser result, BmobException e) {
                if (e == null) {
                    // Other screens read these keys to decide the login state; userid is the
                    // backend object id of the user, not the typed name. apply writes in the
                    // background.
                    getSharedPreferences(Constants.CONFIG, MODE_PRIVATE).edit()
                            .putBoolean(Constants.ISLOGIN, true)
                            .putString(Constants.USERID, result.getObjectId())
                            .putString(Constants.USERNAME, username)
                            .putString(Constants.PASSWORD, password)
                            .apply();
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    // Closing returns to the screen that started the login.
                    finish();
                } else {
                    // Nothing is written to the preferences on failure.
                    Toast.makeText(LoginActivity.this, "登录失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
