package fragments;

import androidx.fragment.app.Fragment;

import com.evlerix.indiv.zarin.catering.R;

/**
 * Page 4 of FeedBackActivity's pager. Its host hands it nothing, so it shows an empty page.
 */
public class PageFragment4 extends Fragment {
    public PageFragment4() {
        super(R.layout.fragment_page);
    }
}
