/*
 * Shows a summary of the order the user has set up and starts the order on the server when it is
 * confirmed. updateUI reads the parent's OrderingData to describe either a collection from a shop
 * or a delivery to a postcode, with the time line left out for ASAP. Confirming sends the licence,
 * the cleaned postcode, the numeric time, the order type and the user's token to startOrder. A
 * successful reply stores the order token, the courses and the current settings through
 * OrderManager, then opens CourseMainFragment.
 */
package com.zalnera.ui.fragment.order.sub;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnera.R;
import com.zalnera.model.OrderType;
import com.zalnera.model.OrderingData;
import com.zalnera.network.NetworkAPI;
import com.zalnera.network.response.order.StartOrderResponse;
import com.zalnera.network.response.settings.Store;
import com.zalnera.preference.AuthManager;
import com.zalnera.preference.OrderManager;
import com.zalnera.ui.MainActivity;
import com.zalnera.ui.fragment.BaseFragment;
import com.zalnera.ui.fragment.order.OrderBaseFragment;
import com.zalnera.ui.fragment.order.course.CourseMainFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderReadyFragment extends BaseFragment {
    OrderBaseFragment parent;

    Button btnConfirm;
    TextView tvDesc;

    public OrderReadyFragment() {
        super();
    }

    public OrderReadyFragment(OrderBaseFragment parent) {
        super();
        this.parent = parent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_order_ready, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment the system recreates has no parent from the constructor.
        if (parent == null)
            parent = (OrderBaseFragment) getParentFragment();

        /**
         * Find items
         */
        tvDesc = mRootView.findViewById(R.id.tvDesc);
        btnConfirm = mRootView.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOrderCall();
            }
        });
    }

    @Override
    public void updateUI() {
        String text;
        OrderingData orderingData = parent.getOrderingData();
        // The address lookup is wrapped so that a null store, or any exception while building the
        // address, leaves an empty address instead of stopping the summary.
        Store shopDetails = OrderManager.getShopDetails(orderingData.getShopLicence());
        String shopAddress;
        try {
            shopAddress = shopDetails.getFullAddressWithPostCode();
        } catch (Exception e) {
            shopAddress = "";
        }
        // Example: a collection at "18:30" produces "Your order is for collection", then "at
        // 18:30", then "from" with the shop name and address. Only the exact text "ASAP" leaves
        // out the time line, unlike startOrderCall, which matches ASAP in any letter case.
        if (orderingData.getOrderType() == OrderType.COLLECT) {
            text = orderingData.getTime().equals("ASAP") ? String.format("Your order is for collection\nfrom %s - %s", orderingData.getShopName(), shopAddress) : String.format("Your order is for collection\nat %s\nfrom %s - %s", orderingData.getTime(), orderingData.getShopName(), shopAddress);
        } else {
            text = orderingData.getTime().equals("ASAP") ? String.format("Your order is for delivery\nto %s", orderingData.getPostCode()) : String.format("Your order is for delivery\nat %s\nto %s", orderingData.getTime(), orderingData.getPostCode());
        }
        tvDesc.setText(text);
    }

    private void startOrderCall() {
        showWaitingDialog();
        String token = AuthManager.getUACToken();
        OrderingData orderingData = parent.getOrderingData();
        // Uses the same time conversion as OrderPickAddressFragment: "18:30" becomes "1830", and
        // ASAP becomes "0".
        String time = orderingData.getTime().replace(":", "").replace(" (Collection Only)", "");
        if (time.toLowerCase().equals("asap"))
            time = "0";
        // Strips the "no need" placeholder set when a shop is chosen from the list, so such orders
        // send an empty postcode.
        String postCode = orderingData.getPostCode().replace("no need", "").replace("noneed", "");
        NetworkAPI api = ((MainActivity) getActivity()).createRetrofit().create(NetworkAPI.class);
        api.startOrder(orderingData.getShopLicence(), postCode, time, orderingData.getOrderTypeByInteger(), token).enqueue(new OnStartOrderCallback());
    }

    class OnStartOrderCallback implements Callback<StartOrderResponse> {

        @Override
        public void onResponse(Call<StartOrderResponse> call, Response<StartOrderResponse> response) {
            hideWaitingDialog();
            StartOrderResponse body = response.body();

            // Success needs a non-null body, a success flag and a non-empty token; a successful
            // reply with no token falls through to the body's error text.
            boolean isErrFree = body != null && body.isSuccess();
            // The token, the courses and the order settings are all saved before
            // CourseMainFragment is added.
            if (isErrFree && !TextUtils.isEmpty(body.getToken())) {
                // save key
                OrderManager.setOrderToken(body.getToken());
                // Save Courses
                OrderManager.setCourses(body.getCourses());
                // Save order setting to check it
                OrderManager.setLastOrderSetting(parent.getOrderingData());

                ((MainActivity) getActivity()).addFragment(new CourseMainFragment(), false);
            } else if (body != null) {
                // Reached when the body reports failure or has no token, so the server's own error
                // text is shown.
                showToast(body.getError());
            } else {
                showToast(R.string.error_get_token);
            }
        }

        @Override
        public void onFailure(Call<StartOrderResponse> call, Throwable t) {
            showToast(R.string.error_network_connection);
            hideWaitingDialog();
        }
    }
}
