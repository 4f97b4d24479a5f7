package app.address;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;

/**
 * Base of the shop's product lists: their settings, ready once the fragment is attached.
 */
public class BaseFragment extends Fragment {
    SettingsStore settings;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        settings = AppUtils.settingsOrDefault(context, settings);
    }
}
