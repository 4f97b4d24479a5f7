/*
 * Shows a list of AddressParts as rows that give a name and an explanation, all inflated from one
 * layout. The adapter keeps the list it was given and changes it in place: clear() empties it and
 * setItems() refills it. Each is followed by a full refresh.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.AddressParts;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class LoyaltyProgramAdapter extends RecyclerView.Adapter<LoyaltyProgramAdapter.LoyaltyHolder> {

    /**
     * Held by reference, so clear() and setItems() change the caller's list too.
     */
    private ArrayList<AddressParts> items;
    private Context context;


    class LoyaltyHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView explanationText;

        LoyaltyHolder(View view) {
            super(view);
            explanationText = view.findViewById(R.id.at_ade_shimmer_explanation);
            nameText = view.findViewById(R.id.at_ade_shimmer_name);
        }
    }

    public LoyaltyProgramAdapter(Context context, ArrayList<AddressParts> items) {
        this.context = context;
        this.items = items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<AddressParts> parentList) {
        // Copies into the held list instead of swapping the reference. Passing that same list
        // would empty it before the copy and leave no rows.
        items.clear();
        items.addAll(parentList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LoyaltyProgramAdapter.LoyaltyHolder holder, int pos) {
        AddressParts addressParts = items.get(pos);

        holder.nameText.setText(addressParts.getName());
        holder.explanationText.setText(addressParts.getExplanation());
    }

    @Override
    public LoyaltyProgramAdapter.LoyaltyHolder onCreateViewHolder(ViewGroup parent, int m) {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_ade_loyalty_program
                , parent, false);
        return new LoyaltyProgramAdapter.LoyaltyHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
