/*
 * Displays category entries, each a rounded image loaded from the server plus a name, and, when
 * showSeeAll is set, one extra trailing row that opens the gallery screen. getItemCount and
 * getItemViewType both treat position items.size() as that extra row, onCreateViewHolder picks its
 * layout by view type, and onBindViewHolder skips the extra row because no CategoryItem backs it.
 * Each holder finds whichever views its layout contains and attaches click listeners once, when it
 * is created; tapping an entry opens the item screen with that category's id. The item list is the
 * caller's own list, changed in place by addItems and clearItems.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.GalleryActivity;
import com.evlerix.imi24.app.activity.GalleryInfoItemActivity;
import com.evlerix.imi24.app.model.CategoryItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryHolder> {

    /**
     * Two distinct view-type codes; RecyclerView only compares them to decide which layout a
     * position needs.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeAll = 2;
    RoundedCornersTransformation cornerTransform;
    private String imageBaseUrl;
    private Context context;
    ArrayList<CategoryItem> items;
    Boolean showSeeAll;
    String locale;


    public CategoryAdapter2(Context c, ArrayList<CategoryItem> items, boolean showSeeAll){
        this.context = c;
        this.items = items;
        this.showSeeAll = showSeeAll;
        // The corner radius comes from a dimension resource in pixels and is truncated to int; the
        // second argument is a zero margin.
        this.cornerTransform = new RoundedCornersTransformation((int) this.context.getResources().getDimension(R.dimen.radius_corner), 0);
        // The base URL is read once here, so every image path bound later is appended to this same
        // prefix.
        this.imageBaseUrl = AppUtils.getBaseUrl();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.locale = preferences.getString("q22", "fa");
    }

    /**
     * Appends to the list given to the constructor and redraws every row, so the caller's list
     * grows too.
     */
    public void addItems(ArrayList<CategoryItem> newItems){
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearItems(){
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The see-all row gets its own layout; every other view type falls through to the regular
        // item layout.
        if (viewType == viewTypeAll){
            View view = LayoutInflater.from(this.context).inflate(R.layout.activity_type_all_item_story, parent, false);
            return new CategoryHolder(view);
        }

        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_type_item_story, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryHolder h, int position) {


        // Skips the trailing see-all position, which equals items.size() and has no item behind
        // it; with 3 items and showSeeAll set, position 3 binds nothing.
        if (position < this.items.size()) {
            CategoryItem item = this.items.get(position);

            // findViewById returns null when the inflated layout lacks the id, so this check keeps
            // binding away from an image view that is not there.
            if (h.categoryImage != null) {

                String imageURL = this.imageBaseUrl + item.getImagePath();
                // Picasso fits the image to the view, crops to fill it, rounds the corners, and
                // shows the fallback drawable both while loading and on failure.
                Picasso.get().load(imageURL)
                        .fit()
                        .centerCrop()
                        .error(R.drawable.ic_not_load_image)
                        .placeholder(R.drawable.ic_not_load_image)
                        .transform(this.cornerTransform)
                        .into(h.categoryImage);
            }

            if (AppUtils.isNotBlank(this.items.get(position).getName())) {
                h.categoryName.setText(this.items.get(position).getName());
            }

        }
    }

    @Override
    public int getItemCount() {

        // One extra position for the see-all row: 5 categories give 6 positions, 0 to 5.
        if (this.showSeeAll){
            return (this.items.size() + 1);
        }
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position){

        if (this.showSeeAll){
            // Only the last position, equal to items.size(), is the see-all row; with showSeeAll
            // off every position is a normal item.
            if (position == this.items.size()){
                return this.viewTypeAll;
            }
        }
        return this.viewTypeItem;
    }

    class CategoryHolder extends RecyclerView.ViewHolder{

        CircleImageView categoryImage;
        TextView        categoryName;
        LinearLayout categoryClick;
        LinearLayout    seeAllLayout;

        CategoryHolder(View v){

            super(v);
            // Both layouts share this holder class, so any lookup may return null, and each
            // listener below is attached only if its view exists.
            this.categoryImage = (CircleImageView) v.findViewById(R.id.styia_img_category);
            this.categoryName = (TextView) v.findViewById(R.id.styia_tv_name_category);
            this.categoryClick = (LinearLayout) v.findViewById(R.id.styia_ll_click_category);
            this.seeAllLayout = (LinearLayout) v.findViewById(R.id.styiata_ll_see_all);

            // The position comes from getAdapterPosition() at click time rather than at bind time.
            // The category id goes out under "p04".
            if (this.categoryClick != null) {
                this.categoryClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CategoryAdapter2.this.context, GalleryInfoItemActivity.class);
                        intent.putExtra("", CategoryAdapter2.this.items.get(getAdapterPosition()).getId());
                        CategoryAdapter2.this.context.startActivity(intent);
                    }
                });
            }
            if (this.seeAllLayout != null) {
                // The see-all row starts the gallery screen without extras.
                this.seeAllLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CategoryAdapter2.this.context, GalleryActivity.class);
                        CategoryAdapter2.this.context.startActivity(intent);
                    }
                });
            }


        }
    }
}
