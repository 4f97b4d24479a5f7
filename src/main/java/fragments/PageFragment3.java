package fragments;

import androidx.fragment.app.Fragment;

import com.evlerix.indiv.zarin.catering.R;

/**
 * Page 3 of FeedBackActivity's pager. Its host hands it nothing, so it shows an empty page.
 */
public class PageFragment3 extends Fragment {
    public PageFragment3() {
        super(R.layout.fragment_page);
    }
}
