package com.elmelix.audiocapture;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import view.setBar;

/**
 * Screen that shows the privacy policy from the bundled asset privacy.html.
 */
public class YinsiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuwu_chinese);
        setBar.setStatusBarColor(this, getColor(R.color.blue));
        TextView title = findViewById(R.id.title_in).findViewById(R.id.title);
        title.setText("隐私政策");
        findViewById(R.id.title_in).findViewById(R.id.back_icon).setOnClickListener(v -> finish());
        WebView wv = findViewById(R.id.fuwu_web);
        wv.loadUrl("file:///android_asset/privacy.html");
    }
}
