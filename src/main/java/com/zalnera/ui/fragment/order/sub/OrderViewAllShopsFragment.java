package com.zalnera.ui.fragment.order.sub;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnera.R;
import com.zalnera.network.response.settings.Store;
import com.zalnera.ui.fragment.BaseFragment;
import com.zalnera.ui.fragment.order.OrderBaseFragment;

import java.util.List;

/**
 * Lists every configured store with its name, address and a select button, and passes the chosen
 * store to the parent. selectStore first shows the store's branch popup if it has one. For an
 * available store it then records the "no need" postcode and the store, which triggers a redirect.
 * For an unavailable store it shows a warning only when no branch popup was shown.
 */
public class OrderViewAllShopsFragment extends BaseFragment {

    OrderBaseFragment parent;

    ListView lvShops;
    ShopListAdapter mAdapter;

    public OrderViewAllShopsFragment() {
        super();
    }

    public OrderViewAllShopsFragment(OrderBaseFragment parent) {
        super();
        this.parent = parent;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_order_view_all_shops, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment the system recreates has no parent from the constructor.
        if (parent == null)
            parent = (OrderBaseFragment) getParentFragment();

        lvShops = mRootView.findViewById(R.id.lvShops);

        updateUI();
    }

    @Override
    public void updateUI() {
        // A fresh adapter is created and filled on every updateUI, so the list always reflects the
        // current storeSettings.
        mAdapter = new ShopListAdapter(getContext());
        lvShops.setAdapter(mAdapter);
        mAdapter.setData(storeSettings.getStores());
    }

    private void selectStore(int position) {
        // The row position is used as an index into storeSettings, so the rows must stay in the
        // same order as getStores.
        Store store = storeSettings.getStoreByIndex(position);
        if (store != null) {
            String preOrderBranchPopup = store.getPreOrderBranchPopup();
            // isEmpty is called directly here, so the popup text must be non-null for this step.
            if (!preOrderBranchPopup.isEmpty())
                showPopup(preOrderBranchPopup);
            if (store.isStoreAvailable()) {
                // The postcode is stored without redirecting first, so the store update that
                // redirects comes after both values are set.
                parent.setOrderingData("postCode", "no need", false);
                parent.setOrderingData("store", store, true);
            } else if (preOrderBranchPopup.isEmpty())
                showToast(R.string.warning_shop_is_not_available);
        }
    }

    public class ShopListAdapter extends ArrayAdapter<Store> {

        private LayoutInflater mInflater;

        private Context mContext;

        public ShopListAdapter(Context context) {
            super(context, R.layout.list_item_shop);
            mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Clears the adapter first; a null list simply leaves it empty.
         */
        public void setData(List<Store> lists) {
            clear();
            if (lists != null) {
                addAll(lists);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;

            // A new row is inflated only when there is no recycled view to reuse; otherwise the
            // holder stored in the view's tag saves repeating the findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_shop, null);
                holder = new ViewHolder();
                holder.rootView = convertView;
                holder.tvShopName = convertView.findViewById(R.id.tvShopName);
                holder.tvShopAddress = convertView.findViewById(R.id.tvShopAddress);
                holder.btnSelect = convertView.findViewById(R.id.btnSelect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // binding data
            Store item = getItem(position);
            holder.tvShopName.setText(item.getShopName());
            holder.tvShopAddress.setText(item.getFullAddress());

            // The listener is set again on every bind, because a recycled row may now stand for a
            // different position.
            holder.btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectStore(position);
                }
            });

            return convertView;
        }

        class ViewHolder {
            View rootView;
            TextView tvShopName;
            TextView tvShopAddress;
            Button btnSelect;
        }
    }
}
