/*
 * Shows a page in a WebView under a title bar whose heading is set to the service-agreement text,
 * with a blue status bar. The title bar's back icon finishes the activity, and the page itself is
 * fetched from a remote HTTP address when the activity is created.
 */
package com.elmelix.audiocapture;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import view.setBar;

public class BaohuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baohu_chinese);
        setBar.setStatusBarColor(BaohuActivity.this,getColor(R.color.blue));
        // The title and back icon are looked up inside the included title_in view, so the layout
        // must contain that include with both ids.
        TextView title = findViewById(R.id.title_in).findViewById(R.id.title);
        title.setText("服务协议");
        WebView wv = findViewById(R.id.fuwu_web);
        ImageView back_img = findViewById(R.id.title_in).findViewById(R.id.back_icon);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Loading starts at the end of onCreate, after the views and the back handler are set up.
        wv.loadUrl("http://files.vendor.example/privacy.html");
    }
}
