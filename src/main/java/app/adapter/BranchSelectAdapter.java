/*
 * Shows a list of branches as cards and reports the user's pick through BranchSelectListener. The
 * adapter works on the list it was given, so addBranches and clearBranches change that same list
 * and then redraw every row. Binding fills the name, the address, an open or closed icon, a
 * rounded image loaded by Picasso, and the working-hours text built from
 * AppUtils.getBranchSchedule. A tap on a card is refused with a snackbar only for an inactive
 * branch whose id is in ApplicationIndividual.idMap; every other tap goes to the listener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Branch;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.text.ParseException;
import java.util.ArrayList;

public class BranchSelectAdapter extends RecyclerView.Adapter<BranchSelectAdapter.BranchViewHolder> {

    /**
     * Receives the tapped branch and its adapter position; it is not called when the tap is
     * refused for an inactive branch found in idMap.
     */
    public interface BranchSelectListener {
        void onBranchSelected(Branch branch, int position);

    }

    /**
     * Never null after construction; it is the caller's list itself, not a copy, so outside
     * changes show up here.
     */
    ArrayList<Branch> branches;
    private String imageBaseUrl;
    RoundedCornersTransformation cornerTransform;
    private Context context;
    BranchSelectListener listener;


    public BranchSelectAdapter(Context context, ArrayList<Branch> branches, BranchSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // A null list becomes an empty one, so getItemCount and addBranches never meet null.
        if (branches != null)
            this.branches = branches;
        else
            this.branches = new ArrayList<>();

        // The corner radius comes from R.dimen.radius_corner cut to whole pixels, with no margin;
        // this one instance is shared by every image load.
        cornerTransform = new RoundedCornersTransformation((int) context
                .getResources().getDimension(R.dimen.radius_corner), 0);
        // Each branch's image path is appended to this base URL when a row is bound.
        imageBaseUrl = AppUtils.getBaseUrl();
    }


    class BranchViewHolder extends RecyclerView.ViewHolder {
        View cardView;
        AppCompatImageView imageView;
        TextView nameText;
        TextView workTimeText;
        ImageView activeImage;
        TextView addressText;


        BranchViewHolder(View v) {
            super(v);

            cardView = v.findViewById(R.id.atbs_card_view);
            imageView = (AppCompatImageView) v.findViewById(R.id.atbs_img_view);
            nameText = (TextView) v.findViewById(R.id.atbs_tx_view_name);
            workTimeText = (TextView) v.findViewById(R.id.atbs_tx_work_time);
            activeImage = (ImageView) v.findViewById(R.id.atbs_img_view_active);
            addressText =(TextView) v.findViewById(R.id.atbs_tx_address);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that was removed or is waiting for layout reports NO_POSITION; the
                    // tap is dropped rather than indexing the list with it.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Only branches present in idMap are checked for the active flag; a branch
                    // missing from the map is selected even when it is inactive.
                    if (ApplicationIndividual.idMap.containsKey(branches.get(getAdapterPosition())
                            .getId())){
                        if (!AppUtils.toBoolean(BranchSelectAdapter.this.branches.get(getAdapterPosition()).getActive())) {


                            // The cast requires the adapter's context to be an Activity whenever
                            // this path runs.
                            AppUtils.showSnackbar((Activity) context, context.getString(R.string.Thisـbranchـwillـbeـdisabled), -1);

                        } else {
                            listener.onBranchSelected(branches.get(getAdapterPosition()), getAdapterPosition());

                        }
                    }else{
                        listener.onBranchSelected(branches.get(getAdapterPosition()), getAdapterPosition());

                    }

                }
            });
        }
    }

    public void addBranches(ArrayList<Branch> list) {
        this.branches.addAll(list);
        // The whole list is redrawn rather than only the appended range.
        notifyDataSetChanged();
    }

    public void clearBranches() {
        this.branches.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BranchViewHolder h, int p) {
        Branch branch = branches.get(p);
        h.nameText.setText(branch.getName());
        h.addressText.setText(branch.getAddress());
        // By Java precedence this reads (hours enforced and now outside them) or inactive: an
        // active branch with work times enabled that is closed right now gets the inactive icon,
        // and an inactive branch gets it whatever its hours.
        if (AppUtils.toBoolean(branch.getWorkTimeEnabled()) && !AppUtils.isInOpenHours(branch.getFromTime1(), branch.getToTime1(), branch.getFromTime2(), branch.getToTime2()) || !AppUtils.toBoolean(branch.getActive())) {

            h.activeImage.setImageResource(R.drawable.ic_deactive_branch);
        } else {
            h.activeImage.setImageResource(R.drawable.ic_active_branch);
        }
        // The URL is imageBaseUrl plus the branch image path; both a pending load and a failed one
        // show ic_not_load_image.
        Picasso.get().load(imageBaseUrl + branch.getImage()).fit().centerCrop()
                .error(R.drawable.ic_not_load_image).placeholder(R.drawable.ic_not_load_image)
                .transform(cornerTransform)
                .into(h.imageView);
        // onBindViewHolder cannot throw a checked exception, so a time that fails to parse is
        // rethrown unchecked and ends the bind.
        try {
            bindBranchAddress(branch, h.workTimeText);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * Takes the four times returned by AppUtils.getBranchSchedule and writes them as text. When
     * the first range ends where the second begins, one range is shown: times 08:00, 14:00, 14:00,
     * 22:00 give 08:00, the R.string.to text, then 22:00. Otherwise both ranges are shown, joined
     * by the R.string.and text. Every time passes through toEnglishDigitsWithContext first.
     */
    private void bindBranchAddress(Branch branch, TextView txtWorkTime) throws ParseException {
        Branch reservation = new Branch();
        reservation = AppUtils.getBranchSchedule(
                branch.getFromTime1(),
                branch.getToTime1(),
                branch.getFromTime2(),
                branch.getToTime2());
        String monFrom = reservation.getFromTime1();
        String satTo = reservation.getToTime1();
        String monTo = reservation.getFromTime2();
        String satFrom = reservation.getToTime2();
        // equals is called on satTo, so the returned schedule must have a non-null toTime1.
        if (satTo.equals(monTo))
        {
            txtWorkTime.setText(AppUtils.toEnglishDigitsWithContext(monFrom, context)
                    .concat(" "+context.getString( R.string.to)+" ")
                    .concat( AppUtils.toEnglishDigitsWithContext(satFrom, context)));
        }
        else
        {
            txtWorkTime.setText(AppUtils.toEnglishDigitsWithContext(monFrom, context)
                    .concat(" "+context.getString( R.string.to)+" ")
                    .concat(AppUtils.toEnglishDigitsWithContext(satTo, context)+" "+context.getString( R.string.and))
                    .concat(" "+AppUtils.toEnglishDigitsWithContext(monTo, context)+" "
                                    +context.getString( R.string.to)+" "
                                    +AppUtils.toEnglishDigitsWithContext(satFrom, context)));
        }
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }

    @Override
    public BranchViewHolder onCreateViewHolder(ViewGroup parent, int p) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_type_branch_select_welcome, parent, false);
        return new BranchViewHolder(view);
    }
}
