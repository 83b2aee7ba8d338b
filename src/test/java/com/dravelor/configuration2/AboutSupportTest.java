/*
 * Tests the About screen, the support e-mail and a parcelled copy of b. The About test opens the
 * screen from Activity_Main's button and checks the version text and Up; the support tests type
 * into the dialog's text field, found by input, and press OK; the last test sends a result through
 * an instance read back from a parcel.
 */
package com.dravelor.configuration2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import c.a.b.c.b;

/** The About screen, the support e-mail, and the parcelable result receiver. */
public class AboutSupportTest extends AppTest {

    @Test
    public void about_opens_and_up_closes_it() {
        Activity_Main main = start();
        // The click only records the next started intent; launch then builds the activity from it.
        main.aboutButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_About.class.getName(), intent.getComponent().getClassName());
        Activity_About about = launch(Activity_About.class, intent);
        assertEquals("Version 1.0", ((android.widget.TextView) about.findViewById(R.id.textView_version)).getText().toString());
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }

    /**
     * Searches the view tree depth first and returns the first EditText, or null when there is
     * none.
     */
    static EditText input(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void support_sends_the_message_by_e_mail() {
        Activity_Main main = start();
        // The token is set by hand so that the mail's last line can be checked.
        main.premiumToken = "GPA.42";
        main.supportButton.performClick();
        input(dialog().getWindow().getDecorView()).setText("Swap is slow");
        press(DialogInterface.BUTTON_POSITIVE);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Swap is slow\n"));
        // The body follows the message with app version, Android release and device model lines,
        // then ends with the order ID.
        assertTrue(text.contains("App version: 1.0\nAndroid version: " + android.os.Build.VERSION.RELEASE));
        assertTrue(text.contains("Device model: " + android.os.Build.MODEL));
        assertTrue(text.endsWith("\nOrder ID: GPA.42"));
    }

    @Test
    public void support_with_an_empty_message_only_closes() {
        Activity_Main main = start();
        main.supportButton.performClick();
        // A message of only spaces counts as empty: the dialog closes and no chooser starts.
        input(dialog().getWindow().getDecorView()).setText("   ");
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void parcelled_receiver_sends_results_back_through_its_binder() {
        Parcel none = Parcel.obtain();
        // The receiver is built from a parcel that holds only a null binder.
        none.writeStrongBinder(null);
        none.setDataPosition(0);
        List<Object> received = new ArrayList<>();
        b receiver = new b(none) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                received.add(resultCode);
                received.add(resultData);
            }
        };
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The copy read back from the parcel must pass send on to the original's onReceiveResult,
        // with the same code and bundle.
        b copy = b.CREATOR.createFromParcel(parcel);

        Bundle data = new Bundle();
        copy.send(7, data);
        assertEquals(7, received.get(0));
        assertEquals(data, received.get(1));
    }
}
