package view;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Colours an activity's status bar. */
public class setBar {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
