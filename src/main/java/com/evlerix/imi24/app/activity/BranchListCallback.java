/*
 * Handles the reply to the branch-list request sent by BranchSelectActivity.loadBranches, and
 * writes its results straight into that activity's fields and views. A successful reply is
 * decrypted with the same token the request used and parsed into a BranchListResponse. The
 * callback then records two settings about the branch count and takes one of four paths: act on a
 * branch passed in, auto-pick a single active branch, pick a branch from the launch ids, or add
 * the branches to the shown list. A network failure opens a no-connection dialog whose retry
 * listener sends loadBranches again.
 */
package com.evlerix.imi24.app.activity;

import static com.evlerix.imi24.app.utils.AppUtils.gsonDateTime;
import static com.evlerix.imi24.app.utils.AppUtils.handleErrorCode;
import static com.evlerix.imi24.app.utils.AppUtils.hideView;
import static com.evlerix.imi24.app.utils.AppUtils.isNotBlank;
import static com.evlerix.imi24.app.utils.AppUtils.isNotEmpty;
import static com.evlerix.imi24.app.utils.AppUtils.showError;
import static com.evlerix.imi24.app.utils.AppUtils.toBoolean;
import static com.evlerix.imi24.app.utils.SettingsStore.SettingKey.SETTING;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.Branch;
import com.evlerix.imi24.app.model.BranchListResponse;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BranchListCallback implements Callback<String> {
    /**
     * Activity whose package-private fields (page, loading, branches, selectedBranch, prefs and
     * others) this callback reads and changes directly, so it must be the activity that issued the
     * request.
     */
    final BranchSelectActivity branchActivity;
    final Cipher cipher;
    /**
     * Access token the request payload was encrypted with; it is needed again to decrypt the
     * reply.
     */
    final String token;

    BranchListCallback(
            BranchSelectActivity activity,
            Cipher cipher,
            String token, Context context) {
        branchActivity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    /**
     * Context used for toasts, error dialogs and the retry reload.
     */
    final Context context;

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A reply that arrives after the list view is gone or detached is dropped whole, so
        // nothing touches a screen that is no longer shown.
        if (branchActivity.pullToLoadView == null ||
                !ViewCompat.isAttachedToWindow(branchActivity.pullToLoadView)) {
            return;
        }
        // These resets come before the success check, so they happen on success and on HTTP errors
        // alike; loading is what the list's PullCallback reports from isLoading.
        hideView(branchActivity.progressFrame3);
        branchActivity.loading = false;
        branchActivity.pullToLoadView.setComplete();
        if (response.isSuccessful()) {

            String body = response.body();
            // In loadBranches the cipher's key was switched after the payload was encrypted, so
            // the access token must be set as the key again before this decrypt.
            cipher.setKey(token);
            try {
                // If decryption throws, the exception is dropped and body keeps the raw response
                // text, which Gson then tries to parse.
                body = new String(cipher.decrypt(body), "utf-8");
            } catch (Exception e) {
            }
            // The shimmer placeholder is hidden only while on the first page; page is raised below
            // after each reply with a true status.
            if (branchActivity.page == 1) {
                branchActivity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
            }
            BranchListResponse responseBody =
                    null;
            // A parse failure shows the generic error and returns, which leaves page, hasMorePages
            // and the list unchanged.
            try {
                responseBody =
                        gsonDateTime().fromJson(body,
                                BranchListResponse.class);
            } catch (Exception e) {
                showError(context);
                return;
            }
            if (responseBody.getStatus()) {
                // An empty reply turns off further paging, and the no-branches screen appears only
                // when no branches were loaded before either.
                if (responseBody.getBranches().size() == 0) {
                    branchActivity.hasMorePages = false;
                    if (branchActivity.branches.size() == 0) {
                        branchActivity.showNoBranches();
                    }
                }
                // flag is true only when the reply holds exactly one branch: 0 branches gives
                // false, 1 gives true, 3 gives false. It is stored as text under "qp33".
                boolean flag = false;
                if (isNotEmpty(responseBody.getBranches())) {
                    if (responseBody.getBranches().size() == 1) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
                branchActivity.prefs.setSetting(
                        SETTING,
                        "qp33",
                        String.valueOf(flag));
                // page advances on every true status, including replies with no branches.
                branchActivity.page++;
                // "q42" holds the number of branches in this reply as text, for example "3".
                branchActivity.prefs.setSetting(
                        SETTING,
                        "q42",
                        Integer.toString(responseBody.getBranches().size()));

                // Only one case runs, in this order: a branch passed in through the intent, then a
                // lone active branch, then a branchId and categoryId pair from the intent, and
                // otherwise the list is shown.
                if (branchActivity.selectedBranch != null) {
                    // The passed-in branch is acted on once for each entry in this reply whose id
                    // matches it; waiters reload through loadBranchesForWaiter instead of
                    // selectBranch.
                    for (int s = 0; s < responseBody.getBranches().size(); s++) {
                        Branch b = responseBody.getBranches().get(s);
                        if (b.getId() == branchActivity.selectedBranch.getId()) {
                            if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
                                branchActivity.loadBranchesForWaiter(branchActivity);
                            } else {
                                branchActivity.selectBranch(branchActivity.selectedBranch.getId());
                            }
                        }
                    }
                } else if (responseBody.getBranches().size() == 1 && toBoolean(responseBody.getBranches().get(0).getActive())) {
                    branchActivity.autoSelected = true;
                    // The branch is selected unless skipBranchSelect and finishOnBack are both
                    // true, in which case the activity only finishes; the first and last branches
                    // do the same work.
                    if (!branchActivity.skipBranchSelect) {
                        branchActivity.prefs = AppUtils.settingsOrDefault(branchActivity, branchActivity.prefs);
                        if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
                            branchActivity.loadBranchesForWaiter(branchActivity);
                        } else {
                            branchActivity.selectBranch(responseBody.getBranches().get(0).getId());
                        }
                    } else if (branchActivity.finishOnBack) {
                        branchActivity.finish();
                    } else {
                        branchActivity.prefs = AppUtils.settingsOrDefault(branchActivity, branchActivity.prefs);
                        if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
                            branchActivity.loadBranchesForWaiter(branchActivity);
                        } else {
                            branchActivity.selectBranch(responseBody.getBranches().get(0).getId());
                        }
                    }
                } else if (branchActivity.branchId != -1 &&
                        branchActivity.categoryId != -1) {
                    for (int s = 0; s < responseBody.getBranches().size(); s++) {
                        Branch b = responseBody.getBranches().get(s);
                        if (branchActivity.branchId == b.getId()) {
                            branchActivity.selectBranch(branchActivity.branchId);
                        }
                    }
                } else {
                    if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
                        // For waiters, a non-blank "qi05" (onBranchSelected writes the chosen
                        // branch id there) means a branch was already picked. shouldReload is set
                        // from that setting here, which replaces the intent value read in init.
                        branchActivity.shouldReload = isNotBlank(branchActivity.prefs.getSetting(
                                SETTING,
                                "qi05",
                                ""));

                        String bi =
                                branchActivity.prefs.getSetting(
                                        SETTING,
                                        "qi05",
                                        "");
                        if (branchActivity.shouldReload &&
                                isNotBlank(bi)) {
                            branchActivity.prefs.setSetting(
                                    SETTING,
                                    "qi05",
                                    bi);
                            // The waiter's order is loaded in place of showing the list.
                            branchActivity.loadBranchesForWaiter(branchActivity);
                        } else {
                            // Otherwise the list view is shown again (onRefresh hides it) and the
                            // branches are appended to the list given to BranchSelectAdapter in
                            // setupList.
                            branchActivity.
                                    pullToLoadView.setVisibility(View.VISIBLE);
                            branchActivity.branches.addAll(responseBody.getBranches());
                            branchActivity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                        }
                    } else {
                        branchActivity.pullToLoadView.setVisibility(View.VISIBLE);
                        branchActivity.branches.addAll(responseBody.getBranches());
                        branchActivity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    }
                    // The notification dialog is offered only when the list is shown: a last
                    // notification must exist and hasNewNotification must be false.
                    if (ApplicationIndividual.lastNotification != null &&
                            !ApplicationIndividual.hasNewNotification) {
                        branchActivity.showNotificationDialog();
                    }
                }
            } else {
                // With a false status, the server message is shown as a toast when it is not
                // blank, and the generic error is shown otherwise.
                if (isNotBlank(responseBody.getMessage())) {
                    Toast.makeText(
                            context,
                            responseBody.getMessage(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showError(
                            context);
                }
                showError(context);
            }
        } else {
            // For an HTTP error, the first page's shimmer is hidden and the status code goes to
            // handleErrorCode; page and the list stay as they were.
            if (branchActivity.page == 1) {
                branchActivity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
            }
            handleErrorCode(context, response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (branchActivity.pullToLoadView == null ||
                !ViewCompat.isAttachedToWindow(branchActivity.pullToLoadView)) {
            return;
        }
        // Same resets as in onResponse, so the list does not stay in a loading state after a
        // failure.
        hideView(branchActivity.progressFrame3);
        branchActivity.loading = false;
        branchActivity.pullToLoadView.setComplete();
        // The retry listener gets this callback, so it reuses this activity and context when it
        // sends loadBranches again.
        AppUtils.NoConnectionDialog noConnectionDialog =
                new AppUtils.NoConnectionDialog(
                        context,
                        branchActivity.getString(R.string.no_connection_to_net), true, false,
                        true);
        noConnectionDialog.setRetryListener(
                new BranchListRetryListener(
                        this,
                        noConnectionDialog));
    }

}
