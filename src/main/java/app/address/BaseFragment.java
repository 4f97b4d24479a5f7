package app.address;

import androidx.fragment.app.Fragment;

import com.evlerix.imi24.app.utils.SettingsStore;

/**
 * Base of the shop's product lists; each subclass sets its settings in onAttach.
 */
public class BaseFragment extends Fragment {
    SettingsStore settings;
}
