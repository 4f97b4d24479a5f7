/*
 * Shows one row per order item, where the user picks one of five rating faces and types a comment;
 * both are written straight into the OrderItem objects of the caller's list. A face tap dims all
 * faces, lights the chosen one, stores the matching RatingLevel value and opens the comment area.
 * Binding rebuilds the row from the item, and a rate of 0 means unrated, with the area collapsed
 * and all faces dimmed. The comment TextWatcher is swapped on every bind so typing only updates
 * the item the row currently shows.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.model.OrderItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.ArrayList;

public class ExpandableRatingAdapter extends RecyclerView.Adapter<ExpandableRatingAdapter.ExpandableRatingViewHolder> {
    /**
     * Owned by the caller; ratings and comments are written into these items in place, which is
     * how the caller reads the results.
     */
    private ArrayList<OrderItem> items;
    private Context context;

    public ExpandableRatingAdapter(Context context, ArrayList<OrderItem> items) {
        this.items = items;
        this.context = context;

    }


    class ExpandableRatingViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView rateImage1;
        AppCompatImageView rateImage2;
        AppCompatImageView rateImage3;
        AppCompatImageView rateImage4;
        AppCompatImageView rateImage5;
        View counterLayout;
        TextView foodNameText;
        TextView foodCountText;
        MaterialEditText commentEdit;
        ExpandableLinearLayout expandableLayout;
        /**
         * The watcher attached at the last bind, kept so the next bind can detach it.
         */
        TextWatcher commentWatcher;

        ExpandableRatingViewHolder(View v) {
            super(v);
            rateImage1 = (AppCompatImageView) v.findViewById(R.id.roa_expandable_aiv_rate_1);
            rateImage2 = (AppCompatImageView) v.findViewById(R.id.roa_expandable_aiv_rate_2);
            rateImage3 = (AppCompatImageView) v.findViewById(R.id.roa_expandable_aiv_rate_3);
            rateImage4 = (AppCompatImageView) v.findViewById(R.id.roa_expandable_aiv_rate_4);
            rateImage5 = (AppCompatImageView) v.findViewById(R.id.roa_expandable_aiv_rate_5);
            counterLayout = (View) v.findViewById(R.id.roa_expandable_ll_counter);
            foodNameText = (TextView) v.findViewById(R.id.roa_expandable_tv_food_name);
            foodCountText = (TextView) v.findViewById(R.id.roa_expandable_tv_food_count);
            commentEdit = (MaterialEditText) v.findViewById(R.id.roa_expandable_met_comment);
            expandableLayout = (ExpandableLinearLayout) v.findViewById(R.id.roa_expandableLayout);


            rateImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a recycled holder rates the item it
                    // shows now.
                    final int position = getAdapterPosition();
                    // Clearing first keeps exactly one face lit after any tap.
                    clearRating();
                    rateImage1.setImageResource(R.drawable.ic_rate1);
                    items.get(position).setRate(AppUtils.RatingLevel.Awful.getInt());
                    // Opening is one-way: a later tap on a face changes the rating but never
                    // collapses the area.
                    expandItem(expandableLayout, position);
                }
            });

            rateImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    clearRating();
                    rateImage2.setImageResource(R.drawable.ic_rate2);
                    items.get(position).setRate(AppUtils.RatingLevel.Bad.getInt());
                    expandItem(expandableLayout, position);
                }
            });
            rateImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    clearRating();
                    rateImage3.setImageResource(R.drawable.ic_rate3);
                    items.get(position).setRate(AppUtils.RatingLevel.Normal.getInt());
                    expandItem(expandableLayout, position);
                }
            });
            rateImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    clearRating();
                    rateImage4.setImageResource(R.drawable.ic_rate4);
                    items.get(position).setRate(AppUtils.RatingLevel.Good.getInt());
                    expandItem(expandableLayout, position);
                }
            });
            rateImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition();
                    clearRating();
                    rateImage5.setImageResource(R.drawable.ic_rate5);
                    items.get(position).setRate(AppUtils.RatingLevel.Excellent.getInt());
                    expandItem(expandableLayout, position);
                }
            });
        }


        /**
         * Lights the face whose index equals rate and dims the other four; for rate 3 only the
         * third face is lit, and a value outside 1 to 5 leaves all five dimmed.
         */
        private void showRating(int rate) {
            if (rate == 1) rateImage1.setImageResource(R.drawable.ic_rate1);
            else rateImage1.setImageResource(R.drawable.ic_rate_de1);

            if (rate == 2) rateImage2.setImageResource(R.drawable.ic_rate2);
            else rateImage2.setImageResource(R.drawable.ic_rate_de2);

            if (rate == 3) rateImage3.setImageResource(R.drawable.ic_rate3);
            else rateImage3.setImageResource(R.drawable.ic_rate_de3);

            if (rate == 4) rateImage4.setImageResource(R.drawable.ic_rate4);
            else rateImage4.setImageResource(R.drawable.ic_rate_de4);

            if (rate == 5) rateImage5.setImageResource(R.drawable.ic_rate5);
            else rateImage5.setImageResource(R.drawable.ic_rate_de5);
        }

        private void clearRating() {
            rateImage1.setImageResource(R.drawable.ic_rate_de1);
            rateImage2.setImageResource(R.drawable.ic_rate_de2);
            rateImage3.setImageResource(R.drawable.ic_rate_de3);
            rateImage4.setImageResource(R.drawable.ic_rate_de4);
            rateImage5.setImageResource(R.drawable.ic_rate_de5);
        }
    }


    /**
     * toggle is called only while collapsed, so this never closes an area that is already open.
     */
    private void expandItem(ExpandableLayout expandableController, int expandPosition) {
        if (!expandableController.isExpanded()) {
            expandableController.toggle();
        }
    }


    @Override
    public void onBindViewHolder(ExpandableRatingViewHolder vh, int position) {
        final int p = position;
        OrderItem item = items.get(p);

        vh.foodNameText.setText(item.getProductName());
        vh.foodCountText.setText(String.valueOf(item.getCount()));
        // The flag and the interpolator are set on each bind, since the layout may belong to a
        // recycled holder.
        vh.expandableLayout.setInRecyclerView(true);
        vh.expandableLayout.setInterpolator(Utils.createInterpolator(0));
        // The old watcher must come off before setText; otherwise filling in this item's comment
        // would fire the old watcher and write the text into the item the holder showed before.
        if (vh.commentWatcher != null) vh.commentEdit.removeTextChangedListener(vh.commentWatcher);
        vh.commentEdit.setText(item.getComment());
        // Expansion follows the stored rate, so a rated item reopens expanded after scrolling back
        // to it.
        if (item.getRate() == 0) {
            vh.expandableLayout.setExpanded(false);
            vh.clearRating();
        } else {
            vh.expandableLayout.setExpanded(true);
            vh.showRating(item.getRate());
        }
        // A count of 0 hides the counter row.
        if (item.getCount() == 0)
            vh.counterLayout.setVisibility(View.GONE);
        else vh.counterLayout.setVisibility(View.VISIBLE);
        // p is fixed at bind time; the watcher writes to that position until the next bind
        // replaces it.
        vh.commentWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
                items.get(p).setComment(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        };
        vh.commentEdit.addTextChangedListener(vh.commentWatcher);
    }

    @Override
    public ExpandableRatingViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_expandable, parent, false);
        ExpandableRatingViewHolder vh = new ExpandableRatingViewHolder(view);
        return vh;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
