/*
 * Checks the app's start against queued server replies. The first launch must ask for shop
 * settings with the licence and show the address step. A one-store reply hides the shop list, and
 * a failed reply shows the network error toast.
 */
package com.zalnera;

import android.view.View;

import com.zalnera.network.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void loadsSettingsAndShowsTheAddressStep() throws Exception {
        enqueue("{\"Stores\":[" + STORE_OPEN + "," + STORE_CLOSED + "]}");
        launch();

        HttpUrl request = takeRequest();
        assertEquals("shopsettings", request.queryParameter("call"));
        assertEquals(Config.LICENCE, request.queryParameter("licence"));
        // Two stores in the reply keep the view-all-shops button visible.
        assertEquals(View.VISIBLE, view(R.id.btnViewAllShops).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.pbFindLocate).getVisibility());
    }

    @Test
    public void oneStoreHidesTheShopListAndAFailureShowsTheNetworkError() throws Exception {
        startApp(STORE_OPEN);
        assertEquals(View.GONE, view(R.id.btnViewAllShops).getVisibility());

        // A bare 500 on a fresh launch is the failure case; the toast must equal the network error
        // string.
        server.enqueue(new MockResponse().setResponseCode(500));
        launch();
        assertEquals(activity.getString(R.string.error_network_connection), ShadowToast.getTextOfLatestToast());
    }
}
