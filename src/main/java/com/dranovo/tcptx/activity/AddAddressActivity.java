/*
 * Lets the user enter a recipient name, phone and address, then either creates a new address
 * record on the Bmob backend or updates an existing one, depending on the "operation" intent
 * extra. onResume reads that extra. For an update it also prefills the three fields from intent
 * extras, but only once, because it checks that objectId is still empty. The confirm click
 * validates the fields and checks the "islogin" flag in the "config" preferences. It falls back to
 * the stored userid when the intent supplied none. Both the save and the update callbacks close
 * the screen whether the call succeeded or failed.
 */
package com.dranovo.tcptx.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.dranovo.tcptx.Model.AddressModel;
import com.dranovo.tcptx.R;
import com.dranovo.tcptx.utils.LogUtils;

import info.hoang8f.widget.FButton;

/**
 * 添加收货地址的Activity
 */

public class AddAddressActivity extends AppCompatActivity{

    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private FButton btn_confirm;
    private static final String TAG = "----------------";
    private ImageButton imbtn_back;
    private TextView tv_title;
    /**
     * Set from the "operation" extra in onResume; only "update" and "add" reach the backend, so
     * with null or any other value a valid, logged-in confirm does nothing.
     */
    String operation;//更新or添加
    /**
     * Stays empty until onResume copies the extra; that emptiness is what limits the prefill to
     * the first resume, so edits survive returning from another screen.
     */
    String objectId="";//更新用，objectId的值
    /**
     * Filled from the intent for updates; otherwise it is read from the preferences on the first
     * confirm.
     */
    String userid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_addaddress);
        initView();

    }

    private void initView() {
        et_name = (EditText)findViewById(R.id.et_name);
        et_phone = (EditText)findViewById(R.id.et_phone);
        et_address = (EditText)findViewById(R.id.et_address);
        btn_confirm = (FButton)findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, userid);
                if(!validate()){
                    Toast.makeText(AddAddressActivity.this, "请补全信息",Toast.LENGTH_LONG).show();
                }else{
                    // Login state and the user id both come from the shared "config" preferences
                    // that the other screens also read.
                    SharedPreferences sp = getSharedPreferences("config",MODE_PRIVATE);
                    boolean islogin = sp.getBoolean("islogin",false);
                    // When logged out, this opens LoginActivity and stays on the back stack, so
                    // the typed entry is still there to confirm after returning.
                    if(!islogin){
                        //前往登陆界面
                        startActivity(new Intent(AddAddressActivity.this, LoginActivity.class));
                    }else{
                        if(operation!=null && operation.equals("update")){//更新操作
                            if(userid.equals("")){//userid还未获取，从sp中获取
                                userid = sp.getString("userid","");
                            }
                            // Builds a fresh model from the current field text; update writes it
                            // onto the existing record identified by objectId.
                            AddressModel addressModel = new AddressModel(userid, et_name.getText().toString(), et_phone.getText().toString(), et_address.getText().toString());
                            addressModel.update(objectId, new UpdateListener() {

                                @Override
                                public void done(BmobException e) {
                                    if(e==null){
                                        Toast.makeText(AddAddressActivity.this,"更新成功",Toast.LENGTH_LONG).show();
                                        // Finishing on either outcome returns to AddressActivity,
                                        // whose onResume queries the list again.
                                        finish();
                                    }else{
                                        Toast.makeText(AddAddressActivity.this,"更新失败",Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }

                            });
                        }else if(operation!=null && operation.equals("add")){
                            LogUtils.e(TAG, userid);
                            //添加数据
                            if(userid.equals("")){//userid还未获取，从sp中获取
                                // For "add", onResume never copies the userid extra, so here the
                                // id always comes from the preferences, with "" when it is absent.
                                userid = sp.getString("userid","");
                            }
                            AddressModel addressModel = new AddressModel(userid, et_name.getText().toString(), et_phone.getText().toString(), et_address.getText().toString());
                            addressModel.save(new SaveListener<String>() {

                                @Override
                                public void done(String objectId, BmobException e) {
                                    if(e==null){
                                        Toast.makeText(AddAddressActivity.this,"添加数据成功",Toast.LENGTH_LONG).show();
                                        finish();
                                    }else{
                                        Toast.makeText(AddAddressActivity.this,"创建数据失败："+e.getMessage(),Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }

                            });
                        }

                    }
                }
            }
        });
        imbtn_back = (ImageButton)findViewById(R.id.imbtn_back);
        //返回按钮
        imbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("添加地址");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The intent is read in onResume rather than onCreate; the EditTexts already exist because
        // initView ran in onCreate.
        Intent intent = getIntent();
        operation = intent.getStringExtra("operation");
        // If the intent carried no objectId the field becomes null, and the "".equals check then
        // also prevents a second prefill.
        if(operation!=null && operation.equals("update") && "".equals(this.objectId)){//更新操作，只在首次显示时填入原值
            //传过来objectId去更新后台数据库
            this.objectId = intent.getStringExtra("objectId");
            this.userid = intent.getStringExtra("userid");
            String name = intent.getStringExtra("name");
            String phone = intent.getStringExtra("phone");
            String address = intent.getStringExtra("address");
            et_name.setText(name);
            et_phone.setText(phone);
            et_address.setText(address);

        }
    }

    /**
     * True only when all three fields hold some text; text made only of spaces still counts as
     * filled.
     */
    private boolean validate(){
        return !et_address.getText().toString().equals("") && !et_phone.getText().toString().equals("") && !et_name.getText().toString().equals("");
    }

}
