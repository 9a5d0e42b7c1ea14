/*
 * Shows plan offers in a RecyclerView. The constructor copies into its own list only the plans
 * whose type name equals the given type, or every plan when the type is empty. Binding then reads
 * the amount, validity and description from that filtered copy. Because it is a copy, later
 * changes to the caller's list do not reach the adapter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evleza.R;

import java.util.ArrayList;
import java.util.List;

import model.PlanInfo;

/**
 * Rows of plans or offers (amount, validity, text); with a type, only the plans of that type.
 */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.Holder> {
    private final Context context;
    /**
     * Filled once in the constructor; its size is the item count.
     */
    private final List<PlanInfo> rows = new ArrayList<>();

    public OfferAdapter(Context context, List<PlanInfo> plans, String type) {
        this.context = context;
        // A null plan list leaves rows empty, so the list shows no items.
        if (plans != null) {
            for (PlanInfo plan : plans) {
                if (type.isEmpty() || type.equals(plan.getTypeName())) rows.add(plan);
            }
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row and reused on every bind.
         */
        final TextView amount, validity, description;

        Holder(View view) {
            super(view);
            amount = view.findViewById(R.id.offer_amount);
            validity = view.findViewById(R.id.offer_validity);
            description = view.findViewById(R.id.offer_desc);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PlanInfo plan = rows.get(position);
        // The amount is passed as the format argument of the rupee_amount string resource, e.g. a
        // plan amount of 199 fills that resource's placeholder.
        holder.amount.setText(context.getString(R.string.rupee_amount, plan.getAmount()));
        holder.validity.setText(plan.getValidity());
        holder.description.setText(plan.getDescription());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
