/*
 * Lists answered questions as "question:" followed by the answer. TIME_PICKER answers are prefixed
 * with today's date, parsed as UTC and formatted as HH:mm. DATE_PICKER answers are parsed as
 * yyyy-MM-dd and shown as a Persian short date when the language is "fa", or through
 * AppUtils.dateToString otherwise. Answers of every other type are shown as they are stored. The
 * language is read once, when the adapter is built.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.QuestionItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {
    ArrayList<QuestionItem> questions;
    String language;
    private Context context;
    private PersianCalendar persianDateFormatter;
    private GregorianCalendar gregorianCalendar;

    public QuestionAdapter(Context context, ArrayList<QuestionItem> questions) {
        this.context = context;
        this.questions = questions;
        persianDateFormatter = new PersianCalendar();
        gregorianCalendar = new GregorianCalendar();
        language = AppUtils.getLanguage(context);
    }

    /**
     * Appends rather than replaces. clearQuestions empties the list first when a full reload is
     * wanted.
     */
    public void addQuestions(ArrayList<QuestionItem> questions) {
        this.questions.addAll(questions);
        notifyDataSetChanged();
    }

    public void clearQuestions() {
        questions.clear();
        notifyDataSetChanged();
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adaptor_item_question_in_details, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        QuestionItem question = questions.get(position);
        // The colon is added in code, so the stored question text holds none.
        holder.questionText.setText(question.getQuestion() + ":");

        if (question.getType().equals(AppUtils.InputType.TIME_PICKER.name())) {
            // The stored time has no date part, so today's date is prefixed to match the
            // "yyyy-MM-dd HH:mm" pattern. For example, a stored value of "14:30" becomes "<today>
            // 14:30". This date string uses the device's default locale and time zone.
            String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            TimeZone.getDefault();
            TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

            Date parsedDate = AppUtils.parseDateInZone(todayDate + " " + question.getValue(),
                    utcTimeZone, "yyyy-MM-dd HH:mm");

            String formattedTime = AppUtils.formatDate(parsedDate, "HH:mm");
            holder.answerText.setText(formattedTime);
        } else {
            // For DATE_PICKER questions this raw value is written first and then replaced by the
            // formatted date below.
            holder.answerText.setText(question.getValue());
        }

        // This is a separate check, not an else-if. A date answer falls through the branch above
        // and is then overwritten here.
        if (question.getType().equals(AppUtils.InputType.DATE_PICKER.name())) {
            Date date = AppUtils.parseDate(question.getValue(), "yyyy-MM-dd");
            // Unlike the comment list, the language is not re-read on each bind, so a language
            // change needs a new adapter.
            if (language.equals("fa")) {
                persianDateFormatter.setTimeInMillis(date.getTime());
                holder.answerText.setText(persianDateFormatter.getPersianShortDate());
            } else {
                gregorianCalendar.setTimeInMillis(date.getTime());
                holder.answerText.setText(AppUtils.dateToString(gregorianCalendar));
            }
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionText;
        TextView answerText;

        QuestionViewHolder(View itemView) {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.diqia_tv_question);
            answerText = (TextView) itemView.findViewById(R.id.diqia_tv_answer);
        }
    }
}
