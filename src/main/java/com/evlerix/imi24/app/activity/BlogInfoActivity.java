/*
 * Shows one blog post loaded from the server in encrypted form. onCreate sets the layout and calls
 * init, which reads the intent extras and preferences, binds the views, sizes the slider as a
 * square and starts loadBlog. loadBlog serializes a BlogRequest to JSON, encrypts it with a
 * freshly generated token as key, encrypts the token under a second key, and posts both Base64
 * parts. BlogLoadCallback receives the reply, stores it in blogResponse and calls showBlog, which
 * fills the text views, formats the date and adds one slider page per gallery item. Tapping a page
 * opens a full-screen image viewer or a video player.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.evlerix.imi24.app.ImageSlider.FullScreenViewActivity;
import com.evlerix.imi24.app.model.Blog;
import com.evlerix.imi24.app.model.BlogRequest;
import com.evlerix.imi24.app.model.BlogResponse2;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class BlogInfoActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener  {

    /*membber*/
    String userToken;
    /**
     * Both ids stay -1 when the activity starts without extras, and blogId is then passed to
     * loadBlog as -1.
     */
    public int extraCategoryId = -1;
    public int blogId     = -1;
    /**
     * Dimension in pixels, subtracted twice from the screen width to size the slider.
     */
    private float imageSize;
    /**
     * Read from the "width" preference, falling back to 125 when nothing is stored.
     */
    private int screenWidth;
    private GregorianCalendar calendar;
    private PersianCalendar persianDate;
    String baseUrl;

    /*member resource*/
    TextView         writerText, dateText, titleText, descriptionText, categoryText;
    LinearLayout     clickLayout;
    ProgressBar      progressBar2,progressViewBar;
    /**
     * Set by BlogLoadCallback before showBlog runs; the slide click listeners read gallery items
     * from it rather than from showBlog's argument.
     */
    BlogResponse2 blogResponse;

    /*slider*/
    private SliderLayout sliderLayout;

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            this.extraCategoryId = bundle.getInt("",-1);
            this.blogId    = bundle.getInt("",-1);
        }

        AppUtils.settingsOrDefault(this,null);
        imageSize       = getResources().getDimension(R.dimen.fsp_card_view_image_single_product);

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BlogInfoActivity.this);
        screenWidth = pref.getInt("width", 125);

        calendar      = new GregorianCalendar();
        persianDate   = new PersianCalendar();
        userToken = pref.getString("","");

        progressBar2    = (ProgressBar) findViewById(R.id.progress);
        progressViewBar = (ProgressBar) findViewById(R.id.progress_view);
        progressFrame   = (FrameLayout) findViewById(R.id.frame_progress);
        writerText      = (TextView) findViewById(R.id.abi_tv_name_writer);
        dateText        = (TextView) findViewById(R.id.abi_tv_date_blog);
        titleText       = (TextView) findViewById(R.id.abi_tv_title_blog);
        descriptionText = (TextView) findViewById(R.id.abi_tv_description_blog);
        sliderLayout    = (SliderLayout) findViewById(R.id.abi_slider_blog);
        categoryText    = (TextView) findViewById(R.id.abi_tv_name_category);
        clickLayout     = (LinearLayout) findViewById(R.id.abi_all_item_click);

        clickLayout.setVisibility(View.GONE);
        // The cast applies before the doubling, so a width of 1080 and an imageSize of 48.5 give
        // 1080 - 48*2 = 984 for both sides.
        sliderLayout.getLayoutParams().height = screenWidth - ((int) imageSize *2);
        sliderLayout.getLayoutParams().width  = screenWidth - ((int) imageSize *2);

        AppUtils.setClickNothing(progressFrame);
        // Loading starts out hidden here and is shown again by loadBlog.
        AppUtils.hideLoading(BlogInfoActivity.this,progressFrame,progressBar2);

        // Every view must be bound before this call, because the callback and showBlog use them.
        loadBlog(BlogInfoActivity.this,this.blogId);
    }

    /**
     * Also called again by RetryClickListener with the same context and id after a network
     * failure; prefs is created here only if it is still null.
     */
    final void loadBlog(Context context,int idBlog) {
        if (prefs == null) {
            prefs = new SettingsStore(context);
        }

        AppUtils.showLoading(context,progressFrame,progressBar2);

        CipherKeys keys = null;
        String privateKey = "";
        // Any exception during key derivation is only printed, and the request is still built with
        // whatever keys holds.
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            privateKey   = keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");

        } catch (Exception e) {
            e.printStackTrace();
        }

        Cipher aes = new Cipher(keys);

        String token = AppUtils.generateToken(context);
        BlogRequest req = new BlogRequest(prefs);
        req.setBlogId(idBlog);

        String reqJson = AppUtils.gsonDateTime().toJson(req);

        // The token is the key for the payload, and the same cipher and token go to the callback,
        // which sets this key again to decrypt the reply.
        aes.setKey(token);
        final byte[] encReq     = aes.encrypt(reqJson);
        String encReqStr        = Base64.encodeToString(encReq, Base64.NO_WRAP);

        // The payload must be encrypted before this key change, since the next encrypt call uses
        // the new key for the token itself.
        aes.setKey("");


        final byte[] encToken = aes.encrypt(token);
        String encTokenStr = Base64.encodeToString(encToken, Base64.NO_WRAP);

        // Payload comes first and the encrypted token second in the parts list.
        ArrayList<String> requestStringList = new ArrayList<>();
        requestStringList.add(encReqStr);
        requestStringList.add(encTokenStr);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(requestStringList);
        AppUtils.gsonDateTime().toJson(encryptedRequest);
        GeocodingClient client = new GeocodingClient(AppUtils.getApiUrl());
        // privateKey is passed as the URL argument; the callback receives the cipher, the token
        // and idBlog so it can decrypt the reply and retry.
        client.getService().postToUrl(privateKey, encryptedRequest).enqueue(new BlogLoadCallback(this,context,aes,token,idBlog));

    }

    /**
     * Runs only after a successful reply; the content layout hidden in init becomes visible here.
     */
    final void showBlog(final Blog blog) {
        clickLayout.setVisibility(View.VISIBLE);

        baseUrl = AppUtils.getBaseUrl();
        writerText.setText(blog.getWriter().getFname() +" "+blog.getWriter().getLname());
        titleText.setText(blog.getTitle());
        // API 24 and above use the compact-mode overload; older versions use the single-argument
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionText.setText(Html.fromHtml(blog.getDescription(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            descriptionText.setText(Html.fromHtml(blog.getDescription()));
        }
        categoryText.setText(String.format(AppUtils.currentLocale(this),getString(R.string.category),blog.getCategory().getTitle()));

        /*date*/
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Depending on a stored preference the date shows as a Persian short date or, under a
        // second check, as a Gregorian string; when neither check matches, dateText keeps its text
        // from the layout.
        if (pref.getString("","").equals("")) {
            persianDate.setTimeInMillis( blog.getDate().getTime());
            dateText.setText( persianDate.getPersianShortDate());
        } else {
            if (pref.getString("","").equals("")) {
                calendar.setTimeInMillis(blog.getDate().getTime());
                dateText.setText( AppUtils.dateToString(calendar));
            }
        }
        for (int i= 0 ; i < blog.getGalleryItems().size(); i++){
            BaseSliderView imageRequest = new DefaultSliderView( this);
            imageRequest.setPicasso(com.squareup.picasso.Picasso.get());
            // Copied into a final local so each listener remembers its own slide index.
            final int position = i;
            imageRequest.description("")
                    .image(baseUrl + blog.getGalleryItems().get(i).getImage())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView baseSliderView)
                {
                    // Any gallery item whose type is not the IMAGE name is treated as a video, and
                    // its path is built from baseUrl plus the item's video path.
                    if( blog.getGalleryItems().get(position).getType().equals(AppUtils.MediaKind.IMAGE.name()) ) {
                        final Intent fullScreenActivityIntent = new Intent(BlogInfoActivity.this, FullScreenViewActivity.class);
                        fullScreenActivityIntent.putExtra("", baseSliderView.getBundle().getInt("", 0));
                        // The viewer gets the whole gallery list plus the index read from the
                        // slide's bundle.
                        fullScreenActivityIntent.putExtra("", blogResponse.getBlog().getGalleryItems());
                        startActivity(fullScreenActivityIntent);

                    }else{
                        String videoPath = baseUrl + blogResponse.getBlog().getGalleryItems().get(position).getVideoPath();
                        Intent videoIntent = new Intent(BlogInfoActivity.this,PlayVideoExoplayer.class);
                        videoIntent.putExtra("",videoPath);
                        startActivity(videoIntent);
                    }

                }
            });
            // The bundle carries the full image URL and the slide index; the click listener reads
            // the index back.
            imageRequest.bundle(new Bundle());
            imageRequest.getBundle().putString("extra",baseUrl +blog.getGalleryItems().get(i).getFullImage());
            imageRequest.getBundle().putInt("",i);
            sliderLayout.addSlider(imageRequest);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Stack);
        // With auto cycling stopped, slides change only when the user swipes.
        sliderLayout.stopAutoCycle();
        sliderLayout.getPagerIndicator().setDefaultIndicatorColor(Color.WHITE, 0xFFC1C1C1);
        // With fewer than two items, the Stack transformer is replaced by one whose onTransform
        // does nothing, so page changes are not animated.
        if (blog.getGalleryItems().size() < 2 ){
            sliderLayout.setPagerTransformer(false, new BaseTransformer() {
                @Override
                protected void onTransform(View view, float v) {

                }
            });
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_info);
        // init must follow setContentView because it looks up views by id.
        init();

    }

    /**
     * Does nothing here; each slide sets its own listener in showBlog.
     */
    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {

    }
}
