package address;

import androidx.fragment.app.Fragment;

import com.evlerix.indiv.zarin.catering.R;

/**
 * A page of CommentActivity's pager. Its host hands it nothing, so it shows an empty page.
 */
public class AddressSummaryFragment extends Fragment {
    public AddressSummaryFragment() {
        super(R.layout.fragment_page);
    }
}
