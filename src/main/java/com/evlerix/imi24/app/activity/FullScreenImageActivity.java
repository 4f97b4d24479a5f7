/*
 * Shows one remote image scaled to fill the screen. The path from the "s1" extra is appended to
 * AppUtils.getBaseUrl(), and Picasso loads the result into a FullScreenImageView. That view is
 * sized to the display in pixels and added to the frame layout. The same drawable serves as
 * placeholder and error image.
 */
package com.evlerix.imi24.app.activity;

import widget.FullScreenImageView;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

public class FullScreenImageActivity extends BaseActivity {


    String imagePath;

    String baseUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_veiw);
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        if (extras != null) {
            // Without extras, imagePath stays null, and the concatenation below then appends the
            // literal text null to the base URL.
            imagePath = extras.getString("s1");
        }
        baseUrl = AppUtils.getBaseUrl();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The view gets these exact pixel sizes rather than a match-parent size.
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        //Parent Layout that contains ImageView
        FrameLayout layoutMain = (FrameLayout) findViewById(R.id.frame_full_image_screen);
        FullScreenImageView img = new FullScreenImageView(this);
        //size the image view to the height and width of the screen
        FrameLayout.LayoutParams imageLayoutParam = new FrameLayout.LayoutParams(width, height);
        img.setLayoutParams(imageLayoutParam);
        //adding ImageView to parent Layout
        layoutMain.addView(img);
        String imagePrefix = baseUrl + imagePath;
        // fit() waits for the view's measured size and resizes the bitmap to it, and centerInside
        // keeps the aspect ratio so the whole image stays visible.
        Picasso.get().load(imagePrefix).placeholder(R.drawable.bg_not_load_image).error(R.drawable.bg_not_load_image).fit().centerInside().into(img);

    }


}
