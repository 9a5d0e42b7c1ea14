/*
 * create puts the JSON array text into the arguments; onCreateDialog parses it into a list and
 * shows one row per id. Tapping a row passes that id to onSelected, and cancelling the dialog
 * calls onCancel. Both paths call the listener, so setListener must be called before the dialog is
 * shown.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.DialogFragment;

import com.evleza.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import payment.UpiDrawables;
import payment.UpiLayouts;

/** Lets the user choose the payee UPI id when an order offers several (a JSON array of them). */
public class SelectionHandle extends DialogFragment {
    public interface SelectionListener {
        void onCancel();

        void onSelected(String vpa);
    }

    private SelectionListener listener;

    public static SelectionHandle create(String json) {
        SelectionHandle handle = new SelectionHandle();
        Bundle args = new Bundle();
        // Because the text travels in the arguments under "pa", it is there again when the
        // fragment is recreated.
        args.putString("pa", json);
        handle.setArguments(args);
        return handle;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> vpas = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getArguments().getString("pa"));
            // A malformed array is logged and leaves only the ids read before the error, possibly
            // none.
            for (int i = 0; i < array.length(); i++) vpas.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new AlertDialog.Builder(getActivity())
                .setIcon(UpiDrawables.logoDrawable)
                .setTitle(R.string.upi_choose_vpa)
                .setAdapter(new ArrayAdapter<>(getActivity(), UpiLayouts.itemLayout, vpas), (dialog, which) -> listener.onSelected(vpas.get(which)))
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onCancel();
    }
}
