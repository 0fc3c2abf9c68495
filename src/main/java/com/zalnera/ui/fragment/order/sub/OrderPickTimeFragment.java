/*
 * Shows the order times of the chosen store in a spinner with centred text and records the chosen
 * time in the parent's ordering data. The store is the first store when only one is configured, or
 * otherwise the store matching the shop licence the parent already holds. Each rebuild records the
 * first time as a default without redirecting. After that, only times the user picks are recorded
 * with redirect true.
 */
package com.zalnera.ui.fragment.order.sub;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnera.R;
import com.zalnera.network.response.settings.Store;
import com.zalnera.preference.GlobalData;
import com.zalnera.ui.control.SpinnerPlus;
import com.zalnera.ui.fragment.BaseFragment;
import com.zalnera.ui.fragment.order.OrderBaseFragment;

import java.util.ArrayList;

public class OrderPickTimeFragment extends BaseFragment {

    OrderBaseFragment parent;

    SpinnerPlus spinnerOrderTimes;
    /**
     * Backs the adapter, and the spinner's position is used as an index into it.
     */
    ArrayList<String> mTimes;

    /**
     * True from each rebuild until the first selection callback, which is the one the spinner
     * makes for its new adapter.
     */
    boolean isFirstRendering;

    public OrderPickTimeFragment() {
        super();
    }

    public OrderPickTimeFragment(OrderBaseFragment parent) {
        super();
        this.parent = parent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_order_pick_time, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment the system recreates has no parent from the constructor.
        if (parent == null)
            parent = (OrderBaseFragment) getParentFragment();

        updateUI();
    }

    @Override
    public void updateUI() {
        // The flag is set on every rebuild, so the selection the new adapter makes is skipped.
        isFirstRendering = true;
        Store store;

        /**
         * Get OFL times from Store
         */
        if (GlobalData.getInstance().isSingleStore())
            store = storeSettings.getFirstStore();
        else
            store = storeSettings.getStoreByLicence(parent.getOrderingData().getShopLicence());

        // With no store found, the spinner is left as it was and no time is recorded.
        if (store == null)
            return;

        mTimes = store.getOFLTimesInList();

        /**
         * Initialize Time spinner
         */
        ArrayAdapter<String> adapter = createArrayAdapter();
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOrderTimes = mRootView.findViewById(R.id.spinnerOrderTimes);
        spinnerOrderTimes.setAdapter(adapter);
        spinnerOrderTimes.setOnItemSelectedEvenIfUnchangedListener(null);
        // Example: after a rebuild, the initial callback for position 0 arrives with the flag
        // still true, so it records nothing and clears the flag; a later tap on position 2 records
        // mTimes.get(2) with redirect true.
        spinnerOrderTimes.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFirstRendering)
                    setOrderingData(mTimes.get(position), true);
                isFirstRendering = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The list must hold at least one entry, since its first time becomes the default before
        // the user picks anything.
        setOrderingData(mTimes.get(0), false);
    }

    /**
     * parent is null when neither the constructor nor a parent fragment gives one; the guard skips
     * the update then.
     */
    private void setOrderingData(String time, boolean isRedirect) {
        if (parent != null)
            parent.setOrderingData("time", time, isRedirect);
    }

    private ArrayAdapter<String> createArrayAdapter() {
        return new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, mTimes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return setCentered(super.getView(position, convertView, parent));
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return setCentered(super.getDropDownView(position, convertView, parent));
            }

            private View setCentered(View view) {
                ((TextView) view.findViewById(android.R.id.text1)).setGravity(Gravity.CENTER);
                return view;
            }
        };
    }
}
