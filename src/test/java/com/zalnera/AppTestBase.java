/*
 * Shared setup for the Robolectric tests. Before each test it starts a MockWebServer and points
 * Config.BASE_URL at it; after each test it tears the activity down and shuts the server. Tests
 * queue JSON answers in the order the app will request them, launch MainActivity, and then drive
 * views by id. idleUntil waits by running the main looper while Retrofit's callbacks arrive. The
 * store strings are settings entries for three shops, and only the first two allow orders.
 */
package com.zalnera;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.zalnera.network.Config;
import com.zalnera.ui.MainActivity;
import com.zalnera.ui.fragment.order.OrderBaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts MainActivity against a MockWebServer, as the program starts, and waits for its callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The tests expect its OFLTimes to give two time items.
     */
    protected static final String STORE_OPEN = "{\"Shop_Licence\":\"1001\",\"Shop_Name\":\"Northgate\",\"AllowOrders\":\"1\",\"OFL\":\"1\","
            + "\"OFLTimes\":\"18:30;!19:00\",\"Location\":{\"Address\":\"12 North Rd\",\"PostCode\":\"M25 1AB\"}}";
    protected static final String STORE_ASAP = "{\"Shop_Licence\":\"1002\",\"Shop_Name\":\"Riverside\",\"AllowOrders\":\"1\",\"OFL\":\"0\","
            + "\"Location\":{\"Address\":\"3 River Walk\",\"PostCode\":\"M7 2CD\"}}";
    protected static final String STORE_CLOSED = "{\"Shop_Licence\":\"1003\",\"Shop_Name\":\"Old Mill\",\"AllowOrders\":\"0\",\"OFL\":\"0\"}";

    protected MockWebServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set before any activity starts, since MainActivity reads it when building its client.
        Config.BASE_URL = server.url("/").toString();
    }

    @After
    public void stop() throws Exception {
        if (controller != null)
            controller.pause().stop().destroy();
        server.shutdown();
    }

    protected void enqueue(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** Starts the app with the given stores and waits for the address step; the settings request is taken. */
    protected void startApp(String... stores) throws InterruptedException {
        // The settings answer must be queued before launch, because MainActivity requests it in
        // onCreate.
        enqueue("{\"Stores\":[" + String.join(",", stores) + "]}");
        launch();
        // Takes the settings request off the server's queue, so a test's next takeRequest sees its
        // own call.
        takeRequest();
    }

    protected void launch() {
        if (controller != null)
            controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Done once the address step shows, or once a toast appears because the settings failed to
        // load.
        idleUntil(() -> shown(R.id.etPostCode) || ShadowToast.getTextOfLatestToast() != null);
    }

    protected HttpUrl takeRequest() throws InterruptedException {
        // Waits up to five seconds. If no request came, takeRequest returns null and the call on
        // it fails the test.
        return server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
    }

    protected OrderBaseFragment orderBase() {
        return (OrderBaseFragment) activity.getFragmentManager().findFragmentById(R.id.layoutContainer);
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected boolean shown(int id) {
        // isShown needs the view and all its ancestors visible, so hidden order steps count as not
        // shown.
        return view(id) != null && view(id).isShown();
    }

    protected void enterPostCode(String postCode) {
        ((EditText) view(R.id.etPostCode)).setText(postCode);
        view(R.id.btnEnterPostCode).performClick();
    }

    /** Opens the time list and picks the item at the position, as the user does. */
    protected void pickTime(int position) {
        view(R.id.spinnerOrderTimes).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        idleUntil(() -> shown(R.id.tvDesc));
    }

    protected void idleUntil(BooleanSupplier done) {
        // Polls every 10 ms for up to five seconds of wall time and idles the main looper each
        // round so posted callbacks run. If time runs out, it fails with "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle lets work posted by the callback that met the condition finish too.
        ShadowLooper.idleMainLooper();
    }
}
