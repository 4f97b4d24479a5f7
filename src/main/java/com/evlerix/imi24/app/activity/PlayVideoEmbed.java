/*
 * Plays a web embed full screen in landscape: it hides the system bars and action bar, stretches
 * the WebView to fill its parent on a black background, and loads the embed from the "p02" intent
 * extra only when that value is not blank.
 */
package com.evlerix.imi24.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

public class PlayVideoEmbed extends BaseActivity {


    WebView F;
    String G;
    int H = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_viedo_embedactivity);

        F = (WebView) findViewById(R.id.player_webView);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The cast requires the WebView's parent to be a RelativeLayout; both dimensions become
        // MATCH_PARENT.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) F.getLayoutParams();
        H = lp.height;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        F.setLayoutParams(lp);
        F.setBackgroundColor(getResources().getColor(R.color.black));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            G = extras.getString("p02", "");
        }

        if (AppUtils.isNotBlank(G)) {
            AppUtils.loadVideoEmbed(F, G);
        }

    }


}
