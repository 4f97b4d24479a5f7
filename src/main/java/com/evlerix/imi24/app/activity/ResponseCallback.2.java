package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.StoryListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import ib.b_2;
import ib.d_2;
import ib.u_2;

class ResponseCallback implements d_2<String> {
    final GalleryActivity activity;
    final Cipher cipher;
    final String deviceKey;
    final Context context;

    ResponseCallback(GalleryActivity activity, Cipher cipher, String deviceKey, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.deviceKey = deviceKey;
        this.context = context;
    }

    @Override
    public void a(b_2<String> call, u_2<String> response) {
        if (activity.pullToLoadView == null || !ViewCompat.Y(activity.pullToLoadView))
            return;
        AppUtils.hideView(activity.progressFrame5);
        activity.pullToLoadView.getRecyclerView().A1();
        activity.loading = false;
        activity.pullToLoadView.k();

        if (response.d()) {
            String decpliter = response.a();

            cipher.setKey(deviceKey);
            try {
                decpliter = new String(cipher.decrypt(decpliter), "utf-8");
            } catch (Exception e) {

            }
            if (activity.page == 1){
                activity.pullToLoadView.getRecyclerView().A1();
            }
            try {
                activity.response = AppUtils.gsonDateTime().i(decpliter, StoryListResponse.class);
            } catch (Exception ex) {
                AppUtils.showError(context);
                return;
            }
            if (activity.response.getSuccess() != null && activity.response.getSuccess()) {
                if (activity.response.getSections().size() == 0) {
                    activity.hasMore = false;
                    if (activity.items.size() == 0)
                        activity.showEmptyState();
                } else {
                    activity.items.clear();
                    activity.items.addAll(activity.response.getSections());

                    activity.galleryItems.clear();
                    activity.galleryItems.addAll(activity.response.getGalleryItems());

                    activity.pullToLoadView.getRecyclerView().getActualAdapter().j();
                }
            } else {
                if (AppUtils.isNotBlank(activity.response.getMessage()))
                    Toast.makeText(context, activity.response.getMessage(), Toast.LENGTH_SHORT).show();
                else
                    AppUtils.showError(context);


            }


        } else {
            activity.pullToLoadView.getRecyclerView().A1();
            AppUtils.handleErrorCode(context, response.b(), false);
        }
    }

    @Override
    public void b(b_2<String> call, Throwable t) {
        AppUtils.hideView(activity.progressFrame5);
        AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, false, true);
        dialog.setRetryListener(new RetryClickListener(this, dialog));
    }
}
