/*
 * Base for the app's fragments. When created it copies the loaded shop settings from GlobalData.
 * It offers a reused blocking progress dialog, long toasts, an OK popup and keyboard hiding, all
 * built on the host activity, so they need the fragment to be attached. Subclasses inflate into
 * mRootView themselves.
 */
package com.zalnera.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalnera.network.response.settings.StoreSettings;
import com.zalnera.preference.GlobalData;

public class BaseFragment extends Fragment {
    protected View mRootView;
    protected StoreSettings storeSettings;

    private ProgressDialog waitingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied once, so a fragment already created does not see settings replaced later in
        // GlobalData.
        storeSettings = GlobalData.getInstance().getStoreSettings();
    }

    /**
     * Fills the views from the current data; the order steps call it again each time they show.
     */
    public void updateUI() {
    }

    public void showWaitingDialog() {
        // Built once and reused. It is not cancelable, so the user cannot dismiss it and must wait
        // for hideWaitingDialog.
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(getActivity());
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    public void hideWaitingDialog() {
        // Does nothing if the dialog was never shown.
        if (waitingDialog != null)
            waitingDialog.dismiss();
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    public void showPopup(String message) {
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
