/*
 * Lists the OptionItems of one PropertyGroup for selection, as checkbox rows or plain rows
 * depending on SelectionType, each with a name and, where the layout has them, a price with
 * currency, a rounded image and a check icon. The selected look comes from each item's isChecked
 * flag, and the tinted drawables for both states are built once in the constructor and swapped on
 * each bind. A tap paints the tapped row's border at once, asks for every row to be rebound, and
 * reports the group id, the item and the display type to the OnPropertyValueListener; this adapter
 * itself never changes isChecked.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.OptionItem;
import com.evlerix.imi24.app.model.PropertyGroup;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import androidx.appcompat.content.res.AppCompatResources;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;

public class PropertyAdapter2 extends RecyclerView.Adapter<PropertyAdapter2.PropertyViewHolder> {
    private SettingsStore settings;
    private Context context;
    private PropertyGroup group;
    /**
     * The group's own option list, so checked flags changed on the group show on the next bind.
     */
    private ArrayList<OptionItem> items;
    private  String imageBaseUrl;

     private PropertyAdapter.OnPropertyValueListener listener;
    private String currency;
    private RoundedCornersTransformation cornerTransform;
    private Drawable selectedBackground;
    private Drawable selectedCheck;
    private Drawable uncheckedCheck;
    private Drawable defaultBackground;
    public void onPropertySelected(int position) {
    }



    private int selectionColor;
    private AppUtils.SelectionType displayType;
    private String selectionColorHex;

    public PropertyAdapter2(
            Context context,
            AppUtils.SelectionType displayType,
            PropertyGroup group,
            PropertyAdapter.OnPropertyValueListener listener
    ) {
        this.context = context;
        this.group = group;
        items = group.getOptions();
        this.displayType = displayType;
        settings = AppUtils.settingsOrDefault(context ,null);

        imageBaseUrl = AppUtils.getBaseUrl();
        currency = AppUtils.getCurrencyUnit(settings);
        cornerTransform = new RoundedCornersTransformation((int)context.getResources().getDimension(R.dimen.radius_corner) ,0);
        this.listener = listener;
        // Parsed only when not blank; otherwise selectionColor keeps 0. A non-blank value that is
        // not a valid colour string makes Color.parseColor throw.
        selectionColorHex = settings.getSetting(SettingsStore.SettingKey.SETTING, "q62", "");
        if (AppUtils.isNotBlank(selectionColorHex)) {
            selectionColor = Color.parseColor(selectionColorHex);
        }


        // Selected background and check icon both use the primary colour; the unchecked icon uses
        // its own colour below.
        int tintColor = context.getResources().getColor(R.color.colorPrimary);
        Drawable brush = AppCompatResources.getDrawable(context , R.drawable.bg_select_item_property);
        selectedBackground = AppUtils.tintDrawable(brush , tintColor );

        Drawable checkCircleOutline = AppCompatResources.getDrawable(context , R.drawable.ic_baseline_check_circle_24);
        selectedCheck = AppUtils.tintDrawable( checkCircleOutline , tintColor);

        Drawable unCheckCircleOutline = AppCompatResources.getDrawable(context , R.drawable.ic_baseline_radio_button_unchecked_24);
        uncheckedCheck = AppUtils.tintDrawable( unCheckCircleOutline , context.getResources().getColor(R.color.around_item_property));

        // The unselected background keeps its own colours, with no tint.
        defaultBackground = AppCompatResources.getDrawable(context , R.drawable.bg_item_property);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PropertyAdapter2.PropertyViewHolder holder, int position) {
        OptionItem item = items.get(position);

        // Selection UI
        if (item.isChecked()) {
            // The plain layout may have no check icon view, so the icon is set only when one was
            // found.
            if(holder.checkBox != null){
                holder.checkBox.setBackgroundDrawable( selectedCheck ) ;
            }
            // Both branches set the background on every bind, so a recycled row never keeps
            // another row's selected look.
            holder.strokeView.setBackground(selectedBackground);
        } else {
            if(holder.checkBox != null){
                holder.checkBox.setBackgroundDrawable( uncheckedCheck ) ;
            }
            holder.strokeView.setBackground(defaultBackground);

        }
        if(holder.price != null){
            // monetaryUnit_ takes two arguments: the formatted price first, then the currency unit
            // read in the constructor.
            holder.price.setText(String.format(
                    context.getString(R.string.monetaryUnit_),
                    AppUtils.formatPriceString(String.valueOf(item.getPrice()),context),
                    currency
            ));
        }


            if(holder.image != null) {
                // Visibility is set in both branches, so a recycled row whose image was hidden
                // shows again when the new item has one.
                if (AppUtils.isNotBlank(item.getImage())) {
                    holder.image.setVisibility(View.VISIBLE);
                    Picasso.get().load(imageBaseUrl + item.getImage())
                            .fit()
                            .error(R.drawable.bg_not_load_image)
                            .placeholder(R.drawable.bg_not_load_image)
                            .centerCrop()
                            .transform(cornerTransform).into(holder.image);
                } else {
                    holder.image.setVisibility(View.GONE);

                }
        }


        holder.name.setText( item.getName());              ;


    }

    @NonNull
    @Override
    public PropertyAdapter2.PropertyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view ;
    // CHECKBOX picks the checkbox layout; any other type, including null, gets the plain one. Both
    // share the view ids the holder looks up.
    if(displayType  == AppUtils.SelectionType.CHECKBOX){
        view = LayoutInflater.from(context).
                inflate(R.layout.activity_item_property_in_checkbox, parent, false);
    }else {
        view = LayoutInflater.from(context).
                inflate(R.layout.activity_item_property, parent, false);
    }


        PropertyAdapter2.PropertyViewHolder viewHolder = new PropertyAdapter2.PropertyViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PropertyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView name ,price ;
        FrameLayout container;
        View strokeView;
        AppCompatImageView checkBox;
        View.OnClickListener clickListener;

        PropertyViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.aip_img_property);
            name=itemView.findViewById(R.id.aip_name_item_property);
            container =itemView.findViewById(R.id.aip_all_item_property);
            price =itemView.findViewById(R.id.aip_price_item_property);
            strokeView =itemView.findViewById(R.id.aip_stroke_selected_property);
            checkBox =itemView.findViewById(R.id.aip_iv_item_check_box);
            // Layouts without this container get no click handling, on the container or on the row
            // itself.
            if (container != null) {
                clickListener = new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // Gives the tapped row its selected border at once, before the full rebind
                        // repaints it from its checked flag.
                        strokeView.setBackground(PropertyAdapter2.this.selectedBackground);
                        PropertyAdapter2.this.onPropertySelected(getAdapterPosition());
                        // The whole range is rebound so the previously selected row loses its
                        // selected look; the rebind runs on the next layout pass, after the
                        // listener below has returned.
                        PropertyAdapter2.this.notifyItemRangeChanged(0 , items.size());
                        listener.onValueSelected(group.getId(), items.get(getAdapterPosition()) , displayType);
                    }
                };
                container.setOnClickListener(clickListener);
                itemView.setOnClickListener(clickListener);
            }

        }


    }

}
