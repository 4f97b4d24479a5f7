package fragments;

import androidx.fragment.app.Fragment;

import com.evlerix.indiv.zarin.catering.R;

/**
 * Page 2 of FeedBackActivity's pager. Its host hands it nothing, so it shows an empty page.
 */
public class PageFragment2 extends Fragment {
    public PageFragment2() {
        super(R.layout.fragment_page);
    }
}
