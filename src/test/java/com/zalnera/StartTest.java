package com.zalnera;

import android.view.View;

import com.zalnera.network.Config;
import com.zalnera.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void loadsSettingsAndShowsTheAddressStep() throws Exception {
        startApp(STORE_OPEN, STORE_CLOSED);

        RecordedRequest request = takeRequest();
        assertEquals("shopsettings", request.getRequestUrl().queryParameter("call"));
        assertEquals(Config.LICENCE, request.getRequestUrl().queryParameter("licence"));
        assertEquals(View.VISIBLE, view(R.id.btnViewAllShops).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.pbFindLocate).getVisibility());
    }

    @Test
    public void oneStoreHidesTheShopListAndAFailureShowsTheNetworkError() throws Exception {
        startApp(STORE_OPEN);
        assertEquals(View.GONE, view(R.id.btnViewAllShops).getVisibility());
        controller.pause().stop().destroy();

        server.enqueue(new MockResponse().setResponseCode(500));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.error_network_connection), ShadowToast.getTextOfLatestToast());
    }
}
