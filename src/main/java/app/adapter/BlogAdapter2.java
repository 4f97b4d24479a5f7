/*
 * Shows a list of Blog entries in a RecyclerView, each row holding a rounded image loaded by
 * Picasso, the description rendered from HTML, and a date. The constructor reads the image base
 * URL, the corner radius and the default shared preferences once, and onBindViewHolder reuses
 * them, along with two calendar objects kept on the adapter, for every row. The list given to the
 * constructor is held rather than copied, so addItems and clear change the caller's list and then
 * redraw every row.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Blog;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class BlogAdapter2 extends RecyclerView.Adapter<BlogAdapter2.BlogViewHolder> {
    /**
     * Backing list shared with the caller; each adapter position indexes straight into it.
     */
    ArrayList<Blog> items;
    private Context context;
    SharedPreferences preferences ;
    RoundedCornersTransformation cornerTransform;
    private String imageBaseUrl;

    String language;
    private GregorianCalendar gregorianCalendar;
    private PersianCalendar persianCalendar;


    public BlogAdapter2(Context context, ArrayList<Blog> items ) {
        this.context = context;
        this.items = items;
        // The radius dimension is truncated to whole pixels, and a margin of 0 keeps the rounding
        // on the image edge.
        cornerTransform = new RoundedCornersTransformation((int)context.getResources().getDimension(R.dimen.radius_corner) ,0);
        imageBaseUrl = AppUtils.getBaseUrl();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);


        // Both calendars are created once and reset on each bind, so binding a row allocates no
        // calendar.
        gregorianCalendar =new GregorianCalendar();
        persianCalendar = new PersianCalendar();
        language = preferences.getString("q22" , "fa");


    }

    /**
     * New items go at the end and all rows are redrawn; nothing removes duplicates, so a blog
     * added twice shows twice.
     */
    public void addItems(ArrayList<Blog> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BlogAdapter2.BlogViewHolder holder, int position) {
        Blog blog = items.get(position);


        // Plain concatenation with no separator, so the base URL must end where the image path
        // begins; a null image path appends the text "null".
        final String resourceUrl =  imageBaseUrl + blog.getImage();
        // fit() waits for the target view's size before loading; the same drawable serves as
        // placeholder and error image, so a failed load looks like one still in progress.
        Picasso.get().load(resourceUrl).fit()
                .centerCrop()
                .error(R.drawable.ic_not_load_image).placeholder(R.drawable.ic_not_load_image)
                .transform(cornerTransform).into(holder.image);


        // Blank descriptions clear the text, so a recycled row does not keep its earlier text.
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older devices use the one-argument
        // form.
        if (AppUtils.isNotBlank(blog.getDescription())) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                holder.description.setText(Html.fromHtml(blog.getDescription(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.description.setText(Html.fromHtml(blog.getDescription()));
            }
        } else {
            holder.description.setText("");
        }



        // Same rule as the gallery. "fa" (also the default) gives a Persian date, any other value
        // a Gregorian one. The shared calendars are reset
        // from each blog's date before use.
        if (preferences.getString("q22" , "fa").equals("fa")){
            // Precondition: getDate() must not return null, or this call throws.
            persianCalendar.setTimeInMillis(blog.getDate().getTime());
            holder.date.setText( persianCalendar.getPersianShortDate());
        }else {
            gregorianCalendar.setTimeInMillis(blog.getDate().getTime());
            holder.date.setText(AppUtils.dateToString(gregorianCalendar));
        }

    }

    @NonNull
    @Override
    public BlogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        view = LayoutInflater.from(context).inflate(R.layout.activity_type_item_blog_welcome, parent, false);

        BlogViewHolder viewHolder = new BlogViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the row's views once per holder, so binds only set values on them.
     */
    class BlogViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView description, date;
        ImageView image;

        BlogViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.wbia_card_view);
            description = itemView.findViewById(R.id.wbia_txt_des_img_blog);
            image = itemView.findViewById(R.id.wbia_img_blog);
            date=itemView.findViewById(R.id.wbia_txt_date_blog);


        }

    }
}
