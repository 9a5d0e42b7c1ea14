/*
 * Lets ArrayAdapter inflate spinner_row and then restyles the given text view. It sets the item's
 * name, the text size, the colour, a minimum height converted from dp to pixels, and the item's
 * icon drawn before the text. Drop-down rows go through the same getView, so the closed and open
 * spinner look alike.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evleza.R;

import java.util.ArrayList;

import model.OperatorItem;

/**
 * Spinner rows of operators or circles: icon and name, in the given text size (sp), colour and
 * row height (dp).
 */
public class OperatorSpinnerAdapter extends ArrayAdapter<OperatorItem> {
    private final int textViewId, textSize, color, height;

    public OperatorSpinnerAdapter(Context context, int textViewId, ArrayList<OperatorItem> items, int textSize, int color, int height) {
        super(context, R.layout.spinner_row, textViewId, items);
        this.textViewId = textViewId;
        this.textSize = textSize;
        this.color = color;
        this.height = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        TextView text = row.findViewById(textViewId);
        text.setText(getItem(position).getName());
        // The one-argument setTextSize takes sp units.
        text.setTextSize(textSize);
        text.setTextColor(color);
        // Converts dp to pixels by screen density, e.g. a height of 48 at density 2.0 gives a
        // minimum of 96 pixels; the cast drops any fraction.
        text.setMinHeight((int) (height * getContext().getResources().getDisplayMetrics().density));
        // The icon is a drawable resource id placed at the start; the zeros leave the other three
        // sides empty.
        text.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), 0, 0, 0);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
