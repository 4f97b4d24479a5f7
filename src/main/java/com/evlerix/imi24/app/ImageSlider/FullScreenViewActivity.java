/*
 * Shows gallery items in a full-screen ViewPager, opening at a chosen index. onCreate reads that
 * index and the item list from the launching Intent's extras, wraps the list in a
 * GalleryPagerAdapter and moves the pager to the index.
 */
package com.evlerix.imi24.app.ImageSlider;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.evlerix.imi24.app.activity.BaseActivity;
import com.evlerix.imi24.app.model.GalleryItem;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

import gallery.GalleryPagerAdapter;

public class FullScreenViewActivity extends BaseActivity {

    ArrayList<GalleryItem> images ;
    private ViewPager pager;
    int position;

    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view_gallery);

        pager = (ViewPager) findViewById(R.id.afv_vp_image);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Index 0 is used when the key is absent, and the field also stays 0 when there are no
            // extras at all.
            position = extras.getInt("g1", 0);
            images = (ArrayList<GalleryItem>) extras.getSerializable("g2");
            // A second key is tried when the first holds no list; if both are empty, images stays
            // null and the adapter is built with null.
            if (images == null) images = (ArrayList<GalleryItem>) extras.getSerializable("");
        }
        getSupportFragmentManager();

        GalleryPagerAdapter adapter = new GalleryPagerAdapter(FullScreenViewActivity.this, images);

        pager.setAdapter(adapter);

        // displaying selected image first
        pager.setCurrentItem(position);
    }
}
