/*
 * Renders a list of comments with the author's first name, a date, a sticker for the rounded
 * rating, the comment text and an optional answer block. The date format depends on the "q22"
 * preference, which is read on every bind: a value of "fa" gives a Persian short date, and any
 * other value is formatted by AppUtils.dateToString. The binds reuse one GregorianCalendar and one
 * PersianCalendar held in fields, setting their time each time before reading. Taps on like and
 * dislike go to CommentListener with both the like and the dislike views and the row position.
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

import com.evlerix.imi24.app.model.Comment;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class CommentAdapter2 extends RecyclerView.Adapter<CommentAdapter2.CommentViewHolder> {

    private Context context;

    ArrayList<Comment> comments;

    CommentListener listener;

    /**
     * The two calendars are shared mutable state. Each bind overwrites their time before
     * formatting, so no value carries over from one row to the next.
     */
    private GregorianCalendar calendar;

    private PersianCalendar persianCalendar;

    public CommentAdapter2(Context context, ArrayList<Comment> comments, CommentListener listener) {
        this.context = context;
        this.listener = listener;
        this.comments = comments;
        calendar = new GregorianCalendar();
        persianCalendar = new PersianCalendar();
    }

    public void clearItems() {
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public CommentAdapter2.CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_comment, viewGroup, false);
        return new CommentAdapter2.CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentAdapter2.CommentViewHolder commentViewHolder, int i) {

        Comment comment = comments.get(i);

        // The name text is written only when the comment has a user whose first name is not blank.
        // Otherwise the text view is not touched.
        if (comment.getUser() != null && AppUtils.isNotBlank(comment.getUser().getFname())) {
            commentViewHolder.nameText.setText(comment.getUser().getFname() != null ? comment.getUser().getFname() : "");
        }


        // The preference is looked up on every bind, so a changed setting takes effect the next
        // time a row is bound. getDate() must not be null.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences.getString("q22", "fa").equals("fa")) {
            persianCalendar.setTimeInMillis(comment.getDate().getTime());
            commentViewHolder.dateText.setText(persianCalendar.getPersianShortDate());
        } else {
            calendar.setTimeInMillis(comment.getDate().getTime());
            commentViewHolder.dateText.setText(AppUtils.dateToString(calendar));
        }


        // The rating is rounded to the nearest whole number, so 3.6 selects ic_rate4. A result
        // outside 1 to 5, such as 0, matches no case and leaves the sticker as it was.
        switch (Math.round(comment.getRate())) {
            case 1:
                commentViewHolder.stickerImage.setImageResource(R.drawable.ic_rate1);
                break;
            case 2:
                commentViewHolder.stickerImage.setImageResource(R.drawable.ic_rate2);
                break;
            case 3:
                commentViewHolder.stickerImage.setImageResource(R.drawable.ic_rate3);
                break;
            case 4:
                commentViewHolder.stickerImage.setImageResource(R.drawable.ic_rate4);
                break;
            case 5:
                commentViewHolder.stickerImage.setImageResource(R.drawable.ic_rate5);
                break;
        }

        commentViewHolder.commentText.setText(comment.getText());

        // The answer block is shown only when the answer has visible text, and it is hidden
        // otherwise, so recycled rows stay correct.
        if (AppUtils.isNotBlank(comment.getAnswer())) {
            commentViewHolder.restAnswerView.setVisibility(View.VISIBLE);
            commentViewHolder.restAnswerText.setText(comment.getAnswer());
        } else
            commentViewHolder.restAnswerView.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    class CommentViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView stickerImage;
        AppCompatImageView likeImage;
        AppCompatImageView dislikeImage;
        TextView dateText;
        ProgressBar likeProgress;
        ProgressBar dislikeProgress;
        TextView restAnswerText;
        View restAnswerView;
        TextView nameText;
        TextView commentText;
        TextView dislikeCount;
        TextView likeCount;
        View dislikeClick;
        View likeClick;

        CommentViewHolder(View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.cma_at_ac_iv_sticker);
            likeImage = itemView.findViewById(R.id.cma_ac_iv_like);
            dislikeImage = itemView.findViewById(R.id.cma_ac_iv_dislike);
            dateText = itemView.findViewById(R.id.cma_at_tv_date);
            likeProgress = itemView.findViewById(R.id.cma_progress_like);
            dislikeProgress = itemView.findViewById(R.id.cma_progress_dislike);
            restAnswerText = itemView.findViewById(R.id.cma_at_tv_rest_answer);
            restAnswerView = itemView.findViewById(R.id.cma_at_all_view_rest_answer);
            nameText = itemView.findViewById(R.id.cma_at_tv_name);
            commentText = itemView.findViewById(R.id.cma_at_tv_comment);
            dislikeCount = itemView.findViewById(R.id.cma_at_tv_count_dislike);
            likeCount = itemView.findViewById(R.id.cma_at_tv_count_like);
            dislikeClick = itemView.findViewById(R.id.cma_click_on_dislike);
            likeClick = itemView.findViewById(R.id.cma_click_on_like);

            dislikeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the like and the dislike views are passed for either tap, so the
                    // handler can update both counters, for example when a vote moves from one to
                    // the other.
                    listener.onDislikeClick(likeImage, likeCount, dislikeImage, dislikeCount, likeProgress, dislikeProgress, getAdapterPosition());
                }
            });
            likeClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onLikeClick(likeImage, likeCount, dislikeImage, dislikeCount, likeProgress, dislikeProgress, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Both methods take the same arguments and differ only in which tap triggered them.
     */
    public interface CommentListener {
        void onLikeClick(AppCompatImageView likeImage, TextView likeCountText, AppCompatImageView dislikeImage, TextView dislikeCountText, ProgressBar likeProgress, ProgressBar dislikeProgress, int adapterPosition);
        void onDislikeClick(AppCompatImageView likeImage, TextView likeCountText, AppCompatImageView dislikeImage, TextView dislikeCountText, ProgressBar likeProgress, ProgressBar dislikeProgress, int adapterPosition);
    }
}
