/*
 * Shows a list of comments, one row each, with the author's first name, the formatted date, the
 * text and, when present, an answer block. Taps on the like and dislike areas go to a
 * CommentActionListener. The listener receives the row's icons, counts and progress bars plus the
 * adapter position, and updates those views itself. One GregorianCalendar field is shared by every
 * bind to format dates.
 */
package app.adapter;

import android.content.Context;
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

public class CommentAdapter3 extends RecyclerView.Adapter<CommentAdapter3.CommentViewHolder>
{
    private Context context;
    ArrayList<Comment> comments;

    /**
     * Looks up each view once per inflated row. The click listeners are attached here rather than
     * in onBindViewHolder, so a recycled holder keeps a single listener and works out its row only
     * when tapped.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameText, commentText, dateText;
        TextView likeCountText,dislikeCountText;
        AppCompatImageView likeIcon, dislikeIcon,stickerImage;
        ProgressBar likeProgress, dislikeProgress;
        View dislikeClickView, likeClickView;
        View restAnswerView;
        TextView restAnswerText;

        CommentViewHolder(View v)
        {
            super(v);
            stickerImage = (AppCompatImageView) v.findViewById(R.id.cma_at_ac_iv_sticker);
            likeIcon = (AppCompatImageView) v.findViewById(R.id.cma_ac_iv_like);
            dislikeIcon = (AppCompatImageView) v.findViewById(R.id.cma_ac_iv_dislike);
            dateText = (TextView) v.findViewById(R.id.cma_at_tv_date);
            likeProgress = (ProgressBar) v.findViewById(R.id.cma_progress_like);
            dislikeProgress = (ProgressBar) v.findViewById(R.id.cma_progress_dislike);
            restAnswerText = (TextView) v.findViewById(R.id.cma_at_tv_rest_answer);
            restAnswerView = v.findViewById(R.id.cma_at_all_view_rest_answer);
            nameText = (TextView) v.findViewById(R.id.cma_at_tv_name);
            commentText = (TextView) v.findViewById(R.id.cma_at_tv_comment);
            dislikeCountText = (TextView) v.findViewById(R.id.cma_at_tv_count_dislike);
            likeCountText = (TextView) v.findViewById(R.id.cma_at_tv_count_like);
            dislikeClickView = v.findViewById(R.id.cma_click_on_dislike);
            likeClickView = v.findViewById(R.id.cma_click_on_like);

            dislikeClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it matches the row's current place even
                    // after earlier rows were added or removed. It can be RecyclerView.NO_POSITION
                    // while a layout pass is pending, and the listener gets that value as it is.
                    listener.onDislikeClicked(likeIcon,likeCountText,dislikeIcon,dislikeCountText,
                            likeProgress,dislikeProgress,getAdapterPosition());
                }
            });
            likeClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLikeClicked(likeIcon,likeCountText,dislikeIcon,dislikeCountText,
                            likeProgress,dislikeProgress,getAdapterPosition());
                }
            });

        }
    }
    // Calendar
    private GregorianCalendar calendar;

    // Listener
    CommentActionListener listener;

    /**
     * Keeps a reference to the caller's list rather than a copy, so clearItems and getItemCount
     * act directly on that list.
     */
    public CommentAdapter3(Context context, ArrayList<Comment> comments,
                           CommentActionListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.comments = comments;
        calendar = new GregorianCalendar();
    }

    /**
     * Empties the shared list in place, so the caller's list is emptied too, then asks for a full
     * redraw.
     */
    public void clearItems() {
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommentAdapter3.CommentViewHolder holder, int position)
    {
        Comment comment = comments.get(position);

        // A null first name is shown as an empty string instead of the text "null". getUser()
        // itself must return a user.
        holder.nameText.setText(comment.getUser().getFname() != null ? comment.getUser().getFname() : "");
        // The shared calendar is reset from the comment's epoch millis on every bind. This works
        // because binding runs on the main thread and formatting finishes before the next bind.
        calendar.setTimeInMillis(comment.getDate().getTime());
        holder.dateText.setText(AppUtils.dateToString(calendar));
        holder.commentText.setText(comment.getText());

        // Both branches are needed because holders are recycled. Without the GONE branch, a row
        // with no answer could still show the answer of an earlier comment.
        if (AppUtils.isNotBlank(comment.getAnswer())) {
            holder.restAnswerView.setVisibility(View.VISIBLE);
            holder.restAnswerText.setText(comment.getAnswer());
        }else {
            holder.restAnswerView.setVisibility(View.GONE);
        }
    }

    @Override
    public CommentAdapter3.CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses one layout and viewType is ignored. attachToRoot is false because
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.activity_type_comment, parent, false);
        CommentAdapter3.CommentViewHolder vh = new CommentAdapter3.CommentViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount()
    {
        return comments.size();
    }

    /**
     * Callbacks receive the row's views rather than a Comment, so the implementer owns the
     * like/dislike display and the adapter keeps no like state.
     */
    public interface CommentActionListener
    {
        void onLikeClicked(AppCompatImageView likeIcon, TextView likeCount,
                           AppCompatImageView dislikeIcon, TextView dislikeCount,
                           ProgressBar likeProgress, ProgressBar dislikeProgress, int position);

        void onDislikeClicked(AppCompatImageView likeIcon, TextView likeCount,
                              AppCompatImageView dislikeIcon, TextView dislikeCount,
                              ProgressBar likeProgress, ProgressBar dislikeProgress, int position);
    }
}
