/*
 * Lists ShopMenuItem categories, choosing for each row one of several layouts from the adapter's
 * display type and the item's card image style, then colouring text, arrow and overlay to match.
 * getItemViewType turns a style into a view-type number and onCreateViewHolder turns that number
 * back into a layout, so the two must change together. A tap on a row stores or removes the item's
 * bottom bar icon and name in SettingsStore under "qp19" and "qp18", then passes the item and its
 * position to the CategoryClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.ShopMenuItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.Objects;

public class CategoryAdapter  extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private Context context;
    ArrayList<ShopMenuItem> items;
    /**
     * Receives row taps; it runs after the settings writes in the holder, so it can read the
     * values just stored.
     */
    CategoryClickListener listener;
    RoundedCornersTransformation cornerTransform;
    private String imageBaseUrl;
    /**
     * Compared against LayoutType names; the constructor turns a null argument into the CARD name,
     * so the equals calls in bind and getItemViewType always have a non-null receiver.
     */
    String displayType;
    private SettingsStore settings;

    public CategoryAdapter(Context context, ArrayList<ShopMenuItem> items,  CategoryClickListener listener ,String displayType ) {

        this.context = context;
        this.listener = listener;
        this.items = items;
        if(displayType !=null ){
            this.displayType = displayType;
        }else {
            this.displayType = AppUtils.LayoutType.CARD.name();

        }

        cornerTransform = new RoundedCornersTransformation((int)context.getResources().getDimension(R.dimen.radius_corner) ,0);
        imageBaseUrl = AppUtils.getBaseUrl();
        // Store that row clicks write bottom bar values into.
        settings = AppUtils.settingsOrDefault(context ,null);


    }
    public void addItems(ArrayList<ShopMenuItem> list) {
        // A null backing list is replaced with an empty one before the null check on the argument,
        // so a null argument still leaves a usable list but triggers no redraw.
        if(items == null){items =new ArrayList<>();};
        if(list == null){return;}
        items.addAll(list);
        notifyDataSetChanged();
    }
    public void clear() {
        // Unlike addItems, this expects the backing list to be non-null.
        items.clear();
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.CategoryViewHolder holder, final int position) {
        ShopMenuItem item = items.get(position);
        // Plain concatenation, so a null image URL appends the text "null".
        final String resourceUrl =  imageBaseUrl + item.getImageUrl();
        Picasso.get().load(resourceUrl).fit()
                .centerCrop()
                .error(R.drawable.ic_not_load_image).placeholder(R.drawable.ic_not_load_image)
                .transform(cornerTransform).into(holder.image);
        holder.name.setText(item.getItemName());



    // Every layout other than CARD uses the multi-column name colour, whatever the item's style.
    if(!Objects.equals(displayType, AppUtils.LayoutType.CARD.name())){
        holder.name.setTextColor(context.getResources().getColor(R.color.text_name_item_category_multi_column));
    }
    // In CARD mode: SMALL shows image and overlay with white text and arrow; NO_PICTURE hides both
    // and uses the summary colour; CIRCLE and SQUARE use the summary colour but leave visibility
    // as it is; any other style, such as MEDIUM, sets only white text. A null card image changes
    // nothing here.
    if(displayType.equals(AppUtils.LayoutType.CARD.name())){
        if(item.getCardImage() !=null ){
            if(item.getCardImage().equals(AppUtils.ImageStyle.SMALL.name())){
                holder.name.setTextColor(context.getResources().getColor(R.color.white));
                holder.nextArrow.setColorFilter(context.getResources().getColor(R.color.white));
                holder.image.setVisibility(View.VISIBLE);
                holder.overlay.setVisibility(View.VISIBLE);
            }else if(item.getCardImage().equals(AppUtils.ImageStyle.NO_PICTURE.name())){
                holder.name.setTextColor(context.getResources().getColor(R.color.asc_sum_all_text_color));
                holder.nextArrow.setColorFilter(context.getResources().getColor(R.color.asc_sum_all_text_color));
                holder.image.setVisibility(View.GONE);
                holder.overlay.setVisibility(View.GONE);
            }
            else if(item.getCardImage().equals(AppUtils.ImageStyle.CIRCLE.name()) ||item.getCardImage().equals(AppUtils.ImageStyle.SQUARE.name() )){
                holder.name.setTextColor(context.getResources().getColor(R.color.asc_sum_all_text_color));
                holder.nextArrow.setColorFilter(context.getResources().getColor(R.color.asc_sum_all_text_color));
            }else {

                holder.name.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

    }
    }

    @NonNull
    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View-type numbers: 1 is the small/no-picture list, 2 medium, 4 two-column, 5 circle, 6
        // square; anything else, including the 3 returned for unmatched styles, gets the large
        // card layout.
        if(viewType==1){
            View view = LayoutInflater.from(context).inflate(R.layout.activity_type_item_multi_category_no_picture_small_cart_list,
                    parent, false);
            CategoryAdapter.CategoryViewHolder viewHolder = new CategoryAdapter.CategoryViewHolder(view);
            return viewHolder;
        }else if (viewType==2){
            View view = LayoutInflater.from(context).inflate(R.layout.activity_type_item_multi_category_medium_cart,
                    parent, false);
            CategoryAdapter.CategoryViewHolder viewHolder = new CategoryAdapter.CategoryViewHolder(view);
            return viewHolder;
        }  else if (viewType==4){
            View view = LayoutInflater.from(context).inflate(R.layout.activity_type_two_column_category_item,
                    parent, false);
            CategoryAdapter.CategoryViewHolder viewHolder = new CategoryAdapter.CategoryViewHolder(view);
            return viewHolder;
        }else if (viewType==5){
            View view = LayoutInflater.from(context).inflate(R.layout.activity_type_item_multi_category_circle_cart_list,
                    parent, false);
            CategoryAdapter.CategoryViewHolder viewHolder = new CategoryAdapter.CategoryViewHolder(view);
            return viewHolder;
        }else if (viewType==6){
            View view = LayoutInflater.from(context).inflate(R.layout.activity_type_item_multi_category_square_cart_list,
                    parent, false);
            CategoryAdapter.CategoryViewHolder viewHolder = new CategoryAdapter.CategoryViewHolder(view);
            return viewHolder;
        }


        else {

            View view = LayoutInflater.from(context).inflate(R.layout.activity_type_item_multi_category_large_cart,
                    parent, false);
            CategoryAdapter.CategoryViewHolder viewHolder = new CategoryAdapter.CategoryViewHolder(view);
            return viewHolder;
        }




    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Trace: CARD with "MEDIUM" gives 2 (medium layout); CARD with a style not listed gives 3
        // (large layout); CARD with a null card image gives 4, the same two-column layout used by
        // non-card display types.
        if(displayType.equals(AppUtils.LayoutType.CARD.name()) && items.get(position).getCardImage() !=null ){
                // NO_PICTURE and SMALL share layout 1; onBindViewHolder then hides or shows the
                // image and overlay to tell them apart.
                if (items.get(position).getCardImage().equals(AppUtils.ImageStyle.NO_PICTURE.name()) || items.get(position).getCardImage().equals(AppUtils.ImageStyle.SMALL.name())) {
                    return 1;
                }
                if (items.get(position).getCardImage().equals(AppUtils.ImageStyle.MEDIUM.name())) {
                    return 2;
                }
                if (items.get(position).getCardImage().equals(AppUtils.ImageStyle.CIRCLE.name())) {
                    return 5;
                }
                if (items.get(position).getCardImage().equals(AppUtils.ImageStyle.SQUARE.name())) {
                    return 6;
                }
            return  3;
        }
        else {
            return 4;
        }

    }

    /**
     * Caches the row's views; nextArrow and overlay are used only in CARD binds.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        View container ;
        ImageView image ;
        TextView name;
        ImageView nextArrow ;
        View overlay ;


        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.imc_card_view_multi_category);
            image = itemView.findViewById(R.id.imc_img_view);
            name = itemView.findViewById(R.id.imc_tx_view_name);
            nextArrow = itemView.findViewById(R.id.imc_img_go_next_step);
            overlay = itemView.findViewById(R.id.imc_bg_transparent_item_category);

            // Layouts without this container view get no click handler at all.
            if (this.container != null) {
                 this.container.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {

                        // NO_POSITION occurs while the row is being removed or awaiting layout;
                        // the tap is dropped instead of indexing with -1.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) { return; }
                        ShopMenuItem item = CategoryAdapter.this.items.get(getAdapterPosition());

                        // The literal text "null" counts as blank, so such a value removes the key
                        // instead of being stored.
                        if(AppUtils.isNotBlank(item.getBottomBarIcon()) && !item.getBottomBarIcon().equals("null")){
                            settings.setSetting(SettingsStore.SettingKey.SETTING,"qp19",   CategoryAdapter.this.items.get(getAdapterPosition()).getBottomBarIcon());
                        }else {
                            settings.removeValue(SettingsStore.SettingKey.SETTING,"qp19");
                        }

                        if(AppUtils.isNotBlank(item.getBottomBarName()) && !item.getBottomBarName().equals("null")){
                            settings.setSetting(SettingsStore.SettingKey.SETTING,"qp18",   CategoryAdapter.this.items.get(getAdapterPosition()).getBottomBarName());
                        }else {
                            settings.removeValue(SettingsStore.SettingKey.SETTING,"qp18");
                        }
                        // Called last so the listener sees this item's bottom bar values already
                        // saved.
                        CategoryAdapter.this.listener.onItemClick(CategoryAdapter.this.items.get(getAdapterPosition()),getAdapterPosition());
                    }
                });
            }
            }
    }



    /**
     * Callback for category taps, given the tapped item and its adapter position.
     */
    public interface CategoryClickListener{
        void onItemClick(ShopMenuItem category, int Pos);

    }

}
