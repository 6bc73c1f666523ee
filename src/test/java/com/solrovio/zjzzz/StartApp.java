/*
 * Starts MainActivity against the server, opens the left drawer and prints the text of every
 * visible TextView on the page to stderr. It walks the page depth first, in child order.
 */
package com.solrovio.zjzzz;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start (not a test): the app against the backend stand-in, printing the 我的 page.
 */
public class StartApp extends ServerTestBase {
    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        await(() -> true);
        print(main.findViewById(R.id.ll_main));
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.err.println(((TextView) view).getText());
        }
        // The instanceof check in the loop condition stops at views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
