/*
 * Lists comments, each row showing a date, the author's first name and the comment text. The date
 * format is chosen on each bind from the stored "q22" preference. With the default "fa" the row
 * uses a Persian short date, and any other value uses AppUtils.dateToString on a Gregorian
 * calendar. One PersianCalendar and one GregorianCalendar are reused for every row, and each bind
 * resets their time before reading them. Clicks on the row container all go to one shared
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Comment;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private Context context;
    private ArrayList<Comment> comments;
    private View.OnClickListener listener;
    private PersianCalendar dateFormatter;
    private GregorianCalendar calendar;

    public CommentAdapter(Context context, ArrayList<Comment> comments, View.OnClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.comments = comments;
        dateFormatter = new PersianCalendar();
        calendar = new GregorianCalendar();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);
        // The preference is read on every bind, so a language change shows up the next time rows
        // are rebound, without rebuilding the adapter.
        String lang = PreferenceManager.getDefaultSharedPreferences(context).getString("q22", "fa");
        if (lang.equals("fa")) {
            dateFormatter.setTimeInMillis(comment.getDate().getTime());
            holder.dateText.setText(dateFormatter.getPersianShortDate());
        } else {
            calendar.setTimeInMillis(comment.getDate().getTime());
            holder.dateText.setText(AppUtils.dateToString(calendar));
        }
        // The author name is written only when the comment has a user whose first name is not
        // blank, checked by AppUtils.isNotBlank.
        if (comment.getUser() != null && AppUtils.isNotBlank(comment.getUser().getFname())) {
            holder.authorText.setText(comment.getUser().getFname());
        }
        holder.commentText.setText(comment.getText());
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_type_afi_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView dateText;
        TextView authorText;
        TextView commentText;

        CommentViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.at_afi_c_ll_main);
            dateText = (TextView) itemView.findViewById(R.id.at_afi_c_tv_date_comment);
            authorText = (TextView) itemView.findViewById(R.id.at_afi_c_tv_name_comment);
            commentText = (TextView) itemView.findViewById(R.id.at_afi_c_tv_text_comment);
            // The listener only receives the clicked view, not a position or a comment, so it has
            // to work out the item from that view.
            container.setOnClickListener(listener);
        }
    }

}
