/*
 * Serves a ViewPager one FullScreenImageView per page, loading each picture with Picasso from the
 * base URL plus the item's full-image path, and removing the view when the pager destroys that
 * page.
 */
package gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evlerix.imi24.app.model.GalleryItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import widget.FullScreenImageView;

/** One zoomable full-size image per page. */
public class GalleryPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<GalleryItem> images;

    public GalleryPagerAdapter(Context context, ArrayList<GalleryItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, as instantiateItem returns it, so an identity
        // check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FullScreenImageView image = new FullScreenImageView(context);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // fit() waits until the view is measured, which the MATCH_PARENT parameters above allow;
        // the same drawable shows while loading and on failure.
        Picasso.get().load(AppUtils.getBaseUrl() + images.get(position).getFullImage()).placeholder(R.drawable.bg_not_load_image)
                .error(R.drawable.bg_not_load_image).fit().centerInside().into(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
