/*
 * Shows the service terms (服务条款) in a WebView that loads a page packaged in the app's assets. It
 * uses a blue status bar and a title bar whose back icon finishes the activity.
 */
package com.elmelix.audiocapture;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import view.setBar;

public class FuwuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fuwu_chinese);
        setBar.setStatusBarColor(FuwuActivity.this,getColor(R.color. blue));
        // As in the other page screens, the title and back icon are found inside the included
        // title_in view.
        TextView title = findViewById(R.id.title_in).findViewById(R.id.title);
        title.setText("服务条款");
        WebView wv = findViewById(R.id.fuwu_web);
        ImageView back_img = findViewById(R.id.title_in).findViewById(R.id.back_icon);
       back_img.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
       // The android_asset file scheme reads service.html from the packaged assets folder, so no
       // network access is needed.
       wv.loadUrl("file:///android_asset/service.html");
    }
}
