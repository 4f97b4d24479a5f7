package app.address;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.p0_2;

import com.evlerix.imi24.app.model.ListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import app.adapter.PointsHistoryAdapter;
import app.crypto.Cipher;
import ib.b_2;
import ib.d_2;
import ib.u_2;

/**
 * Handles the history response. deviceKey must be the plain token the body was encrypted with; the
 * cipher key is set back to it because loadData left the token key set.
 */
class ResponseCallback implements d_2<String> {
    final HistoryCouponPointFragment fragment;
    final Cipher cipher;
    final String deviceKey;
    final Context context;

    ResponseCallback(HistoryCouponPointFragment fragment, Cipher cipher, String deviceKey, Context context) {
        this.fragment = fragment;
        this.cipher = cipher;
        this.deviceKey = deviceKey;
        this.context = context;
    }

    @Override
    public void a(final b_2<String> call,  final u_2<String> response) {
        // Returns before any UI work when the view is null or fails this check; everything below
        // assumes the view is present.
        if (fragment.pullToLoadView == null || !p0_2.Y(fragment.pullToLoadView)) {
            return;
        }

        fragment.loading = false;
        fragment.pullToLoadView.k();

        if (response.d()) {
            String bodyStr = response.a();
            cipher.setKey(deviceKey);
            // If decryption fails, the raw body is kept and passed to Gson; a body that cannot be
            // parsed then shows the generic error.
            try {
                bodyStr = new String(cipher.decrypt(bodyStr), "utf-8");
            } catch (Exception ex) {
            }
            ListResponse res;
            try {
                res = AppUtils.gsonDateTime().fromJson(bodyStr, ListResponse.class);
            } catch (Exception ex) {
                AppUtils.showError(context);
                return;
            }
            // isSuccess is a Boolean, and the null check keeps it from unboxing null.
            if (res.isSuccess() != null  && res.isSuccess()) {
                // The response list replaces the fragment's list, so setupRecyclerView sees it on
                // view recreation.
                fragment.items = res.getItems();
                PointsHistoryAdapter adapter = (PointsHistoryAdapter) fragment.pullToLoadView.getRecyclerView().getActualAdapter();
                adapter.replaceItems(fragment.items);
                fragment.pointCountView.setText(res.getTitle());

                fragment.pullToLoadView.getRecyclerView().A1();
                fragment.initialLoad = false;
                // An empty result still clears initialLoad and switches the progress view button
                // to home.
                if (fragment.items.size() == 0) {
                    fragment.showEmptyState();
                }
            } else if (AppUtils.isNotBlank(res.getMessage())) {
                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.handleErrorCode(context, response.b(), true);
            }
        } else {
            AppUtils.handleErrorCode(context, response.b(), false);
        }
    }

    @Override
    public void b(final b_2<String> call, final Throwable ex) {
        // The failure path checks the recycler's window attachment instead of the check used on
        // success.
        if (fragment.pullToLoadView == null || !fragment.pullToLoadView.getRecyclerView().isAttachedToWindow()) {
            return;
        }
        fragment.loading = false;
        fragment.pullToLoadView.k();
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
        noConnectionDialog.setRetryListener(new RetryDialogClickListener(this, noConnectionDialog));
    }
}
