package BriviLix.AAChartCreator;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import BriviLix.AAOptionsModel.AAOptions;

/**
 * WebView showing the bundled chart page; options and series go to the page's JS functions as
 * JSON. Scripts sent before the page has finished loading wait and run in order once it has.
 */
public class AAChartView extends WebView {
    private final List<String> pending = new ArrayList<>();
    private boolean loaded;

    public AAChartView(Context context) {
        this(context, null);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
                for (String js : pending) {
                    evaluateJavascript(js, null);
                }
                pending.clear();
            }
        });
        loadUrl("file:///android_asset/AAChartView.html");
    }

    public void aa_drawChartWithChartOptions(AAOptions options) {
        call("aa_drawChart", options);
    }

    public void aa_refreshChartWithChartOptions(AAOptions options) {
        call("aa_drawChart", options);
    }

    public void aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(AASeriesElement[] series) {
        call("aa_refreshSeries", series);
    }

    private void call(String function, Object arg) {
        String js = function + "(" + new Gson().toJson(arg) + ")";
        if (loaded) {
            evaluateJavascript(js, null);
        } else {
            pending.add(js);
        }
    }
}
