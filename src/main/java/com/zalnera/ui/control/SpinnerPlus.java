package com.zalnera.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner whose extra listener hears every pick the user makes from its list, the item already
 * selected included, and nothing when an adapter is set.
 */
public class SpinnerPlus extends Spinner {
    private OnItemSelectedListener onItemSelectedEvenIfUnchangedListener;

    public SpinnerPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
        onItemSelectedEvenIfUnchangedListener = listener;
    }

    /**
     * The list that the spinner pops up calls this with the position the user picked.
     */
    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        if (onItemSelectedEvenIfUnchangedListener != null)
            onItemSelectedEvenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
    }
}
