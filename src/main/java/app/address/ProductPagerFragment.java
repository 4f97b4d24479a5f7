/*
 * Hosts a tabbed pager of SubProductFragment pages, one for each entry in MainActivity.categories,
 * plus a shared CartListener that keeps product quantities in step across pages. onViewCreated
 * builds the listener first, then looks up the views, then fills the adapter, so every page
 * created in setupPager receives a non-null listener. The pager and the listener are static, which
 * lets selectCurrentProduct move to MainActivity.selectedCategoryId from outside any instance. In
 * right-to-left layouts the categories are added in reverse, so tab positions are mirrored.
 */
package app.address;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.evlerix.imi24.app.activity.MainActivity;
import app.adapter.FragmentTabAdapter;
import com.evlerix.imi24.app.model.CartListener;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

public class ProductPagerFragment extends BaseFragment {
    private SmartTabLayout tabLayout;
    /**
     * Static so that the static selectCurrentProduct can post to it. It holds the pager of
     * whichever instance last ran initViews.
     */
    private static ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;

    /**
     * Replaces the static listener each time a view is created. Pages built earlier keep the old
     * instance until setCartListener is called on them again.
     */
    public void createListener() {
        productListener = new CartListener() {
            @Override
            public void refreshLists() {
                // Null-checked because onResume may fire before any adapter has pages.
                if (pagerAdapter != null) {
                    for (int i = 0; i < pagerAdapter.getTabIds().size(); i++) {
                        pagerAdapter.getItem(i).refreshList();
                    }
                }
            }

            @Override
            public void updateObserverViewAndValue(int romCatId, int proId, int qty) {
                Log.e("ppariyjhghj", "updateObserverViewAndValue:");
                for (int k = 0; k < pagerAdapter.getTabIds().size(); k++) {
                    if (pagerAdapter.getTabIds().get(k) == 0) {
                        if (pagerAdapter.getItem(k).getItems() != null) {
                            // Re-attaches the current listener, which a later createListener call
                            // may have replaced since the page was built.
                            pagerAdapter.getItem(k).setCartListener(productListener);
                            for (int p = 0; p < pagerAdapter.getItem(k).getItems().size(); p++) {
                                if (pagerAdapter.getItem(k).getItems().get(p).getProductId() == proId) {
                                    pagerAdapter.getItem(k).getItems().get(p).setCount(qty);
                                }
                            }
                            pagerAdapter.getItem(k).refreshList();
                        }
                    } else if (pagerAdapter.getTabIds().get(k) == romCatId) {
                        if (pagerAdapter.getItem(k).getItems() != null) {
                            pagerAdapter.getItem(k).setCartListener(productListener);
                            for (int p = 0; p < pagerAdapter.getItem(k).getItems().size(); p++) {
                                if (pagerAdapter.getItem(k).getItems().get(p).getProductId() == proId) {
                                    pagerAdapter.getItem(k).getItems().get(p).setCount(qty);
                                }
                            }
                            pagerAdapter.getItem(k).refreshList();
                        }
                    }
                }
            }

            @Override
            public void updateCategoryItem(int romCatId, int proId, int qty) {
                    for (int k = 0; k < pagerAdapter.getTabIds().size(); k++) {

                        if (pagerAdapter.getTabIds().get(k) == romCatId) {
                            if (pagerAdapter.getItem(k).getItems() != null) {
                                pagerAdapter.getItem(k).refreshList();
                                for (int p = 0; p < pagerAdapter.getItem(k).getItems().size(); p++) {
                                    if (pagerAdapter.getItem(k).getItems().get(p).getProductId() == proId) {
                                        pagerAdapter.getItem(k).getItems().get(p).setCount(qty);
                                    }
                                }
                            }
                        }
                    }
            }

            @Override
            public void updateDefaultTabItem(int proId, int qty) {
                    // the tab with id -1 is updated independently of the category
                    for (int k = 0; k < pagerAdapter.getTabIds().size(); k++) {

                        if (pagerAdapter.getTabIds().get(k) == -1) {
                            if (pagerAdapter.getItem(k).getItems() != null) {
                                pagerAdapter.getItem(k).refreshList();
                                for (int p = 0; p < pagerAdapter.getItem(k).getItems().size(); p++) {
                                    if (pagerAdapter.getItem(k).getItems().get(p).getProductId() == proId) {
                                        pagerAdapter.getItem(k).getItems().get(p).setCount(qty);
                                    }
                                }
                            }
                        }
                    }
            }
        };
    }

    /**
     * Runs on every onViewCreated, so each new view gets exactly one inflated tab_bg inside the
     * tab container.
     */
    private void initViews(View view) {
        ViewGroup linearLayout = view.findViewById(R.id.tab);
        linearLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.tab_bg, linearLayout, false));

        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.viewpagertab);
    }

    /**
     * The adapter is built in onCreate and survives view re-creation, so pages are added only
     * while it is still empty. Later calls only reattach it to the new pager and tab strip.
     */
    private void setupPager() {
        // Guards against a call before onCreate has created the adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        }

        if (pagerAdapter.getCount() == 0) {

            // Without a context no pages are added, but the adapter is still attached to the pager
            // below.
            if (getContext() != null) {
                if (AppUtils.isRtl(getContext())) {
                    // Adds categories from last to first, so category i sits at position size-1-i.
                    // With 3 categories, category 0 ends up at tab 2.
                    for (int i = (MainActivity.categories.size() - 1); i >= 0; i--) {
                        SubProductFragment frag = new SubProductFragment();
                        Bundle bundle = new Bundle();
                        frag.setCartListener(productListener);
                        // Each page is given its category's list index (q77), its id (q9) and its
                        // view type (q14). The index is i in both branches, whatever position the
                        // page gets.
                        bundle.putSerializable("q77", i);
                        bundle.putSerializable("q9", MainActivity.categories.get(i).getCategoryId());
                        bundle.putInt("q14", MainActivity.categories.get(i).getViewType());
                        frag.setArguments(bundle);
                        pagerAdapter.addFragment(frag, MainActivity.categories.get(i).getTitle(), MainActivity.categories.get(i).getCategoryId());
                    }
                } else {
                    for (int i = 0; i < MainActivity.categories.size(); i++) {
                        SubProductFragment frag = new SubProductFragment();
                        Bundle bundle = new Bundle();
                        frag.setCartListener(productListener);
                        bundle.putSerializable("q77", i);
                        bundle.putSerializable("q9", MainActivity.categories.get(i).getCategoryId());
                        bundle.putInt("q14", MainActivity.categories.get(i).getViewType());
                        frag.setArguments(bundle);
                        pagerAdapter.addFragment(frag, MainActivity.categories.get(i).getTitle(), MainActivity.categories.get(i).getCategoryId());
                    }
                }
            }

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            // A selected category id other than -1 takes priority over the default first tab.
            if (MainActivity.selectedCategoryId != -1) {
                selectCurrentProduct();
            } else {
                if (AppUtils.isRtl(getContext())) {
                    // categories.size() is one past the last page. ViewPager clamps it to the last
                    // page, which in RTL holds category 0.
                    viewPager.setCurrentItem(MainActivity.categories.size());
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        } else {

            // A refill keeps the existing pages and applies the same tab selection rules as the
            // first fill.
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            if (MainActivity.selectedCategoryId != -1) {
                selectCurrentProduct();
            } else {
                if (AppUtils.isRtl(viewPager.getContext())) {
                    viewPager.setCurrentItem(MainActivity.categories.size());
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Posted to the pager so it runs on a later pass of the UI thread's queue, after the adapter
     * is attached. It picks the first category whose id equals selectedCategoryId and mirrors its
     * index the same way setupPager does: index 1 of 4 becomes tab 2 in RTL. If nothing matches,
     * the page is left as is. If no pager exists yet, nothing happens.
     */
    public static void selectCurrentProduct() {
        if (viewPager != null)
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < MainActivity.categories.size(); i++) {
                        if (MainActivity.categories.get(i).getCategoryId() == MainActivity.selectedCategoryId) {
                            viewPager.setCurrentItem(AppUtils.isRtl(viewPager.getContext()) ? MainActivity.categories.size() - 1 - i : i);
                            break;
                        }
                    }
                }
            });
    }

    /**
     * Shared across instances and replaced by each createListener call; getProductListener returns
     * whichever one is current.
     */
    public static CartListener productListener;

    public CartListener getProductListener() {
        return productListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One adapter per fragment instance, tied to the child fragment manager, so pages are kept
        // across view re-creation.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_several_product, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every page each time the fragment returns to the foreground, once a listener
        // exists.
        if (productListener != null) {
            productListener.refreshLists();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createListener();
        initViews(view);
        setupPager();
    }

}
