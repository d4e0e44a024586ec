package com.elmelix.audiocapture;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import view.setBar;

/**
 * The 适配 page opened from the settings; back closes it.
 */
public class Setting_shipei extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_shipei);
        setBar.setStatusBarColor(this, getColor(R.color.blue));
        TextView title = findViewById(R.id.title_in).findViewById(R.id.title);
        title.setText("适配");
        findViewById(R.id.title_in).findViewById(R.id.back_icon).setOnClickListener(v -> finish());
    }
}
