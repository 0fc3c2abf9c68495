package com.zalnera;

import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.network.Config;
import com.zalnera.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not a test: launches MainActivity under Robolectric against the server
 * stand-in named by the BASE_URL setting, walks the ordering jobs and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private MainActivity activity;

    @Test
    public void start() throws Exception {
        Config.BASE_URL = System.getenv("BASE_URL");
        launch();
        print("Start: the address step");

        ((EditText) find(R.id.etPostCode)).setText("m25 1ab");
        find(R.id.btnEnterPostCode).performClick();
        waitFor(R.id.spinnerOrderTimes);
        print("Post code M25 1AB: the time step");

        find(R.id.spinnerOrderTimes).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitFor(R.id.tvDesc);
        print("Time picked: the ready step");

        find(R.id.btnConfirm).performClick();
        waitFor(R.id.lvCourses);
        print("Confirmed: the course menu");

        launch();
        find(R.id.btnViewAllShops).performClick();
        waitFor(R.id.lvShops);
        print("View all shops");
        ListItems shops = new ListItems(find(R.id.lvShops));
        shops.row(1).findViewById(R.id.btnSelect).performClick();
        waitFor(R.id.spinnerOrderTimes);
        find(R.id.spinnerOrderTimes).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(R.id.tvDesc);
        print("Second shop selected, time picked: the ready step");

        launch();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        find(R.id.layoutLocateMe).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.534358);
        fix.setLongitude(-2.274495);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
            settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== Locate me at 53.534358,-2.274495: addresses found");
        for (int i = 0; i < dialog.getListView().getCount(); i++)
            System.out.println("  " + dialog.getListView().getItemAtPosition(i));
        shadowOf(dialog).clickOnItem(0);
        settle();
        print("First address picked: the address step");
    }

    private void launch() {
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        for (int i = 0; i < 300 && find(R.id.etPostCode) == null && ShadowToast.getTextOfLatestToast() == null; i++)
            settle();
    }

    private View find(int id) {
        return activity.findViewById(id);
    }

    private void waitFor(int id) {
        for (int i = 0; i < 300 && !(find(id) != null && find(id).isShown()); i++)
            settle();
    }

    private void settle() {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    private void print(String title) {
        System.out.println("== " + title);
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        if (popup != null && popup.isShowing() && shadowOf(popup).getMessage() != null)
            System.out.println("  popup: " + shadowOf(popup).getMessage());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof AdapterView) {
            ListItems items = new ListItems((AdapterView<?>) view);
            for (int i = 0; i < items.count(); i++)
                print(items.row(i), indent + "- ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
        } else if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (view instanceof EditText)
                text = "[" + text + "] (" + ((EditText) view).getHint() + ")";
            else if (view instanceof android.widget.Button)
                text = "<" + text + ">";
            if (!text.isEmpty())
                System.out.println(indent + text.replace("\n", "\n" + indent));
        }
    }

    /** The rows of a list, made by its adapter as the list would make them. */
    private static class ListItems {
        private final AdapterView<?> list;

        ListItems(View list) {
            this.list = (AdapterView<?>) list;
        }

        int count() {
            return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        }

        View row(int position) {
            return list.getAdapter().getView(position, null, (ViewGroup) list);
        }
    }
}
