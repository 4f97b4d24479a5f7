/*
 * Lists settings rows, each showing a name and an icon plus either a navigation arrow (viewType 0)
 * or a switch (any other viewType). Tapping a type-0 row reports it through onSettingClick, while
 * tapping any other row flips its switch, whose change listener then reports onSwitchToggle. Every
 * switch row reads its state from the same stored setting, under SETTING with key q39 and default
 * true. That value is used both when a row is bound and when deciding whether a change is new.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.SettingItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    SettingsActionListener listener;
    ArrayList<SettingItem> settings;
    SettingsStore preferences;

    public SettingsAdapter(Context context, ArrayList<SettingItem> settings, SettingsActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.settings = settings;
        // The preferences field is still null at this point, so null is what gets passed in, and
        // the store comes wholly from settingsOrDefault.
        this.preferences = AppUtils.settingsOrDefault(context, preferences);
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates SettingsViewHolder.
        final SettingsViewHolder holder_ = (SettingsViewHolder) holder;
        holder_.bind(settings.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adaptor_setting, parent, false);
        return new SettingsViewHolder(view);
    }

    public interface SettingsActionListener {
        void onSettingClick(int pos, SettingItem item);

        void onSwitchToggle(boolean isChecked, SettingItem item);
    }

    class SettingsViewHolder extends RecyclerView.ViewHolder {
        View itemRow;
        AppCompatImageView arrowIcon;
        AppCompatImageView settingIcon;
        TextView nameText;
        SwitchCompat toggle;


        SettingsViewHolder(View itemView) {
            super(itemView);

            arrowIcon = itemView.findViewById(R.id.sra_iv_arrow);
            settingIcon = itemView.findViewById(R.id.sra_iv_item);
            nameText = itemView.findViewById(R.id.sra_tv_name);
            itemRow = itemView.findViewById(R.id.sra_ll_all_item);
            toggle = itemView.findViewById(R.id.sra_sc_notif);

            // The item is fetched by the current adapter position at click time, so a recycled
            // holder acts on the item it now shows.
            itemRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // type 0 opens the setting, any other type flips the switch
                    if (settings.get(getAdapterPosition()).viewType == 0)
                        listener.onSettingClick(getAdapterPosition(), settings.get(getAdapterPosition()));
                    else
                        toggle.setChecked(!toggle.isChecked());
                }
            });

            // bind sets the switch to the stored value, which can also fire this listener. Because
            // that value equals the stored one, the comparison keeps binding from reporting a
            // toggle. Example: stored true, the user turns the switch off, isChecked false differs
            // from true, so onSwitchToggle fires.
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // only report changes that differ from the stored value
                    if (isChecked != AppUtils.toBoolean(preferences.getSetting(SettingsStore.SettingKey.SETTING, "q39", "true")))
                        listener.onSwitchToggle(isChecked, settings.get(getAdapterPosition()));
                }
            });
        }

        public void bind(SettingItem item) {
            nameText.setText(item.name);

            if (item.viewType == 0) {
                arrowIcon.setVisibility(View.VISIBLE);
                toggle.setVisibility(View.GONE);
            } else {
                arrowIcon.setVisibility(View.GONE);
                toggle.setVisibility(View.VISIBLE);
                // The switch state comes from the single q39 setting, not from the item, so every
                // switch row shows the same value.
                toggle.setChecked(AppUtils.toBoolean(preferences.getSetting(SettingsStore.SettingKey.SETTING, "q39", "true")));
            }


            settingIcon.setImageResource(item.icon);
        }
    }
}
