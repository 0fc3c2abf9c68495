/*
 * All four step fragments are created once as children and stacked in one container, with only the
 * address step visible. Moving between steps hides the current one and shows the next instead of
 * replacing it, so each step keeps its views and state. The steps get this fragment in their
 * constructors and report back through setOrderingData, which writes into the single OrderingData
 * and picks the next step. The time choice also settles delivery versus collection.
 */
package com.zalnera.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalnera.R;
import com.zalnera.model.OrderType;
import com.zalnera.model.OrderingData;
import com.zalnera.network.response.settings.Store;
import com.zalnera.ui.fragment.BaseFragment;
import com.zalnera.ui.fragment.order.sub.OrderPickAddressFragment;
import com.zalnera.ui.fragment.order.sub.OrderPickTimeFragment;
import com.zalnera.ui.fragment.order.sub.OrderReadyFragment;
import com.zalnera.ui.fragment.order.sub.OrderViewAllShopsFragment;

/**
 * Holds the order being set up and shows its steps one at a time: address (or the shop list),
 * time, then the ready step. Each step writes its choice through setOrderingData.
 */
public class OrderBaseFragment extends BaseFragment {

    /**
     * One object for the whole flow, and final, so steps reading it through getOrderingData always
     * get the same instance.
     */
    private final OrderingData orderingData = new OrderingData();

    private BaseFragment pickAddressStep;
    private BaseFragment viewAllShopsStep;
    private BaseFragment pickTimeStep;
    private BaseFragment readyStep;
    /**
     * Tracks the visible step so that showStep knows which one to hide; it starts as the address
     * step.
     */
    private BaseFragment currentStep;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_order_base, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pickAddressStep = new OrderPickAddressFragment(this);
        viewAllShopsStep = new OrderViewAllShopsFragment(this);
        pickTimeStep = new OrderPickTimeFragment(this);
        readyStep = new OrderReadyFragment(this);
        // Adding and hiding happen in one transaction, so only the address step appears on first
        // display.
        getChildFragmentManager().beginTransaction()
                .add(R.id.layoutOrderStep, pickAddressStep)
                .add(R.id.layoutOrderStep, viewAllShopsStep).hide(viewAllShopsStep)
                .add(R.id.layoutOrderStep, pickTimeStep).hide(pickTimeStep)
                .add(R.id.layoutOrderStep, readyStep).hide(readyStep)
                .commit();
        currentStep = pickAddressStep;
    }

    public OrderingData getOrderingData() {
        return orderingData;
    }

    /**
     * Keeps one choice of the order; with isRedirect the step that follows it is shown.
     */
    public void setOrderingData(String key, Object value, boolean isRedirect) {
        // Keys are plain strings; an unknown key changes nothing and shows no step.
        switch (key) {
            case "postCode":
                orderingData.setPostCode((String) value);
                if (isRedirect)
                    showStep(viewAllShopsStep);
                break;
            case "store":
                Store store = (Store) value;
                // A Store sets the licence and the name together, while the shopLicence key below
                // sets only the licence and leaves the name as it was.
                orderingData.setShopLicence(store.getShopLicence());
                orderingData.setShopName(store.getShopName());
                if (isRedirect)
                    showStep(pickTimeStep);
                break;
            case "shopLicence":
                orderingData.setShopLicence((String) value);
                if (isRedirect)
                    showStep(pickTimeStep);
                break;
            case "time":
                orderingData.setTime((String) value);
                if (isRedirect) {
                    // A shop picked from the list has no delivery post code, so it is collected.
                    boolean isCollect = orderingData.getPostCode().equals("no need") || orderingData.isCollectionOnly();
                    // In the tests, post code "M25 1AB" with time "18:30" gives DELIVERY, and time
                    // "19:00 (Collection Only)" gives COLLECT. The type is set before showStep,
                    // which calls the ready step's updateUI at once.
                    orderingData.setOrderType(isCollect ? OrderType.COLLECT : OrderType.DELIVERY);
                    showStep(readyStep);
                }
                break;
        }
    }

    private void showStep(BaseFragment step) {
        // commit is carried out later, while updateUI below runs at once, so the step refreshes
        // before it becomes visible.
        getChildFragmentManager().beginTransaction().hide(currentStep).show(step).commit();
        currentStep = step;
        step.updateUI();
    }
}
