/*
 * Shows a list of AddressParts as plain text rows, one name per row, using a single layout and
 * view type.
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

public class PlanAdapter3 extends RecyclerView.Adapter<PlanAdapter3.PlanHolder> {
    private Context context;
    private ArrayList<AddressParts> items;

    public PlanAdapter3(Context c, ArrayList<AddressParts> items) {
        this.context = c;
        // The list is kept by reference, so the caller must notify the adapter after changing it.
        this.items = items;
    }

    @Override
    public PlanAdapter3.PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_name_plans, parent, false);
        return new PlanAdapter3.PlanHolder(view);

    }

    @Override
    public void onBindViewHolder(PlanAdapter3.PlanHolder h, int position) {
        AddressParts planName = this.items.get(position);

        h.planName.setText(planName.getName());

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    class PlanHolder extends RecyclerView.ViewHolder {
        TextView planName;

        PlanHolder(View v){
            super(v);

            // The name view is looked up once per holder; onBindViewHolder rewrites its text each
            // time the row is reused.
            this.planName = (TextView) v.findViewById(R.id.anp_tv_name_type_plan);
        }

    }
}
