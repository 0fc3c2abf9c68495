/*
 * Entry activity. In onCreate it binds both preference stores, builds a Retrofit client and asks
 * the server for the settings of the configured licence. When an answer body arrives, the settings
 * go into GlobalData and only then is OrderBaseFragment put in the container, so the order screen
 * never appears before the settings are loaded. A missing body or a failed call shows a network
 * toast and leaves the container empty. The activity also swaps fragments for the screens and gets
 * one GPS position on request, asking for location permission first and trying again once it is
 * granted.
 */
package com.zalnera.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalnera.R;
import com.zalnera.model.eventbus.PositionChanged;
import com.zalnera.network.Config;
import com.zalnera.network.NetworkAPI;
import com.zalnera.network.response.settings.StoreSettings;
import com.zalnera.preference.AuthManager;
import com.zalnera.preference.GlobalData;
import com.zalnera.preference.OrderManager;
import com.zalnera.ui.fragment.order.OrderBaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The start: loads the shop settings from the server, then shows the ordering steps.
 */
public class MainActivity extends Activity {

    private static final int REQUEST_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binds the static preference stores to this context before the screens read or write
        // them.
        OrderManager.init(this);
        AuthManager.init(this);

        NetworkAPI api = createRetrofit().create(NetworkAPI.class);
        api.getSettings(OrderManager.getLicence()).enqueue(new Callback<StoreSettings>() {
            @Override
            public void onResponse(Call<StoreSettings> call, Response<StoreSettings> response) {
                // Retrofit gives a null body for a non-2xx status, and such a status is sent to
                // onFailure so there is one error path: an HTTP 500 shows the same toast as no
                // connection.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                GlobalData.getInstance().setStoreSettings(response.body());
                // Not added to the back stack, so Back from the order screen leaves the activity.
                addFragment(new OrderBaseFragment(), false);
            }

            @Override
            public void onFailure(Call<StoreSettings> call, Throwable t) {
                Toast.makeText(MainActivity.this, R.string.error_network_connection, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Callbacks run on the main thread, so they may touch views.
     */
    public Retrofit createRetrofit() {
        // Config.BASE_URL is read each time a client is built, so the tests can point it at a mock
        // server before the activity starts.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Config.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public void addFragment(Fragment fragment, boolean addToBackStack) {
        // replace removes whatever fragment sits in the container, so it holds one screen at a
        // time; with addToBackStack, Back brings the replaced one back.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.layoutContainer, fragment);
        if (addToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Asks for one location fix; it is kept in GlobalData and announced with PositionChanged.
     */
    public void startTrackGPS() {
        // Without permission this only asks and returns. onRequestPermissionsResult calls back in
        // once permission is granted, so a denied request ends with no position and no event.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // One GPS reading, delivered on the main looper so the listener writes GlobalData and
        // posts the event on the UI thread; no other provider is asked.
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, location -> {
            GlobalData.getInstance().mLatitude = location.getLatitude();
            GlobalData.getInstance().mLongitude = location.getLongitude();
            // PositionChanged carries no data and subscribers read the coordinates from
            // GlobalData, so they are stored before the post.
            EventBus.getDefault().post(new PositionChanged());
        }, Looper.getMainLooper());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks only the first result, which belongs to the single permission asked for in
        // startTrackGPS.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startTrackGPS();
    }
}
