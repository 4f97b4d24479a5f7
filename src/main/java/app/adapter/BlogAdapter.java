/*
 * Binds a list of Blog rows to RecyclerView cards, each showing an image, the title, a category
 * label and a date. Picasso loads each image from the configured base URL with rounded corners.
 * Default shared preferences drive the layout: the stored "width" sets the side of each square
 * image once per holder, and "q22" picks Persian or Gregorian date formatting on every bind.
 * Tapping a card opens BlogInfoActivity for the blog at that row.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.BlogInfoActivity;
import com.evlerix.imi24.app.model.Blog;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogHolder> {

    private Context context;
    /**
     * Held by reference, so clear() also empties the caller's own list.
     */
    ArrayList<Blog> blogs;
    BlogClickListener clickListener;
    /**
     * Pixel side for the image square, taken from the "width" preference, or 125 when none is
     * stored.
     */
    private int itemWidth;
    RoundedCornersTransformation cornerTransform;
    private String imageBaseUrl;
    /**
     * Dimension in pixels, subtracted twice from itemWidth in each holder.
     */
    private float imageSize;
    /**
     * One pair of calendars serves every bind; each bind sets the time before formatting, so no
     * date carries over from an earlier row.
     */
    private GregorianCalendar gregorianCalendar;
    private PersianCalendar persianCalendar;
    String language;

    public BlogAdapter(Context context, ArrayList<Blog> blogs, BlogClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.blogs = blogs;
        // The corner radius comes from a dimension resource, truncated to int, with a zero margin.
        cornerTransform = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);
        imageBaseUrl = AppUtils.getBaseUrl();
        imageSize = context.getResources().getDimension(R.dimen.fsp_card_view_image_single_product);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        itemWidth = sp.getInt("width", 125);
        gregorianCalendar = new GregorianCalendar();
        persianCalendar = new PersianCalendar();
        language = sp.getString("q22", "fa");
    }

    public void clear() {
        blogs.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BlogHolder blogVH, int position) {
        Blog blogRow = blogs.get(position);

        // The image path is appended to the base URL as it is, with no separator added.
        String imgUrl = imageBaseUrl + blogRow.getImage();
        // fit() waits until the view is measured and scales to it, and centerCrop fills it. One
        // drawable serves as both placeholder and error image.
        Picasso.get().load(imgUrl)
                .fit()
                .centerCrop()
                .error(R.drawable.ic_not_load_image)
                .placeholder(R.drawable.ic_not_load_image)
                .transform(cornerTransform)
                .into(blogVH.blogImage);

        blogVH.descriptionText.setText(blogRow.getTitle());
        // The category string is a format pattern that takes the category title, so every blog
        // needs a category.
        blogVH.categoryText.setText(String.format(context.getString(R.string.category), blogRow.getCategory().getTitle()));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The language is read from preferences on every bind rather than from the language field,
        // so a change shows on the next bind. "fa" formats the date with the Persian calendar and
        // any other value with the Gregorian.
        if (sp.getString("q22", "fa").equals("fa")) {
            persianCalendar.setTimeInMillis(blogRow.getDate().getTime());
            blogVH.dateText.setText(persianCalendar.getPersianShortDate());
        } else {
            gregorianCalendar.setTimeInMillis(blogRow.getDate().getTime());
            blogVH.dateText.setText(AppUtils.dateToString(gregorianCalendar));
        }
    }

    @Override
    public BlogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_bolog, parent, false);
        return (new BlogHolder(view));
    }

    class BlogHolder extends RecyclerView.ViewHolder {
        View cardView; View clickView;
        AppCompatImageView blogImage;
        TextView descriptionText;
        TextView categoryText;
        TextView dateText;

        BlogHolder(final View itemView) {
            super(itemView);
            this.clickView = itemView.findViewById(R.id.atb_all_item_click);
            this.cardView = itemView.findViewById(R.id.atb_cv_all_item_blog);
            this.blogImage = itemView.findViewById(R.id.atb_iv_blog);
            this.descriptionText = itemView.findViewById(R.id.atb_tv_description);
            this.categoryText = itemView.findViewById(R.id.atb_tv_name_category);
            this.dateText = itemView.findViewById(R.id.atb_tv_date_blog);

            // The cast applies before the multiplication. With itemWidth 125 and imageSize 10.6,
            // the side is 125 - 10*2 = 105 pixels, used for both height and width.
            blogImage.getLayoutParams().height = itemWidth - (int) imageSize * 2;
            blogImage.getLayoutParams().width = itemWidth - (int) imageSize * 2;
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The blog id goes under an empty key and the row position under "q0". Both
                    // come from the holder's adapter position at the moment of the click.
                    Intent intent = new Intent(context, BlogInfoActivity.class);
                    intent.putExtra("", blogs.get(getAdapterPosition()).getId());
                    intent.putExtra("q0", getAdapterPosition());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return blogs.size();
    }

    public interface BlogClickListener {

    }
}
