/*
 * Drives the ordering screens under Robolectric in three passes (post code, shop list, locate me),
 * relaunching the activity before each, and prints what every step shows. Printing a step lists
 * the latest toast, the message of a dialog still showing, and the visible texts of the window,
 * found by walking the view tree recursively.
 */
package com.zalnera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.network.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not a test: launches MainActivity under Robolectric against the server
 * stand-in named by the BASE_URL setting, walks the ordering steps and prints each screen.
 */
public class StartExample extends AppTestBase {

    @Test
    public void start() {
        // Set before launch so the app's requests go to the server named in the environment; an
        // unset variable leaves Config.BASE_URL null.
        Config.BASE_URL = System.getenv("BASE_URL");
        launch();
        print("Start: the address step");

        enterPostCode("m25 1ab");
        // The time spinner appears only once the post code lookup has answered, so the run idles
        // until it is shown before picking.
        idleUntil(() -> shown(R.id.spinnerOrderTimes));
        print("Post code M25 1AB: the time step");
        pickTime(1);
        print("Time picked: the ready step");
        view(R.id.btnConfirm).performClick();
        idleUntil(() -> shown(R.id.lvCourses));
        print("Confirmed: the course menu");

        // Each relaunch starts the next pass from the address step again.
        launch();
        view(R.id.btnViewAllShops).performClick();
        idleUntil(() -> shown(R.id.lvShops));
        print("View all shops");
        AdapterView<?> shops = view(R.id.lvShops);
        // The adapter builds row 1 afresh, so its select button is clicked for the second shop
        // without the list having to lay it out.
        shops.getAdapter().getView(1, null, shops).findViewById(R.id.btnSelect).performClick();
        idleUntil(() -> shown(R.id.spinnerOrderTimes));
        pickTime(0);
        print("Second shop selected, time picked: the ready step");

        launch();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Old dialogs are cleared before the click, so the latest dialog afterwards is the one
        // listing the found addresses.
        ShadowAlertDialog.reset();
        view(R.id.layoutLocateMe).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.534358);
        fix.setLongitude(-2.274495);
        // The fix is fed only after the click, when the activity has asked for a location.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        System.out.println("== Locate me at 53.534358,-2.274495: addresses found");
        for (CharSequence address : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems())
            System.out.println("  " + address);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        print("First address picked: the address step");
    }

    private void print(String title) {
        System.out.println("== " + title);
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still showing and carrying a message is printed; the address list prints
        // its items separately above.
        if (popup != null && popup.isShowing() && shadowOf(popup).getMessage() != null)
            System.out.println("  popup: " + shadowOf(popup).getMessage());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /** Prints the visible texts, buttons in <>, fields in [], and the rows a list's adapter makes. */
    private void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Rows are taken from the adapter rather than from laid-out children, so every row
            // prints, each indented one "- " deeper.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                print(list.getAdapter().getView(i, null, list), indent + "- ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
        } else if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (view instanceof EditText)
                text = "[" + text + "] (" + ((EditText) view).getHint() + ")";
            else if (view instanceof Button)
                text = "<" + text + ">";
            // A field always prints, since its brackets make the text non-empty, e.g. "[] (hint)";
            // multi-line text is re-indented on each line.
            if (!text.isEmpty())
                System.out.println(indent + text.replace("\n", "\n" + indent));
        }
    }
}
