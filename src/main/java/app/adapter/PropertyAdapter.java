/*
 * Shows a list of property groups, each with its name and a nested list of option values driven by
 * a PropertyAdapter2. The group's type string picks an AppUtils.SelectionType. That type, the
 * group and the listener are handed to the nested adapter, and the listener's callback carries the
 * parent position. CHECKBOX groups lay out their options vertically, and every other type lays
 * them out horizontally.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.OptionItem;
import com.evlerix.imi24.app.model.PropertyGroup;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.PropertyViewHolder> {

    private Context context;
    OnPropertyValueListener listener;
    private ArrayList<PropertyGroup> properties;

    public interface OnPropertyValueListener {
        void onValueSelected(int parentPosition, OptionItem option, AppUtils.SelectionType selectionType);
    }

    public PropertyAdapter(Context context,
                           ArrayList<PropertyGroup> properties,
                           OnPropertyValueListener listener) {
        this.context = context;
        this.listener = listener;
        this.properties = properties;
    }

    @Override
    public PropertyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_type_property, parent, false);
        return new PropertyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PropertyViewHolder holder, int position) {
        PropertyGroup property = properties.get(position);
        holder.nameText.setText(property.getName());
        // Enum valueOf needs an exact match with a constant name and throws
        // IllegalArgumentException for any other string, including one that differs only in case.
        AppUtils.SelectionType selectionType = AppUtils.SelectionType.valueOf(property.getType());
        // A new nested adapter and a new layout manager are created on every bind, so a recycled
        // row never keeps the options of the group it showed before.
        PropertyAdapter2 valueAdapter = new PropertyAdapter2(context, selectionType, property, listener);
        holder.valuesList.setAdapter(valueAdapter);
        // Checkbox options are listed vertically, others horizontally
        LinearLayoutManager layoutManager = selectionType == AppUtils.SelectionType.CHECKBOX ?
                new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) :
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // With no item animator, changes to the nested options appear at once without the default
        // change animation.
        holder.valuesList.setItemAnimator(null);
        holder.valuesList.setLayoutManager(layoutManager);
    }

    @Override
    public int getItemCount() {
        return properties.size();
    }

    class PropertyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RecyclerView valuesList;

        PropertyViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tp_product_name);
            valuesList = (RecyclerView) itemView.findViewById(R.id.tp_recyclerView_item_Property);
        }
    }

}
