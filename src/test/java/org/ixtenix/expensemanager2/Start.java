/*
 * Starts whatever activity the package's launch intent names, as the launcher would. It then
 * prints the texts on screen and the visible menu titles to standard output. There are no
 * assertions, so the test fails only if the launch itself throws.
 */
package org.ixtenix.expensemanager2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does and prints what its screen shows (README: the start
 * command). Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry; with none, it is null and
        // the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().visible().get();
        ShadowLooper.idleMainLooper();

        System.out.println("== " + launch.getComponent().getShortClassName() + ": the screen ==");
        print(activity.getWindow().getDecorView());
        System.out.println("== menu ==");
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Only visible items are printed, so a hidden item such as the free user's add-income
            // entry does not appear.
            if (menu.getItem(i).isVisible()) System.out.println(menu.getItem(i).getTitle());
        }
    }

    /** Prints the texts of the views on screen, in layout order. */
    private static void print(View view) {
        // Skips a view and its whole subtree when it is not shown or has no visible area on
        // screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // TextViews with empty text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Goes depth first through the children in index order, which is layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
