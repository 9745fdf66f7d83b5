/*
 * Starts the backend, then shows one tab fragment at a time in the content area, swapping it
 * whenever the bottom bar's checked button changes.
 */
package com.dranovo.tcptx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import cn.bmob.v3.Bmob;

import com.dranovo.tcptx.Fragment.DingdanFragment;
import com.dranovo.tcptx.Fragment.HomeFragment;

/**
 * The launcher: a bottom bar switches between the Home tab and the Orders tab, opening on Home.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bmob.initialize(this);
        setContentView(R.layout.activity_main);
        ((RadioGroup) findViewById(R.id.tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each switch builds a fresh fragment; any checked id other than tab_home shows
                // the Orders tab.
                show(checkedId == R.id.tab_home ? new HomeFragment() : new DingdanFragment());
            }
        });
        // After recreation the fragment manager restores the shown fragment itself, so Home is
        // added only on a first start.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
}
