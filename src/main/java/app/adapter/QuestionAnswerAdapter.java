/*
 * Shows question and answer pairs for an order: each QuestionItem's question text is shown as is.
 * Answers to TIME_PICKER questions are parsed as UTC "HH:mm" and reformatted with the same
 * pattern; all other answers are shown through String.valueOf.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.QuestionItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.QuestionAnswerViewHolder> {
    /**
     * The caller's list itself, not a copy; addItems appends to it.
     */
    private ArrayList<QuestionItem> items;
    private Context context;

    public QuestionAnswerAdapter(Context context, ArrayList<QuestionItem> questionItems) {
        this.context = context;
        this.items = questionItems;
    }

    /**
     * Appends the items and redraws every row.
     */
    public void addItems(ArrayList<QuestionItem> questionItems) {
        items.addAll(questionItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(QuestionAnswerViewHolder holder, int position) {
        QuestionItem questionItem = items.get(position);
        holder.questionText.setText(questionItem.getQuestion());
        // The type is compared to the enum name, so getType must not be null here.
        if (questionItem.getType().equals(AppUtils.InputType.TIME_PICKER.name())) {
            TimeZone.getDefault();
            // The stored time is read in UTC with the "HH:mm" pattern; formatDate then renders the
            // parsed Date with the same pattern.
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            java.lang.String targetPattern = "HH:mm";
            Date parsedTime = AppUtils.parseDateInZone(questionItem.getValue(), timeZone, targetPattern);
            java.lang.String formattedTime = AppUtils.formatDate(parsedTime, targetPattern);
            holder.answerText.setText(formattedTime);
        } else {
            holder.answerText.setText(String.valueOf(questionItem.getValue()));
        }
    }

    @Override
    public QuestionAnswerAdapter.QuestionAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.activity_type_question_answer_order_info, parent, false);
        return new QuestionAnswerViewHolder(root);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // viewholder
    class QuestionAnswerViewHolder extends RecyclerView.ViewHolder {
        TextView questionText, answerText;

        @SuppressLint("RestrictedApi")
        QuestionAnswerViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.qaoi_at_question);
            answerText = itemView.findViewById(R.id.qaoi_at_answer);

        }
    }
}
