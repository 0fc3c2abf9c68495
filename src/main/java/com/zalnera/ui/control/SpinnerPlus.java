package com.zalnera.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner whose listener, besides each change (the selection a new adapter makes included),
 * also hears a pick of the item already selected.
 */
public class SpinnerPlus extends Spinner {
    public SpinnerPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
        setOnItemSelectedListener(listener);
    }

    /**
     * The list that the spinner pops up calls this with the position the user picked. A Spinner
     * tells its listener of a change only, so an unchanged pick is told here.
     */
    @Override
    public void setSelection(int position) {
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position);
        if (unchanged && getOnItemSelectedListener() != null)
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
    }
}
