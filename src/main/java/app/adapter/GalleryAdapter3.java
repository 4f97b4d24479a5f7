/*
 * Displays gallery pictures with their descriptions and, when showSeeAll is set, a trailing
 * see-all card that opens the item screen for the gallery given by galleryId. Row count and view
 * type both reserve position items.size() for that card. onBindViewHolder either loads a picture
 * and caption for a real item or tints the see-all image and its background with the primary
 * color. Holders look up the views of either layout and attach the card's click listener once,
 * when they are created.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.GalleryInfoItemActivity;
import com.evlerix.imi24.app.model.GalleryItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;

public class GalleryAdapter3 extends RecyclerView.Adapter<GalleryAdapter3.GalleryHolder> {

    private final int viewTypeItem = 1;
    private final int viewTypeAll = 2;
    RoundedCornersTransformation cornerTransform;
    private String imageBaseUrl;
    private Context context;
    ArrayList<GalleryItem> items;
    Boolean showSeeAll;
    String locale;
    /**
     * Id sent under key p04 when the see-all card is tapped; it is fixed for the life of the
     * adapter.
     */
    int galleryId;

    public GalleryAdapter3(Context c, ArrayList<GalleryItem> items, boolean showSeeAll, int galleryId){
        this.context = c;
        this.items = items;
        this.showSeeAll = showSeeAll;
        this.galleryId = galleryId;
        // Radius in pixels from a dimension resource, truncated to int, with a zero margin.
        this.cornerTransform = new RoundedCornersTransformation((int) this.context.getResources().getDimension(R.dimen.radius_corner), 0);
        this.imageBaseUrl = AppUtils.getBaseUrl();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

        this.locale = preferences.getString("q22", "fa");

    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the see-all position gets the see-all layout; every other position uses the gallery
        // item layout.
        if (viewType == viewTypeAll){
            View view = LayoutInflater.from(this.context).inflate(R.layout.activity_type_all_item_gallery, parent, false);
            return new GalleryHolder(view);
        }

        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_type_item_gallery, parent, false);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryHolder h, int position) {

        // Positions below items.size() are real items; the else branch handles exactly
        // items.size(), which exists only when showSeeAll adds the extra row.
        if (position < this.items.size()) {
            GalleryItem item = this.items.get(position);

            // The view is null when the inflated layout has no such id, so the image load runs
            // only for layouts that contain it.
            if (h.image != null) {
                String imageURL = this.imageBaseUrl + item.getImage();
                Picasso.get().load(imageURL)
                        .fit()
                        .centerCrop()
                        .error(R.drawable.ic_not_load_image)
                        .placeholder(R.drawable.ic_not_load_image)
                        .transform(this.cornerTransform)
                        .into(h.image);
            }

            if (h.title != null) {
                h.title.setText(item.getDescription());
                h.title.setTextColor(this.context.getResources().getColor(R.color.item_text_blog_gallery_wel));
            }

        } else if (position == this.items.size()){

            // The primary color tints both the see-all icon and a background drawable loaded from
            // resources; SRC_ATOP colors only the pixels the drawable itself draws, keeping its
            // shape.
            int color = this.context.getResources().getColor(R.color.colorPrimary);
            h.seeAllImage.setColorFilter(color);

            Drawable drawable = this.context.getResources().getDrawable(R.drawable.bg_see_all_offers);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            h.seeAllImage.setBackground(drawable);

        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the see-all card: 4 pictures give 5 positions, and position 4 is
        // the card.
        if (this.showSeeAll){
            return (this.items.size() + 1);
        }
        return this.items.size();
    }


    @Override
    public int getItemViewType(int position){

        if (this.showSeeAll){
            if (position == this.items.size()){
                return this.viewTypeAll;
            }
        }
        return this.viewTypeItem;
    }

    class GalleryHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView  title;
        CardView card;

        ImageView seeAllImage;
        TextView seeAllText;
        CardView seeAllCard;


        GalleryHolder(View v){

            super(v);

            this.image = (ImageView) v.findViewById(R.id.attg_img_gallery);
            this.title = (TextView) v.findViewById(R.id.attg_txt_des_img_gallery);
            this.card = (CardView) v.findViewById(R.id.attg_card_view);

            this.seeAllImage = (ImageView) v.findViewById(R.id.giata_img_see_all);
            this.seeAllText = (TextView) v.findViewById(R.id.giata_tv_see_all);
            this.seeAllCard = (CardView) v.findViewById(R.id.giata_card_view);
            // The see-all card exists only in the see-all layout, so the listener is attached only
            // there; galleryId is read from the adapter when the card is clicked.
            if (this.seeAllCard != null) {
                this.seeAllCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(GalleryAdapter3.this.context, GalleryInfoItemActivity.class);
                        intent.putExtra("p04", galleryId);
                        GalleryAdapter3.this.context.startActivity(intent);

                    }
                });
            }

        }
    }
}
