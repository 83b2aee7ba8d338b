/*
 * Prints what a user first sees: start brings Activity_Main up, print walks the window's views,
 * and any showing dialog's message is printed last.
 */
package com.dravelor.configuration2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;

/** The README's start: the app as a user first sees it, printed. Run with -Dtest=StartExample. */
public class StartExample extends AppTest {

    @Test
    public void start_app() {
        Activity_Main main = start();
        System.out.println("== " + main.getTitle());
        print(main.getWindow().getDecorView());
        if (dialog() != null && dialog().isShowing()) System.out.println("dialog: " + message());
    }

    static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            ProgressBar bar = (ProgressBar) view;
            System.out.println(view.getClass().getSimpleName() + ": " + bar.getProgress() + "/" + bar.getMax());
        }
        if (view instanceof ViewGroup) {
            // Children are printed in order, depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
