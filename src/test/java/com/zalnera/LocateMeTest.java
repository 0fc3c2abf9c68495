/*
 * Tests the locate-me path on the address step. With permission granted, a click asks for a GPS
 * position, and the simulated position starts a lookup by coordinates. The addresses found appear
 * in a pick dialog, the picked one fills the post code, and an empty result shows a toast. It also
 * checks that a position arriving while the activity is stopped starts no lookup.
 */
package com.zalnera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

public class LocateMeTest extends AppTestBase {

    /**
     * Clicks the locate control, then feeds the position through the shadow LocationManager, which
     * hands it to the pending single update.
     */
    private void locate(double latitude, double longitude) {
        view(R.id.layoutLocateMe).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void locationFixFillsThePostCodeFromTheAddressesFound() throws Exception {
        startApp(STORE_OPEN);
        // Granted before any click, so no permission request interrupts the flow.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.pause().stop();
        locate(53.4, -2.2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, view(R.id.pbFindLocate).getVisibility()); // no lookup while stopped
        controller.restart().resume();
        enqueue("{\"Success\":\"1\",\"Addresses\":[{\"Display\":\"4 Church Lane\",\"PostCode\":\"M25 1AN\"},"
                + "{\"Display\":\"9 Chapel St\",\"PostCode\":\"M7 4EP\"}]}");
        locate(53.5, -2.25);
        // The lookup answer comes back off the main thread; the dialog appears once its callback
        // has run on the main looper.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        HttpUrl request = takeRequest();
        assertEquals("latlng", request.queryParameter("call"));
        // Six decimals per coordinate, joined by a comma.
        assertEquals("53.500000,-2.250000", request.queryParameter("latlng"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"4 Church Lane", "9 Chapel St"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(1);
        assertEquals("M7 4EP", ((EditText) view(R.id.etPostCode)).getText().toString());
        assertEquals(View.INVISIBLE, view(R.id.pbFindLocate).getVisibility());

        enqueue("{\"Success\":\"1\",\"Addresses\":[]}");
        locate(53.6, -2.3);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("There is no nearby shops from your position.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.getRequestCount()); // the settings, then one lookup per fix
    }
}
