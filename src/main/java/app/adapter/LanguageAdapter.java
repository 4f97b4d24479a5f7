/*
 * Lists language codes in a RecyclerView and shows a localized name for "fa", "en" and "ar". Taps
 * on a row's text are reported by position through LanguageListener. Each row has a divider,
 * hidden after the last row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    LanguageListener listener;
    private Context context;
    private ArrayList<String> languages;

    public LanguageAdapter(Context context, ArrayList<String> languages, LanguageListener listener) {
        this.context = context;
        this.listener = listener;
        this.languages = languages;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        String lang = languages.get(position);
        // Any other code sets no text, so the row keeps whatever text its view already had.
        if (lang.equals("fa")) {
            holder.languageText.setText(context.getString(R.string.lang_persian));
        } else if (lang.equals("en")) {
            holder.languageText.setText(context.getString(R.string.lang_english));
        } else if (lang.equals("ar")) {
            holder.languageText.setText(context.getString(R.string.lang_arabic));
        }

        // Hides the divider on the last row only. For example, with three codes the row at
        // position 2 has none.
        if (position == languages.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_type_lang, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView languageText;
        LinearLayout divider;
        LanguageViewHolder(View view) {
            super(view);
            languageText = view.findViewById(R.id.atl_tv_lang);
            divider = view.findViewById(R.id.atl_line);
            // Only the text view is clickable. It passes the holder's adapter position as it is at
            // the moment of the tap.
            languageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLanguageSelected(getAdapterPosition());
                }
            });

        }

    }

    public interface LanguageListener {
        void onLanguageSelected(int layoutPosition);
    }

}
