/*
 * Shows GalleryItems as square, rounded images with a description and a date, and opens
 * FullScreenImageActivity with the tapped image. The image side is computed once per holder from
 * the stored "width" preference minus twice a dimension, while the date format is checked against
 * "q22" on every bind. As in the blog list, two calendar objects kept on the adapter are reset
 * from each item's date instead of being created per row.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.FullScreenImageActivity;
import com.evlerix.imi24.app.model.GalleryItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class GalleryAdapter2 extends RecyclerView.Adapter<GalleryAdapter2.GalleryViewHolder>{
    private Context context;
    ArrayList<GalleryItem> items;
    GalleryListener listener;
       /**
        * Built once and applied to every image request, so all rows share one corner radius.
        */
       RoundedCornersTransformation cornerTransform;
private String imageBaseUrl;
    private float imageSize;
    private int width;


    String language;
    private GregorianCalendar gregorianCalendar;
    private PersianCalendar persianCalendar;


    public GalleryAdapter2(Context context, ArrayList<GalleryItem> items, GalleryListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        cornerTransform = new RoundedCornersTransformation((int)context.getResources().getDimension(R.dimen.radius_corner) ,0);

        imageBaseUrl = AppUtils.getBaseUrl();
        // Dimension in pixels, later truncated to int and subtracted twice from the width to size
        // the image.
        imageSize = context.getResources().getDimension(R.dimen.fsp_card_view_image_single_product);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // If "width" was never stored, 125 is used.
        width = sharedPreferences.getInt("width" ,125);

        gregorianCalendar =new GregorianCalendar();
        persianCalendar = new PersianCalendar();

        language = sharedPreferences.getString("q22" , "fa");




    }
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryAdapter2.GalleryViewHolder holder, int position) {
        GalleryItem item = items.get(position);

        // Plain concatenation, so a null image path appends the text "null".
        final String resourceUrl =  imageBaseUrl + item.getImage();
        Picasso.get().load(resourceUrl).fit()
         .centerCrop()
                .error(R.drawable.ic_not_load_image).placeholder(R.drawable.ic_not_load_image)
                .transform(cornerTransform).into(holder.image);

        holder.description.setText(item.getDescription());


        // Read on each bind rather than cached, so a changed setting shows on the next rows bound.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The date format follows "q22", which defaults to "fa". "fa" uses the Persian calendar
        // and any other value the Gregorian one.
        if (sharedPreferences.getString("q22" , "fa").equals("fa")){
            // Precondition: getDate() must not return null, or this call throws.
            persianCalendar.setTimeInMillis(item.getDate().getTime());
            holder.date.setText(persianCalendar.getPersianShortDate());
        }else {
            gregorianCalendar.setTimeInMillis(item.getDate().getTime());
            holder.date.setText(AppUtils.dateToString(gregorianCalendar));
        }


    }

    @NonNull
    @Override
    public GalleryAdapter2.GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.activity_type_info_item_gallery, parent, false);

        GalleryAdapter2.GalleryViewHolder viewHolder = new GalleryAdapter2.GalleryViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return  items.size();
    }



    class GalleryViewHolder extends RecyclerView.ViewHolder {
        View card;
        View clickArea;
        AppCompatImageView image;
        TextView description , date;

        GalleryViewHolder(@NonNull View itemView) {
            super(itemView);
            card =itemView.findViewById(R.id.atiig_cv_all_item_gallery);
            clickArea =itemView.findViewById(R.id.atiig_all_item_click);
            image=itemView.findViewById(R.id.atiig_iv_gallery);
            description=itemView.findViewById(R.id.atiig_tv_description);
            date=itemView.findViewById(R.id.atiig_tv_date_gallery);

            // Side = width - 2 * (int) imageSize; for example width 125 and imageSize 10.5 gives
            // 125 - 2 * 10 = 105, because the cast truncates before doubling. Height and width get
            // the same value, so the image is square.
            image.getLayoutParams().height = (width  - ((int) imageSize *2));
            image.getLayoutParams().width = (width  - ((int) imageSize *2));

            // Only the item's image path is sent as extra "s1", without the base URL prefixed
            // here.
            image.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Intent intent = new Intent(context ,FullScreenImageActivity.class);
                    intent.putExtra("s1" , GalleryAdapter2.this.items.get(getAdapterPosition()).getImage());
                    context.startActivity(intent);
                }
            });

        }


    }
    public interface GalleryListener {
    }
}
