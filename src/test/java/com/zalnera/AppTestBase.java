package com.zalnera;

import android.view.View;

import com.zalnera.network.Config;
import com.zalnera.ui.MainActivity;
import com.zalnera.ui.fragment.order.OrderBaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;

/**
 * Starts MainActivity against a MockWebServer, as the program starts, and waits for its callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String STORE_OPEN = "{\"Shop_Licence\":\"1001\",\"Shop_Name\":\"Northgate\",\"AllowOrders\":\"1\",\"OFL\":\"1\","
            + "\"OFLTimes\":\"18:30;!19:00\",\"Location\":{\"Address\":\"12 North Rd\",\"PostCode\":\"M25 1AB\"}}";
    protected static final String STORE_CLOSED = "{\"Shop_Licence\":\"1003\",\"Shop_Name\":\"Old Mill\",\"AllowOrders\":\"0\",\"OFL\":\"0\","
            + "\"Location\":{\"Address\":\"1 Mill Lane\",\"PostCode\":\"M26 3EF\"}}";

    protected MockWebServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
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

    /** Starts the app with the given stores and waits for the address step. */
    protected void startApp(String... stores) {
        enqueue("{\"Stores\":[" + String.join(",", stores) + "]}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idleUntil(() -> activity.findViewById(R.id.etPostCode) != null && activity.findViewById(R.id.etPostCode).isShown());
    }

    protected RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    protected OrderBaseFragment orderBase() {
        return (OrderBaseFragment) activity.getFragmentManager().findFragmentById(R.id.layoutContainer);
    }

    protected boolean shown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    protected void idleUntil(BooleanSupplier done) {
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
        ShadowLooper.idleMainLooper();
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

}
