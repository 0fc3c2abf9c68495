/*
 * Drives the order steps end to end against queued server answers. The tests cover the post code
 * search that reaches the time step, rejections that keep the address step, and the time picker
 * with the delivery or collection it decides. They also cover choosing a shop from the list,
 * confirming to start an order and open the course menu, steps recreated by the system, error
 * messages on confirm, and the course menu rows. Each test starts a fresh app through AppTestBase,
 * so answers must be queued in the order the requests are made.
 */
package com.zalnera;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalnera.model.OrderType;
import com.zalnera.model.OrderingData;
import com.zalnera.network.Config;
import com.zalnera.preference.OrderManager;
import com.zalnera.ui.fragment.order.course.CourseMainFragment;
import com.zalnera.ui.fragment.order.sub.OrderReadyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderStepsTest extends AppTestBase {

    /**
     * Leaves the post code request on the server queue; tests that need a later request take this
     * one first.
     */
    private void reachTimeStep() throws InterruptedException {
        startApp(STORE_OPEN, STORE_CLOSED);
        enqueue("{\"Success\":\"1\",\"Licence\":\"1001\"}");
        enterPostCode("m25 1ab");
        idleUntil(() -> shown(R.id.spinnerOrderTimes));
    }

    private OrderingData orderingData() {
        return orderBase().getOrderingData();
    }

    /**
     * Resets first, so a toast from an earlier step is not mistaken for the one this action shows.
     */
    private String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String popupAfter(Runnable action) {
        ShadowAlertDialog.reset();
        action.run();
        // The waiting dialog is an AlertDialog too; the popup is the one after it.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void postCodeFindsTheShopAndMovesToTheTimeStep() throws Exception {
        reachTimeStep();

        // startApp already took the settings request, so this one is the post code search.
        HttpUrl request = takeRequest();
        assertEquals("postcode", request.queryParameter("call"));
        assertEquals(Config.LICENCE, request.queryParameter("licence"));
        // The lowercase input "m25 1ab" is expected to be sent in upper case.
        assertEquals("M25 1AB", request.queryParameter("pcode"));
        // Compare the confirm request, which sends 1830 for the chosen 18:30.
        assertEquals("0", request.queryParameter("ofltime"));
        assertEquals("1001", orderingData().getShopLicence());
        assertEquals("Northgate", orderingData().getShopName());
    }

    @Test
    public void postCodeWithoutAnAvailableShopStays() throws Exception {
        String closedWithPopup = "{\"Shop_Licence\":\"1004\",\"AllowOrders\":\"0\",\"PreOrderBranchPopup\":\"Open in May\"}";
        startApp(STORE_OPEN, STORE_CLOSED, closedWithPopup);

        // A blank post code is refused on the device: the request count stays at the single
        // settings request.
        assertEquals(activity.getString(R.string.warning_no_postcode), toastAfter(() -> enterPostCode(" ")));
        assertEquals(1, server.getRequestCount());

        enqueue("{\"Success\":\"0\"}");
        assertEquals(activity.getString(R.string.no_matched_store), toastAfter(() -> enterPostCode("ZZ1 1ZZ")));
        // A failed search leaves the post code empty.
        assertEquals("", orderingData().getPostCode());

        enqueue("{\"Success\":\"1\",\"Licence\":\"1004\"}");
        // A matched shop that takes no orders shows its own popup text when it has one, and a
        // standard message otherwise; both cases keep the address step.
        assertEquals("Open in May", popupAfter(() -> enterPostCode("M26 3EF")));
        enqueue("{\"Success\":\"1\",\"Licence\":\"1003\"}");
        assertTrue(popupAfter(() -> enterPostCode("M26 3EF")).startsWith("We are unable to take orders online"));
        assertTrue(shown(R.id.etPostCode));
    }

    @Test
    public void timeStepKeepsTheFirstTimeAndMovesOnAPickOfTheShownOne() throws Exception {
        reachTimeStep();
        Spinner spinner = view(R.id.spinnerOrderTimes);
        // Two times come from STORE_OPEN's list. The first is selected and stored without any
        // pick, and the step stays until the user picks.
        assertEquals(2, spinner.getCount());
        assertEquals("19:00 (Collection Only)", spinner.getItemAtPosition(1));
        assertEquals("18:30", orderingData().getTime());
        assertTrue(shown(R.id.spinnerOrderTimes));

        // Picking the item already shown still moves on to the ready step.
        pickTime(0);
        assertEquals(OrderType.DELIVERY, orderingData().getOrderType());
        assertEquals("Your order is for delivery\nat 18:30\nto M25 1AB", ((TextView) view(R.id.tvDesc)).getText().toString());
    }

    @Test
    public void collectionOnlyTimeMakesACollection() throws Exception {
        reachTimeStep();
        pickTime(1);
        assertEquals(OrderType.COLLECT, orderingData().getOrderType());
        // A collection-only time overrides the delivery post code, and the description names the
        // shop and its address instead.
        assertEquals("Your order is for collection\nat 19:00 (Collection Only)\nfrom Northgate - 12 North Rd, M25 1AB",
                ((TextView) view(R.id.tvDesc)).getText().toString());
    }

    @Test
    public void shopFromTheListIsCollectedFromThatShop() throws Exception {
        startApp(STORE_OPEN, STORE_ASAP, STORE_CLOSED);
        view(R.id.btnViewAllShops).performClick();
        idleUntil(() -> shown(R.id.lvShops));
        ListView list = view(R.id.lvShops);
        assertEquals(3, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Riverside", ((TextView) row.findViewById(R.id.tvShopName)).getText().toString());
        assertEquals("3 River Walk", ((TextView) row.findViewById(R.id.tvShopAddress)).getText().toString());

        View closedRow = list.getAdapter().getView(2, null, list);
        assertEquals(activity.getString(R.string.warning_shop_is_not_available),
                toastAfter(() -> closedRow.findViewById(R.id.btnSelect).performClick()));
        assertTrue(shown(R.id.lvShops));

        row.findViewById(R.id.btnSelect).performClick();
        idleUntil(() -> shown(R.id.spinnerOrderTimes));
        // The list path stores "no need" as the post code, which OrderBaseFragment turns into a
        // collection.
        assertEquals("no need", orderingData().getPostCode());
        assertEquals("1002", orderingData().getShopLicence());
        pickTime(0);
        assertEquals("Your order is for collection\nfrom Riverside - 3 River Walk, M7 2CD", ((TextView) view(R.id.tvDesc)).getText().toString());
    }

    @Test
    public void confirmStartsTheOrderAndOpensTheCourseMenu() throws Exception {
        reachTimeStep();
        // Takes the post code request so that the next takeRequest is the start order call.
        takeRequest();
        pickTime(0);
        // Captured before confirming, to check that it is saved unchanged as the last order
        // setting.
        String setting = orderingData().toJson();
        enqueue("{\"Success\":\"1\",\"Token\":\"t1\",\"Courses\":[{\"ID\":\"1\",\"CourseName\":\"Pizzas\"}]}");
        view(R.id.btnConfirm).performClick();
        idleUntil(() -> shown(R.id.lvCourses));

        HttpUrl request = takeRequest();
        assertEquals("startorder", request.queryParameter("call"));
        assertEquals("1001", request.queryParameter("licence"));
        assertEquals("M25 1AB", request.queryParameter("pcode"));
        // The chosen 18:30 is sent without its colon.
        assertEquals("1830", request.queryParameter("ofltime"));
        // ordertype 0 for this delivery order; uactoken is empty because no account token has been
        // saved.
        assertEquals("0", request.queryParameter("ordertype"));
        assertEquals("", request.queryParameter("uactoken"));
        SharedPreferences saved = activity.getSharedPreferences("order", 0);
        assertEquals("t1", saved.getString("orderToken", null));
        assertEquals(setting, saved.getString("lastOrderSetting", null));
        assertEquals("Pizzas", OrderManager.getCourses().get(0).getCourseName());
    }

    @Test
    public void stepsRecreatedByTheSystemReachTheirParent() throws Exception {
        reachTimeStep();
        takeRequest();
        pickTime(0);
        controller.recreate(); // as on rotation; the settings call waits, as no answer is queued
        activity = controller.get();
        // The recreated activity's settings request, left unanswered.
        takeRequest();
        // Confirming through the ready step held by the recreated parent must still send the start
        // order request.
        Fragment ready = orderBase().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderReadyFragment).findFirst().get();
        ready.getView().findViewById(R.id.btnConfirm).performClick();
        assertEquals("startorder", takeRequest().queryParameter("call"));
    }

    @Test
    public void confirmErrorsShowTheirMessageAndStay() throws Exception {
        reachTimeStep();
        pickTime(0);
        // Three failures in turn: the server's own error text, an HTTP 500 with the token error
        // message, and a dropped connection with the network message.
        enqueue("{\"Success\":\"0\",\"Error\":\"Shop closed\"}");
        assertEquals("Shop closed", toastAfter(() -> view(R.id.btnConfirm).performClick()));
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(activity.getString(R.string.error_get_token), toastAfter(() -> view(R.id.btnConfirm).performClick()));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertEquals(activity.getString(R.string.error_network_connection), toastAfter(() -> view(R.id.btnConfirm).performClick()));
        // None of the failures leaves the ready step.
        assertTrue(shown(R.id.tvDesc));
    }

    @Test
    public void courseMenuListsTheSavedCoursesWithTheirSubCourses() throws Exception {
        startApp(STORE_OPEN);
        // Parsed with Gson as StartOrderResponse, so these are the server's JSON keys. The names
        // carry an encoded comma that the rows are expected to show as a plain comma.
        OrderManager.setCourses(new com.google.gson.Gson().fromJson("{\"Courses\":[{\"CourseName\":\"Sides&#44; Dips\",\"SubCourse\":["
                + "{\"SubCourse_Name\":\"Garlic Bread\"},{\"SubCourse_Name\":\"Chips&#44; Large\"}]}]}",
                com.zalnera.network.response.order.StartOrderResponse.class).getCourses());
        activity.addFragment(new CourseMainFragment(), false);
        idleUntil(() -> shown(R.id.lvCourses));

        ListView list = view(R.id.lvCourses);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sides, Dips", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Garlic Bread\nChips, Large", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}
