/*
 * Shows specification lines, each built by putting an item's title and explanation into a string
 * resource and rendering the result as HTML in a TextView. On Android N and later the call passes
 * the FROM_HTML_MODE_COMPACT flag. Earlier versions only have the single-argument form of
 * Html.fromHtml.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.AddressParts;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class SpecificationAdapter extends RecyclerView.Adapter<SpecificationAdapter.SpecificationViewHolder> {
    private Context context;
    private ArrayList<AddressParts> specs;

    public SpecificationAdapter(Context context, ArrayList<AddressParts> specs) {
        this.context = context;
        this.specs = specs;
    }

    @Override
    public void onBindViewHolder(SpecificationViewHolder holder, int position) {
        AddressParts spec = specs.get(position);
        // Html.fromHtml(String, int) was added in API 24 (N), so older devices need the
        // one-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The title and explanation are inserted into the template as they are, so any HTML
            // tags they contain are rendered as markup.
            holder.specText.setText(Html.fromHtml(String.format(
                    context.getString(R.string.item_specification_product_info),
                    spec.getTitle(), spec.getExplanation()), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.specText.setText(Html.fromHtml(String.format(
                    context.getString(R.string.item_specification_product_info),
                    spec.getTitle(), spec.getExplanation())));
        }
    }

    @Override
    public SpecificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.fragment_item_specification, parent, false);
        return new SpecificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return specs.size();
    }

    class SpecificationViewHolder extends RecyclerView.ViewHolder {
        TextView specText;

        SpecificationViewHolder(View itemView) {
            super(itemView);
            specText = (TextView) itemView.findViewById(R.id.fis_item_specification);
        }
    }
}
