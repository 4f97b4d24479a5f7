/*
 * Lists app download links, each showing a name and an icon and having a download button. The icon
 * address is the base URL taken once at construction joined to the item's relative image path.
 * Picasso loads it into the ImageView, cropped to fit and given rounded corners. A button click
 * reports the app and its current position to the listener, and addApps replaces the list contents
 * in place.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.ShopLink;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class DownloadAppAdapter extends RecyclerView.Adapter<DownloadAppAdapter.AppViewHolder> {

    ArrayList<ShopLink> apps;
    OnAppClickListener listener;
    private Context context;
    RoundedCornersTransformation roundedTransform;
    private String imageBaseUrl;

    public DownloadAppAdapter(Context context, ArrayList<ShopLink> apps, OnAppClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.apps = apps;
        // The corner radius comes from a dimension resource and is truncated to whole pixels. The
        // second argument, 0, is the margin.
        roundedTransform = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);
        // The base URL is read once here, so every row uses the value that was current when the
        // adapter was built.
        imageBaseUrl = AppUtils.getBaseUrl();
    }

    public interface OnAppClickListener {
        void onAppClick(ShopLink app, int position);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_type_item_update, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        ShopLink app = apps.get(position);
        holder.nameText.setText(app.getName());
        holder.nameText.setText(app.getName());
        // Plain string concatenation, so the joining slash has to be present at the end of the
        // base URL or at the start of the image path.
        String imageUrl = imageBaseUrl + app.getImg();
        // fit() waits until the ImageView has been measured, then resizes to it. The same drawable
        // serves as the placeholder while loading and as the image when loading fails.
        com.squareup.picasso.Picasso.get().load(imageUrl)
                .fit()
                .centerCrop()
                .error(R.drawable.ic_not_load_image)
                .placeholder(R.drawable.ic_not_load_image)
                .transform(roundedTransform)
                .into(holder.iconImage);
    }

    public void addApps(ArrayList<ShopLink> apps) {
        this.apps.clear();
        this.apps.addAll(apps);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View downloadButton;
        ImageView iconImage;

        AppViewHolder(View itemView) {
            super(itemView);
            downloadButton = itemView.findViewById(R.id.cu_btn_download_app);
            nameText = (TextView) itemView.findViewById(R.id.cu_name_download_app);
            iconImage = (ImageView) itemView.findViewById(R.id.cu_img_download_app);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION (-1) is returned while the item is being removed or the data has
                    // changed before the next layout. Returning early prevents apps.get(-1) from
                    // throwing.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onAppClick(apps.get(position), position);
                }
            });
        }
    }
}
