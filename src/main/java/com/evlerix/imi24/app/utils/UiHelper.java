/*
 * Static helpers for screen code: starting the no-connection animation, setting texts for two
 * address fragments, checking the cart database and showing the splash image. They reach directly
 * into public fields of the dialog, fragment and activity passed to them, so those fields must
 * already be initialised when the helpers are called.
 */
package com.evlerix.imi24.app.utils;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieDrawable;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import app.address.OrderConfirmFragment;
import app.address.SelectAddressFragment;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.UpdateOrDeleteListener;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

import com.airbnb.lottie.RenderMode;

public class UiHelper {

    /**
     * Ignores both arguments and has no effect.
     */
    public static void noop(UpdateOrDeleteListener updateOrDeleteListener, Product3 product3) {}

    public static void playAnimation(final AppUtils.NoConnectionDialog noConnectionDialog) {
        // Starts the looping animation only while the dialog's animation view is visible;
        // otherwise the call does nothing.
        if (noConnectionDialog.e.getVisibility() == View.VISIBLE) {
            noConnectionDialog.e.setAnimation("first_data/f8");
            noConnectionDialog.e.playAnimation();
            noConnectionDialog.e.setRepeatCount(LottieDrawable.INFINITE);
            noConnectionDialog.e.setRenderMode(RenderMode.HARDWARE);
        }
    }

    public static void setMenuButtonText(final Context context, OrderConfirmFragment fragment){
        String buttonText = context.getString(R.string.products_menu);
        // The fragment's U view must already have run findViews, or its button is still null.
        fragment.U.getImi24Button().setText(buttonText);
    }


    public static String getNextStepText(SelectAddressFragment fragment, Context context){
        String nextStepText = context.getString(R.string.next_step_);
        return nextStepText;
    }

    public static Boolean hasStoredItems(Context context){
        CartDatabase cartDatabase = new CartDatabase(context);
        // The database is opened, read and closed within this call, so no connection outlives it.
        cartDatabase.openWritable();
        ArrayList<String> languages = cartDatabase.getLanguages();
        cartDatabase.close();
        // True only when AppUtils.isNotEmpty accepts the list and its size is not exactly one. For
        // example, 2 entries give true and 1 entry gives false.
        return AppUtils.isNotEmpty(languages) && languages.size()!= 1 ? true : false;
    }

    public static void showSplashImage(Context context,SplashScreenActivity activity){
        // Makes both the splash image and the progress bar visible and sets the image to the
        // splash drawable.
        activity.splashImage.setVisibility(View.VISIBLE);
        activity.splashImage.setImageResource(R.drawable.splash);
        activity.progressBar8.setVisibility(View.VISIBLE);
    }
}
