/*
 * Walks first launch and a second launch. Onboarding is skipped from its last page into
 * MainActivity, where a mode dialog that cannot be cancelled must be answered. A restart then
 * simulates a new process by clearing static state and rerunning Application.onCreate. The
 * launcher must then go straight to MainActivity in the saved adult mode, without asking the mode
 * again.
 */
package com.elmelix.audiocapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1 and 2: first launch onboards and asks the mode; a second launch goes straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshProcess() {
        // MainActivity keeps the mode and readings in static fields, so each test starts from no
        // mode and an empty list.
        MainActivity.TYPE = 0;
        MainActivity.dbList.clear();
    }

    @Test
    public void firstLaunchOnboardsAndAsksModeThenSecondLaunchOpensMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        assertEquals("安全听音", text(guide.getSupportFragmentManager().getFragments().get(0).getView(), R.id.title_tv));

        // Jumps to page 2 without animation; idling lets the pager attach that page's fragment.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View skip = null;
        // The pager keeps neighbouring pages' fragments, each with its own skip_tv, so the visible
        // one is looked for. If none is visible, skip stays null and the click throws.
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            View s = f.getView().findViewById(R.id.skip_tv);
            if (s.getVisibility() == View.VISIBLE) skip = s;
        }
        skip.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Dialog modeDialog = ShadowDialog.getLatestDialog();
        assertTrue(modeDialog.isShowing());
        // The dialog cannot be cancelled, so a mode has to be chosen.
        assertFalse(shadowOf(modeDialog).isCancelable());
        modeDialog.findViewById(R.id.adult_bt).performClick();
        assertFalse(modeDialog.isShowing());
        assertEquals("成人", text(main.findViewById(R.id.title_in), R.id.mode_tv));
        assertEquals("0.00%", text(main.getWindow().getDecorView(), R.id.main_text1));
        assertEquals("100.00%", text(main.getWindow().getDecorView(), R.id.surplus_tv));

        // A new process: the app starts again and the launcher goes straight to the main screen in adult mode.
        MainActivity.TYPE = 0;
        RuntimeEnvironment.getApplication().onCreate();
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The latest dialog is still the first one, so the second launch showed no mode dialog.
        assertEquals(modeDialog, ShadowDialog.getLatestDialog());
        assertEquals(1, MainActivity.TYPE);
        assertEquals("成人", text(main2.findViewById(R.id.title_in), R.id.mode_tv));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
