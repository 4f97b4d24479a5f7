/*
 * Shows the entries of a challenge, each with its image, its like count converted by AppUtils for
 * the stored language, the author's full name, an optional description and a liked or unliked
 * icon. A tap on the like area goes to LikeListener with that row's icon, count text, progress
 * bar, position and product. The listener can then update those views in place without rebinding
 * the row. The language is read once, in the constructor.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.ChallengeProduct;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class ChallengeProductAdapter extends RecyclerView.Adapter<ChallengeProductAdapter.ChallengeProductViewHolder> {

    private Context context;

    ArrayList<ChallengeProduct> products;

    LikeListener listener;

    RoundedCornersTransformation imageTransform;

    private String imageBaseUrl;

    private String language;

    public ChallengeProductAdapter(Context context, ArrayList<ChallengeProduct> products, LikeListener listener) {
        this.context = context;
        this.listener = listener;
        this.products = products;
        // Zero radius and zero margin.
        imageTransform = new RoundedCornersTransformation(0,0);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Read once, so a later change to the preference only applies to adapters created
        // afterwards.
        language = sharedPreferences.getString("q22", "fa");
        imageBaseUrl = AppUtils.getBaseUrl();
    }

    public void clearItems(){
        products.clear();
        notifyDataSetChanged();
    }

    @Override
    public ChallengeProductAdapter.ChallengeProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_type_challenge_product, viewGroup, false);
        return new ChallengeProductAdapter.ChallengeProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChallengeProductAdapter.ChallengeProductViewHolder challengeProductViewHolder, int i) {
        ChallengeProduct product = products.get(i);

        challengeProductViewHolder.likeCountText.setText(AppUtils.toEnglishDigitsWithText(product.getLikeCount(), language));

        // Both branches write the name text, so a recycled holder never keeps the previous row's
        // name. A null user gives an empty name.
        if (product.getUser() != null)
            challengeProductViewHolder.nameText.setText(product.getUser().getFname() + " " + product.getUser().getLname());
        else
            challengeProductViewHolder.nameText.setText("");

        // Visibility is set in both branches, because a holder that hid its description for one
        // row may be rebound to a row that has one.
        if (product.getDescription() != null) {
            challengeProductViewHolder.descriptionText.setVisibility(View.VISIBLE);
            challengeProductViewHolder.descriptionText.setText(product.getDescription());
        } else
            challengeProductViewHolder.descriptionText.setVisibility(View.GONE);

        String finalUrl =imageBaseUrl + product.getImage();

        Picasso.get()
                .load(finalUrl)
                .fit()
                .centerCrop()
                .centerCrop()
                .error(R.drawable.bg_not_load_image)
                .placeholder(R.drawable.bg_not_load_image)
                .transform(imageTransform)
                .into(challengeProductViewHolder.productImage);

        // The icon is set for both states, for the same recycling reason as the description.
        if (product.isLiked())
            challengeProductViewHolder.likeIcon.setImageResource(R.drawable.ic_like_active);
        else
            challengeProductViewHolder.likeIcon.setImageResource(R.drawable.ic_like_deactive);

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ChallengeProductViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView productImage;
        AppCompatImageView likeIcon;
        TextView likeCountText;
        TextView nameText;
        TextView descriptionText;
        View likeClickArea;
        ProgressBar likeProgress;

        ChallengeProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.spf_item_img);
            likeIcon = itemView.findViewById(R.id.spf_iv_like);
            likeCountText = itemView.findViewById(R.id.spf_tv_count_like);
            nameText = itemView.findViewById(R.id.spf_tv_name);
            descriptionText = itemView.findViewById(R.id.spf_tv_description);
            likeClickArea = itemView.findViewById(R.id.spf_click_on_like);
            likeProgress = itemView.findViewById(R.id.spf_progress_like);

            likeClickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION is returned after the row has been removed or while an update is
                    // waiting for layout. Returning early avoids calling products.get(-1).
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    listener.onLikeClick(likeIcon, likeCountText, likeProgress, position, products.get(position));
                }
            });
        }
    }

    /**
     * The row's own views are passed along so the handler can show progress and change the icon
     * and count directly.
     */
    public interface LikeListener {
        void onLikeClick(AppCompatImageView likeIcon, TextView likeCountText, ProgressBar likeProgress, int adapterPosition, ChallengeProduct product);
    }
}
