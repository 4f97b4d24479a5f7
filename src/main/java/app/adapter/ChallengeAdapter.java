/*
 * Binds a list of Challenge objects to square cards in a RecyclerView, each showing its title and
 * a rounded-corner image that Picasso loads from the base URL plus the item's image path. The
 * card's side length is set once per view holder from a width stored in default shared
 * preferences, minus twice a dimension resource. Tapping a card opens ChallengeActivity with that
 * challenge's id, description and end date as extras. The adapter keeps the caller's list by
 * reference, so clearItems also empties the list the caller passed in.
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

import com.evlerix.imi24.app.activity.ChallengeActivity;
import com.evlerix.imi24.app.model.Challenge;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ChallengeViewHolder> {

    private Context context;

    /**
     * The same list object the caller passed in; any change the caller makes to it must be
     * followed by a notify call on this adapter.
     */
    ArrayList<Challenge> challenges;

    ChallengeListener listener;

    RoundedCornersTransformation imageTransform;

    private String imageBaseUrl;

    private int screenWidth;

    private float imageSize;

    public ChallengeAdapter(Context context, ArrayList<Challenge> challenges, ChallengeListener listener) {
        this.context = context;
        this.listener = listener;
        this.challenges = challenges;
        // The corner radius comes from a dimension resource, truncated to whole pixels, with zero
        // margin.
        imageTransform = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);
        imageBaseUrl = AppUtils.getBaseUrl();
        imageSize = context.getResources().getDimension(R.dimen.fsp_card_view_image_single_product);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to 125 pixels when no "width" value has been stored.
        screenWidth = sharedPreferences.getInt("width", 125);
    }

    /**
     * Empties the shared list and redraws every row.
     */
    public void clearItems(){
        challenges.clear();
        notifyDataSetChanged();
    }

    @Override
    public ChallengeAdapter.ChallengeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_type_challenge, viewGroup, false);
        return new ChallengeAdapter.ChallengeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChallengeAdapter.ChallengeViewHolder challengeViewHolder, int i) {

        Challenge challenge = challenges.get(i);

        challengeViewHolder.titleText.setText(challenge.getTitle());

        String finalUrl = imageBaseUrl + challenge.getImage();

        // fit() waits until the image view has been measured and then scales the image to it, and
        // centerCrop fills the view. The same drawable is shown while loading and after a failed
        // load.
        Picasso.get()
                .load(finalUrl)
                .fit()
                .centerCrop()
                .error(R.drawable.ic_not_load_image)
                .placeholder(R.drawable.ic_not_load_image)
                .transform(imageTransform)
                .into(challengeViewHolder.challengeImage);
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    class ChallengeViewHolder extends RecyclerView.ViewHolder {
        View cardView;
        AppCompatImageView challengeImage;
        TextView titleText;

        ChallengeViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.fsp_card_view);
            challengeImage = itemView.findViewById(R.id.fsp_img_view);
            titleText = itemView.findViewById(R.id.fsp_tx_view);

            // The cast applies before the multiplication, so imageSize is truncated and then
            // doubled: with a width of 1080 and imageSize 40.5, each side is 1080 - 80 = 1000
            // pixels. Height and width use the same value, so the card is square.
            cardView.getLayoutParams().height = screenWidth - (int) imageSize * 2;
            cardView.getLayoutParams().width = screenWidth - (int) imageSize * 2;

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extras are read from the item at the holder's current adapter position
                    // when the tap happens, not at bind time.
                    Intent intent = new Intent(context, ChallengeActivity.class);
                    intent.putExtra("", challenges.get(getAdapterPosition()).getId());
                    intent.putExtra("g6", challenges.get(getAdapterPosition()).getDescription());
                    intent.putExtra("g7", challenges.get(getAdapterPosition()).getEndDate());
                    context.startActivity(intent);
                }
            });
        }
    }

    public interface ChallengeListener {
    }
}
