package fragments;

import androidx.fragment.app.Fragment;

import com.evlerix.indiv.zarin.catering.R;

/**
 * Page 1 of FeedBackActivity's pager. Its host hands it nothing, so it shows an empty page.
 */
public class PageFragment1 extends Fragment {
    public PageFragment1() {
        super(R.layout.fragment_page);
    }
}
