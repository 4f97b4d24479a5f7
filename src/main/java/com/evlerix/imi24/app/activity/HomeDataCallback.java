/*
 * Handles the reply to the encrypted home-screen request sent by WelcomeActivity.loadHomeData. On
 * a reply it hides the progress frame and stops the refresh indicator 300 ms later. It then
 * decrypts the body with the key the request was encrypted with and parses it into the activity's
 * homeData. From that data it decides which home sections are visible and fills the adapters that
 * setupHomeViews has just created. On a transport failure it shows a no-connection dialog whose
 * retry button, through RetryDialogClickListener, calls loadHomeData again. It reads and writes
 * many package-private fields of the activity directly, so it must be given the activity that
 * issued the call.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.HomeResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapter.ActiveOrderAdapter;
import app.adapter.BlogAdapter2;
import app.adapter.BranchSelectAdapter;
import app.adapter.CategoryAdapter;
import app.adapter.CategoryAdapter2;
import app.adapter.OfferListAdapter;

import crypto.Cipher;

class HomeDataCallback implements Callback<String> {
    /**
     * Activity whose views and homeData this callback fills. RetryRefreshRunnable and
     * RetryDialogClickListener also reach the activity through this field.
     */
    final WelcomeActivity welcome;
    /**
     * Cipher instance built in loadHomeData and shared with the request. It is keyed again here
     * before decrypting, because its last key there was the one used to encrypt the device key.
     */
    final Cipher cipher;
    /**
     * Device token that the request body was encrypted with, reused to decrypt the reply.
     */
    final String key;
    /**
     * Context used for toasts, error dialogs and the retry reload.
     */
    final Context context;

    HomeDataCallback(WelcomeActivity activity, Cipher cipher, final String key, final Context context) {
        this.welcome = activity;
        this.cipher = cipher;
        this.key = key;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The reply is dropped unless the progress frame exists and is still attached to a window,
        // so a late reply never writes into a layout that has been taken off screen.
        if (welcome.progressFrame18 != null && ViewCompat.isAttachedToWindow(welcome.progressFrame18)) {
            AppUtils.hideView(welcome.progressFrame18);
            // The indicator is stopped 300 ms later on the current thread's looper, whatever the
            // outcome below.
            new Handler().postDelayed(new RetryRefreshRunnable(this), 300L);
            if (response.isSuccessful()) {
                String body = response.body();
                // Restore the request's device key on the shared cipher; loadHomeData left it
                // keyed for encrypting the device key itself.
                cipher.setKey(key);
                try {
                    // When decryption throws, the raw body goes unchanged to the JSON parse below.
                    body = new String(cipher.decrypt(body), "utf-8");
                } catch (Exception ignored) {
                }
                try {
                    // If parsing throws, the assignment never happens, so homeData keeps its
                    // previous value and no view is touched before returning.
                    welcome.homeData = AppUtils.gsonDateTime().fromJson(body, HomeResponse.class);
                } catch (Exception parseError) {
                    AppUtils.showError(context);
                    return;
                }
                // Only a parsed reply whose status is Boolean true fills the screen; a false or
                // missing status takes the message branch at the end.
                if (welcome.homeData != null && welcome.homeData.getStatus() != null && welcome.homeData.getStatus().booleanValue()) {
                    // startCountdown builds its one-second ticker only once, so repeated refreshes
                    // do not stack timers.
                    welcome.startCountdown();
                    if (AppUtils.toBoolean(welcome.homeData.getSearch())) {
                        welcome.aroundEditSearchLayout.setVisibility(View.VISIBLE);
                    } else {
                        welcome.aroundEditSearchLayout.setVisibility(View.GONE);
                    }
                    // The branch id comes from the first listed branch, or else from the shop id
                    // of the first category. When both lists are empty it keeps its previous
                    // value, which starts at 0; updateBranchState ignores 0.
                    if (AppUtils.isNotEmpty(welcome.homeData.getShowBranch())) {
                        welcome.currentBranchId = welcome.homeData.getShowBranch().get(0).getId();
                    } else if (AppUtils.isNotEmpty(welcome.homeData.getFirstCat())) {
                        welcome.currentBranchId = welcome.homeData.getFirstCat().get(0).getShopId();
                    }
                    // The flag passed is true exactly when the reply lists no branches.
                    welcome.setupSettingsButton(!AppUtils.isNotEmpty(welcome.homeData.getShowBranch()));

                    // A single branch gives showBranchesMode true, the same as no branch list; two
                    // or more give false. Whenever branches are listed, the branch recycler
                    // replaces the courses recycler. The same flag is stored as "true" or "false"
                    // under setting qp33.
                    if (welcome.homeData.getShowBranch() != null && AppUtils.isNotEmpty(welcome.homeData.getShowBranch())) {
                        if (welcome.homeData.getShowBranch().size() == 1) {
                            welcome.showBranchesMode = true;
                            welcome.prefs.setSetting(SettingsStore.SettingKey.SETTING, "qp33", "true");
                        } else {
                            welcome.showBranchesMode = false;
                            welcome.prefs.setSetting(SettingsStore.SettingKey.SETTING, "qp33", "false");
                        }
                        welcome.coursesRecycler.setVisibility(View.GONE);
                        welcome.branchesRecycler.setVisibility(View.VISIBLE);
                    } else {
                        welcome.showBranchesMode = true;
                        welcome.prefs.setSetting(SettingsStore.SettingKey.SETTING, "qp33", "true");
                        welcome.coursesRecycler.setVisibility(View.VISIBLE);
                        welcome.branchesRecycler.setVisibility(View.GONE);
                    }
                    // Must run after showBranchesMode is decided above, because updateBranchState
                    // only fetches when that mode is on and the id is non-zero.
                    welcome.updateBranchState(welcome.currentBranchId);
                    welcome.allItemsLayout.setVisibility(View.VISIBLE);
                    // Any catCard value other than these three names leaves listLayoutType as it
                    // was, CARD by default. It must be set before setupHomeViews, which builds the
                    // courses adapter from it.
                    if (welcome.homeData.getCatCard() != null) {
                        if (welcome.homeData.getCatCard().equals(AppUtils.LayoutType.CARD.name())) {
                            welcome.listLayoutType = AppUtils.LayoutType.CARD.name();
                        } else if (welcome.homeData.getCatCard().equals(AppUtils.LayoutType.TWO_COL.name())) {
                            welcome.listLayoutType = AppUtils.LayoutType.TWO_COL.name();
                        } else if (welcome.homeData.getCatCard().equals(AppUtils.LayoutType.FOUR_COL.name())) {
                            welcome.listLayoutType = AppUtils.LayoutType.FOUR_COL.name();
                        }
                    }

                    // The follow section starts hidden when the reply has no follow-practice
                    // block; setupFollowSection, run inside setupHomeViews below, decides these
                    // two views again from the voice id.
                    if (welcome.homeData.getFollowPractice() == null || welcome.homeData.getFollowPractice() == null) {
                        welcome.followPracticeFrame.setVisibility(View.GONE);
                        welcome.followTitleLayout.setVisibility(View.GONE);
                    } else {
                        welcome.followPracticeFrame.setVisibility(View.VISIBLE);
                        welcome.followTitleLayout.setVisibility(View.VISIBLE);
                    }
                    if (welcome.homeData.getOffers() != null && AppUtils.isNotEmpty(welcome.homeData.getOffers().getProducts())) {
                        welcome.amazingOfferFrame.setVisibility(View.VISIBLE);
                    } else {
                        welcome.amazingOfferFrame.setVisibility(View.GONE);
                    }
                    // setupHomeViews attaches fresh adapters to every list, so all the addItems
                    // and setOrders calls below must come after it or they would fill adapters
                    // that are about to be replaced.
                    welcome.setupHomeViews();
                    // Branches are only added when the courses adapter exists and the reply lists
                    // at least one branch.
                    if (welcome.coursesRecycler.getAdapter() != null) {
                        ((CategoryAdapter) welcome.coursesRecycler.getAdapter()).addItems(welcome.homeData.getFirstCat());
                        if (welcome.homeData.getShowBranch() != null && AppUtils.isNotEmpty(welcome.homeData.getShowBranch())) {
                            ((BranchSelectAdapter) welcome.branchesRecycler.getAdapter()).addBranches(welcome.homeData.getShowBranch());
                        }
                    }
                    // Offer products are added whenever an offers block exists, even an empty one;
                    // the frame's visibility was already decided above.
                    if (welcome.homeData.getOffers() != null) {
                        ((OfferListAdapter) welcome.amazingOfferRecycler.getAdapter()).addItems(welcome.homeData.getOffers().getProducts());
                    }
                    // Active orders show both the order list and the history link; with none, both
                    // are hidden.
                    if (AppUtils.isNotEmpty(welcome.homeData.getActOrder())) {
                        welcome.activeOrderRecycler.setVisibility(View.VISIBLE);
                        welcome.historyOrderLayout.setVisibility(View.VISIBLE);
                        ((ActiveOrderAdapter) welcome.activeOrderRecycler.getAdapter()).setOrders(welcome.homeData.getActOrder());
                    } else {
                        welcome.activeOrderRecycler.setVisibility(View.GONE);
                        welcome.historyOrderLayout.setVisibility(View.GONE);
                    }
                    // The profile row needs a logged-in user and the reply's profile flag.
                    if (AppUtils.isLoggedIn(welcome.prefs) && AppUtils.toBoolean(welcome.homeData.getProfile())) {
                        welcome.userProfileLayout.setVisibility(View.VISIBLE);
                        welcome.setupProfileButtons();
                    } else {
                        welcome.userProfileLayout.setVisibility(View.GONE);
                    }
                    if (AppUtils.isNotEmpty(welcome.homeData.getStory())) {
                        welcome.storyLayout.setVisibility(View.VISIBLE);
                        ((CategoryAdapter2) welcome.storyRecycler.getAdapter()).addItems(welcome.homeData.getStory());
                    } else {
                        welcome.storyLayout.setVisibility(View.GONE);
                    }
                    // The full list is kept on the activity so onResume can filter it again.
                    // filterNewestItems hides products that are already in a local cart.
                    if (AppUtils.isNotEmpty(welcome.homeData.getNewestProduct())) {
                        welcome.newestItemList = welcome.homeData.getNewestProduct();
                        welcome.newestLayout.setVisibility(View.VISIBLE);
                        welcome.filterNewestItems(welcome.newestItemList);
                    } else {
                        welcome.newestLayout.setVisibility(View.GONE);
                    }
                    if (AppUtils.isNotEmpty(welcome.homeData.getBlog())) {
                        welcome.blogLayout.setVisibility(View.VISIBLE);
                        ((BlogAdapter2) welcome.blogRecycler.getAdapter()).addItems(welcome.homeData.getBlog());
                        welcome.setupBlogSection();
                    } else {
                        welcome.blogLayout.setVisibility(View.GONE);
                    }
                    // The incomplete-order section needs both the server flag and at least one
                    // local basket or plan summary from getDisplayItems.
                    if (AppUtils.toBoolean(welcome.homeData.getNotComOrder()) && AppUtils.isNotEmpty(welcome.getDisplayItems())) {
                        welcome.incompleteOrderLayout.setVisibility(View.VISIBLE);
                    } else {
                        welcome.incompleteOrderLayout.setVisibility(View.GONE);
                    }
                } else {
                    // With a false status, the server's message is shown as a toast when it is not
                    // blank; otherwise a generic error is shown.
                    if (welcome.homeData != null && AppUtils.isNotBlank(welcome.homeData.getMessage())) {
                        Toast.makeText(context, welcome.homeData.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showError(context);
                    }
                }
            } else {
                // A non-success HTTP status is passed to handleErrorCode with its numeric code.
                AppUtils.handleErrorCode(context, response.code(), Boolean.FALSE);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        // On a transport failure the progress frame is hidden and a retry dialog opens. The dialog
        // is handed to its listener so the listener can dismiss it after starting the reload.
        AppUtils.hideView(welcome.progressFrame18);
        final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, welcome.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
        dialog.setRetryListener(new RetryDialogClickListener(this, dialog));
    }
}
