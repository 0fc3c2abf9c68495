/*
 * Lets the user choose where an order goes: by typing a postcode, by using the device position to
 * pick a nearby address whose postcode fills the field, or by skipping to the full shop list. The
 * postcode path sends the postcode and the order time to the server, looks up the returned licence
 * among the local stores, and passes the store and licence to the parent through setOrderingData.
 * The position path asks MainActivity to start GPS tracking; each PositionChanged event that
 * arrives between onStart and onStop then triggers an address lookup from the coordinates in
 * GlobalData. Picking an address only fills the postcode field, so the user must still press the
 * postcode button.
 */
package com.zalnera.ui.fragment.order.sub;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.zalnera.R;
import com.zalnera.model.OrderingData;
import com.zalnera.model.eventbus.PositionChanged;
import com.zalnera.network.NetworkAPI;
import com.zalnera.network.response.Address;
import com.zalnera.network.response.AddressLookupResponse;
import com.zalnera.network.response.PostCodeResponse;
import com.zalnera.network.response.settings.Store;
import com.zalnera.preference.GlobalData;
import com.zalnera.preference.OrderManager;
import com.zalnera.ui.MainActivity;
import com.zalnera.ui.fragment.BaseFragment;
import com.zalnera.ui.fragment.order.OrderBaseFragment;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderPickAddressFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only by the one-argument constructor; every ordering choice made on this screen is
     * passed on through it.
     */
    OrderBaseFragment parent;

    Button btnEnterPostCode;
    EditText etPostCode;
    Button btnViewAllShops;
    ProgressBar pbFindLocate;
    ViewGroup layoutLocateMe;

    private static final String LatLng = "53.534358,-2.274495"; // Lat, Lng

    public OrderPickAddressFragment() {
        super();
    }

    public OrderPickAddressFragment(OrderBaseFragment parent) {
        super();
        this.parent = parent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_order_pick_address, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /**
         * Initialize Controls
         */

        // All caps input
        etPostCode = mRootView.findViewById(R.id.etPostCode);
        // Typed letters are upper-cased as they are entered, so the postcode sent to the server is
        // already upper case.
        etPostCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etPostCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnEnterPostCode = mRootView.findViewById(R.id.btnEnterPostCode);
        btnEnterPostCode.setOnClickListener(this);

        layoutLocateMe = mRootView.findViewById(R.id.layoutLocateMe);
        layoutLocateMe.setOnClickListener(this);
        pbFindLocate = mRootView.findViewById(R.id.pbFindLocate);

        btnViewAllShops = mRootView.findViewById(R.id.btnViewAllShops);
        btnViewAllShops.setOnClickListener(this);

        /**
         * If shop count is greater than One, show View All Shops button
         */
        if (!GlobalData.getInstance().isSingleStore())
            btnViewAllShops.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so a stopped fragment gets no position. The
        // check avoids EventBus throwing on a second register.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the register in onStart, so position events stop once the fragment is no
        // longer visible.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEnterPostCode:
                validatePostCode();
                break;
            case R.id.layoutLocateMe:
                findLocate();
                break;
            case R.id.btnViewAllShops:
                // The placeholder postcode "no need" is stored with redirect true;
                // OrderReadyFragment strips this text out before it starts the order.
                parent.setOrderingData("postCode", "no need", true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PositionChanged event) {
        // The event's own contents are not read; the lookup uses the latest coordinates stored in
        // GlobalData.
        startGetAddress();
    }

    private void validatePostCode() {
        hideKeyboard(etPostCode);

        String postCode = etPostCode.getText().toString().trim();
        // A blank or all-space entry stops here, so no network call is made.
        if (TextUtils.isEmpty(postCode)) {
            showToast(R.string.warning_no_postcode);
            return;
        }

        // The postcode is stored without redirecting before the server confirms it; both failure
        // branches of OnPostCodeCallback reset it to "".
        parent.setOrderingData("postCode", postCode, false);

        // Example: "12:30 (Collection Only)" becomes "1230", while an empty time or "ASAP" in any
        // letter case becomes "0".
        String time;
        OrderingData orderingData = parent.getOrderingData();
        // time 형식을 00:00 의 형태를 0000 의 형태로 수정
        time = !TextUtils.isEmpty(orderingData.getTime()) ? orderingData.getTime().replace(":", "").replace(" (Collection Only)", "") : "0";
        // ASAP 을 0 으로 변환
        if (time.toLowerCase().equals("asap"))
            time = "0";

        // Both OnPostCodeCallback methods hide this dialog again.
        showWaitingDialog();
        NetworkAPI api = ((MainActivity) getActivity()).createRetrofit().create(NetworkAPI.class);
        api.getShopLicenceFromPostCode(OrderManager.getLicence(), postCode, time).enqueue(new OnPostCodeCallback());
    }

    private void findLocate() {
        ((MainActivity) getActivity()).startTrackGPS();
    }

    private void startGetAddress() {
        pbFindLocate.setVisibility(View.VISIBLE);
        // Locale.ENGLISH keeps the decimal point, so a latitude of 51.5 is formatted as
        // "51.500000"; a comma-decimal locale would clash with the comma that separates the two
        // values.
        String latLng = String.format(Locale.ENGLISH, "%f,%f", GlobalData.getInstance().mLatitude, GlobalData.getInstance().mLongitude);
        NetworkAPI api = ((MainActivity) getActivity()).createRetrofit().create(NetworkAPI.class);
        api.getAddress(OrderManager.getLicence(), latLng).enqueue(new OnAddressLookUpCallback());
    }

    private void showAddress(final ArrayList<Address> addressesList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Labels are built in list order so that the tapped index `which` maps straight back to
        // the same Address.
        String[] addresses = new String[addressesList.size()];
        for (int i = 0; i < addressesList.size(); i++)
            addresses[i] = addressesList.get(i).getDisplay();
        builder.setItems(addresses, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the field text changes; nothing is sent until the postcode button is
                // pressed.
                etPostCode.setText(addressesList.get(which).getPostCode());
            }
        });
        builder.create().show();
    }

    class OnPostCodeCallback implements Callback<PostCodeResponse> {

        @Override
        public void onResponse(Call<PostCodeResponse> call, Response<PostCodeResponse> response) {
            hideWaitingDialog();
            PostCodeResponse body = response.body();
            // A null body, such as after an HTTP error, is treated the same way as an unsuccessful
            // reply.
            if (body != null && body.isSuccess()) {
                // The server returns a licence, which is matched against the locally known stores;
                // null means no store with that licence is known here.
                Store store = OrderManager.getShopDetails(body.getLicence());
                if(store != null) {
                    parent.setOrderingData("store", store, false);
                    // The branch popup is shown whenever it is non-empty, even when the store is
                    // available and the flow moves on.
                    String preOrderBranchPopup = store.getPreOrderBranchPopup();
                    if (!TextUtils.isEmpty(preOrderBranchPopup))
                        showPopup(preOrderBranchPopup);
                    // An available store sets the licence with redirect true. An unavailable store
                    // shows the generic popup only if it has no branch popup of its own, so the
                    // user never sees two popups.
                    if (store.isStoreAvailable())
                        parent.setOrderingData("shopLicence", body.getLicence(), true);
                    else if (TextUtils.isEmpty(preOrderBranchPopup))
                        showPopup("We are unable to take orders online at the moment, please try calling the shop.");
                } else {
                    showToast(R.string.no_matched_store);
                    parent.setOrderingData("postCode", "", false);
                }

            } else {
                showToast(R.string.no_matched_store);
                parent.setOrderingData("postCode", "", false);
            }
        }

        @Override
        public void onFailure(Call<PostCodeResponse> call, Throwable t) {
            hideWaitingDialog();
            showToast(R.string.error_network_connection);
        }
    }

    class OnAddressLookUpCallback implements Callback<AddressLookupResponse> {

        @Override
        public void onResponse(Call<AddressLookupResponse> call, Response<AddressLookupResponse> response) {
            // The progress bar is hidden on both the response and the failure path.
            pbFindLocate.setVisibility(View.INVISIBLE);
            AddressLookupResponse body = response.body();
            // A missing body, a missing list and an empty list all produce the same message.
            if (body == null || body.getAddresses() == null || body.getAddresses().isEmpty()){
                showToast("There is no nearby shops from your position.");
                return;
            }

            showAddress(body.getAddresses());
        }

        @Override
        public void onFailure(Call<AddressLookupResponse> call, Throwable t) {
            pbFindLocate.setVisibility(View.INVISIBLE);
            showToast(R.string.error_network_connection);
        }
    }
}
