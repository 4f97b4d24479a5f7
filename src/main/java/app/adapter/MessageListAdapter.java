/*
 * Shows a list of MessageItem rows, each with a title, an HTML-rendered body and a date. The
 * adapter keeps the list passed to its constructor, so clearItems empties the caller's own list
 * and then redraws. Each row's click area reports the tapped view and its current adapter position
 * to the listener given at construction. Dates are formatted on each bind through one of two
 * shared calendar objects, chosen by the stored language preference.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.MessageItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {

    /**
     * Shared by every non-"fa" bind; setTimeInMillis overwrites it each time, so no state carries
     * over from one row to the next.
     */
    private GregorianCalendar calendar;

    /**
     * Shared in the same way by every "fa" bind.
     */
    private PersianCalendar persianCalendar;

    private Context context;
    ArrayList<MessageItem> messages;
    OnMessageClickListener listener;
    String language;

    /**
     * Callback for row taps; position is the adapter position read when the tap happens.
     */
    public interface OnMessageClickListener {
        void onMessageClick(View view, int position);
    }

    public MessageListAdapter(Context context, ArrayList<MessageItem> messages, OnMessageClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.messages = messages;

        calendar = new GregorianCalendar();

        persianCalendar = new PersianCalendar();

        language = PreferenceManager.getDefaultSharedPreferences(context).getString("q22", "fa");

    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        View clickArea; //clickable area of item layout

        TextView dateText, titleText, bodyText;


        MessageViewHolder(View itemView) {
            super(itemView);

            clickArea = itemView.findViewById(R.id.mea_click_item);
            dateText = (TextView) itemView.findViewById(R.id.mea_tv_text_date);
            titleText = (TextView) itemView.findViewById(R.id.mea_tv_text_title);
            bodyText = (TextView) itemView.findViewById(R.id.mea_tv_text_body);


            // The listener is attached once per holder, not on each bind, so getAdapterPosition is
            // read at tap time and follows whichever row the holder is showing then.
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMessageClick(v, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Clears the list passed to the constructor itself, so the caller's reference is emptied too.
     */
    public void clearItems() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageItem message = messages.get(position);
        // Blank content sets an empty body, so a recycled holder does not keep the previous row's
        // text.
        if (AppUtils.isNotBlank(message.getContent())) {
            // From API 24 the overload with flags is used; FROM_HTML_MODE_LEGACY keeps the parsing
            // of the single-argument call used on older levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.bodyText.setText(Html.fromHtml(message.getContent(), Html.FROM_HTML_MODE_LEGACY));

            } else {
                holder.bodyText.setText(Html.fromHtml(message.getContent()));
            }
        } else {
            holder.bodyText.setText("");
        }

        holder.titleText.setText(message.getTitle());

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference is read again on each bind, so a language change applies to rows bound
        // after it. Values other than "fa" show the Gregorian date, and getDate()
        // must be non-null in both branches.
        if (sharedPreferences.getString("q22", "fa").equals("fa")) {

            // Both branches load the message date as epoch milliseconds into the shared calendar
            // before formatting it.
            persianCalendar.setTimeInMillis(message.getDate().getTime());
            holder.dateText.setText(persianCalendar.getPersianShortDate());
        } else {
            calendar.setTimeInMillis(message.getDate().getTime());
            holder.dateText.setText(AppUtils.dateToString(calendar));
        }

    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_message, parent, false);
        return new MessageViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
