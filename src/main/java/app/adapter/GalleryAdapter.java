/*
 * Shows a gallery screen as a single RecyclerView. Position 0 is an auto-cycling image slider of
 * the latest images, and each later position shows one section as a titled horizontal row backed
 * by its own GalleryAdapter3. Tapping a slide opens FullScreenViewActivity with the slide index
 * and the whole image list. The "more" text on a section row opens GalleryInfoItemActivity for
 * that section's id. Section rows are offset by one in every lookup because the slider takes
 * position 0.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.evlerix.imi24.app.ImageSlider.FullScreenViewActivity;
import com.evlerix.imi24.app.activity.GalleryInfoItemActivity;
import com.evlerix.imi24.app.model.GalleryItem;
import com.evlerix.imi24.app.model.GallerySection;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import com.daimajia.slider.library.Transformers.BaseTransformer;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> implements
        BaseSliderView.OnSliderClickListener
{
    private Context context;
    /**
     * Rounded-corner transformation sized from the radius_corner dimension, with a margin of 0.
     */
    RoundedCornersTransformation cornerTransform;

    ArrayList<GalleryItem> images;
    ArrayList<GallerySection> sections;

    // Image URL
    String imageBaseUrl;

    String language;

    GalleryListener listener;

    /**
     * One holder class serves both layouts. findViewById returns null for ids missing from the
     * inflated layout, so slider fields are null on section rows and section fields are null on
     * the slider row.
     */
    class GalleryViewHolder extends RecyclerView.ViewHolder {
        SliderLayout slider;
        RecyclerView recyclerView;
        TextView titleText, sliderTitleText;
        TextView moreText;
        LinearLayout allItemsLayout;
        /**
         * Remembers the page listener attached on the last bind so it can be removed before a new
         * one is added.
         */
        ViewPagerEx.OnPageChangeListener pageListener;

        GalleryViewHolder(View view) {
            super(view);
            recyclerView= (RecyclerView) view.findViewById(R.id.atig_recycler_item_gallery);
            moreText = (TextView) view.findViewById(R.id.atig_tx_more);
            titleText = (TextView) view.findViewById(R.id.atig_tx_title_item);
            slider = (SliderLayout) view.findViewById(R.id.ag_slider);
            sliderTitleText = (TextView) view.findViewById(R.id.ag_tx_title_slider);
            allItemsLayout = (LinearLayout) view.findViewById(R.id.atig_ll_all_item);

            // Only the item layout has the "more" button
            if (moreText != null) {
                moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, GalleryInfoItemActivity.class);
                        // Subtracts one for the slider row: a tap on adapter position 3 opens
                        // sections.get(2).
                        intent.putExtra("", sections.get(getAdapterPosition()-1).getId());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Keeps references to the caller's lists, not copies, so clearItems empties the caller's
     * section list.
     */
    public GalleryAdapter(Context context, ArrayList<GallerySection> sections,
                          ArrayList<GalleryItem> images, GalleryListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.sections = sections;
        this.images = images;

        cornerTransform = new RoundedCornersTransformation(
                (int) context.getResources().getDimension(R.dimen.radius_corner), 0);

        // System language
        SharedPreferences settings = PreferenceManager.
                getDefaultSharedPreferences(this.context);
        language = settings.getString("q22", "fa");
        // Base URL that is prefixed to every relative image path, for example imageBaseUrl +
        // getImage().
        imageBaseUrl = AppUtils.getBaseUrl();
    }

    @Override
    public void onBindViewHolder(GalleryAdapter.GalleryViewHolder holder, int position)
    {
        // Position 0 is always the slider, matching the view type 2 returned by getItemViewType.
        if(position==0){
            holder.sliderTitleText.setText(context.getString(R.string.last_photo));
            // When AppUtils.isNotEmpty reports false, the field is replaced with a new empty list.
            // The loop and size checks then work on a real list, and onSliderClick later passes
            // that same list.
            if (!AppUtils.isNotEmpty(images)) {
                images= new ArrayList<>();
            }
            // Existing slides are removed first, so rebinding the recycled slider row does not
            // duplicate them.
            holder.slider.removeAllSliders();
            for (int i = 0; i < images.size(); i++) {
                DefaultSliderView imageRequestBuilder = new DefaultSliderView(
                        context);
                imageRequestBuilder.setPicasso(com.squareup.picasso.Picasso.get());
                imageRequestBuilder
                        .description(images.get(i).getTitle())
                        .image(imageBaseUrl + images.get(i).getImage())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(this);
                Bundle bundle = new Bundle();
                // Each slide's bundle carries its full-size image URL under "extra" and its index
                // under "g1". onSliderClick reads the index back to choose the starting image.
                bundle.putString("extra", imageBaseUrl + images.get(i).getFullImage());
                imageRequestBuilder.bundle(bundle);
                imageRequestBuilder.getBundle().putInt("g1", i);
                holder.slider.addSlider(imageRequestBuilder);
            }
            ViewPagerEx.OnPageChangeListener listener = new ViewPagerEx.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    AppUtils.isNotBlank(images.get(position).getTitle());
                }
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                @Override
                public void onPageScrollStateChanged(int state) {}
            };
            holder.slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            holder.slider.startAutoCycle();
            // Each slide stays for 6000 ms before the slider moves on.
            holder.slider.setDuration(6000);
            // Removing the previous listener first keeps only one page listener per holder across
            // repeated binds.
            if (holder.pageListener != null) {
                holder.slider.removeOnPageChangeListener(holder.pageListener);
            }
            holder.pageListener = listener;
            holder.slider.addOnPageChangeListener(listener);
            holder.slider.getPagerIndicator().setDefaultIndicatorColor(Color.WHITE, Color.parseColor("#C1C1C1"));
            holder.slider.setPresetIndicator(SliderLayout.PresetIndicators.Left_Bottom);
            // With zero or one image, the Accordion transformer set above is replaced by one whose
            // onTransform does nothing, so a lone slide is not animated.
            if (images.size() < 2) {
                holder.slider.setPagerTransformer(false, new BaseTransformer() {
                    @Override
                    protected void onTransform(View view, float position) {}
                });
            }
        }
        else {

            // Section rows map to sections.get(position - 1), for example position 1 to the first
            // section.
            GallerySection section = sections.get(position-1);
            // A section with no items is hidden with GONE. Both branches are needed because
            // recycled rows may have been hidden or shown before.
            if (AppUtils.isNotEmpty(section.getItems()))
            {
                //all view
                holder.allItemsLayout.setVisibility(View.VISIBLE);
                // A new child adapter and a new horizontal LinearLayoutManager are created on
                // every bind of a section row.
                holder.recyclerView.setAdapter(new GalleryAdapter3(context,section.getItems(),false,0));
                LinearLayoutManager lm = new LinearLayoutManager(
                        context, RecyclerView.HORIZONTAL, false);
                holder.recyclerView.setHasFixedSize(true);
                holder.recyclerView.setLayoutManager(lm);
                holder.titleText.setText(section.getTitle());

            }
            else
            {
                holder.allItemsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public GalleryAdapter.GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v;
        // View type 2 marks the slider row. Every other value inflates the section row layout,
        // which is the only one with the "more" button.
        if (viewType == 2)
        {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.activity_slider_gallery, parent, false);
            GalleryAdapter.GalleryViewHolder vh = new GalleryAdapter.GalleryViewHolder(v);
            return vh;
        }
        else
        {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.activity_item_gallery, parent, false);
            GalleryAdapter.GalleryViewHolder vh = new GalleryAdapter.GalleryViewHolder(v);
            return vh;

        }
    }

    @Override
    public void onSliderClick(BaseSliderView _request)
    {
        // Starts the full-screen viewer at the tapped slide's "g1" index, falling back to 0, and
        // passes the whole current image list under "g2".
        Intent intent = new Intent(context, FullScreenViewActivity.class);
        intent.putExtra("g1", _request.getBundle().getInt("g1", 0));
        intent.putExtra("g2", images);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount()
    {
        // One extra row for the slider. With null sections only the slider row is shown.
        return sections != null ? sections.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == 0)
            return 2;
        else
            return 1;
    }

    public interface GalleryListener
    {
    }

    /**
     * Clears sections only. The count falls to 1 and the slider row stays, with the image list
     * untouched.
     */
    public void clearItems() {
        sections.clear();
        notifyDataSetChanged();
    }

}
