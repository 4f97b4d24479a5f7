/*
 * Handles the reply to the encrypted gateway-list request that PaymentTypeFragment.submitOrder
 * sends, and turns it into the fragment's payment screen. Both callbacks act only while the cart
 * activity's progress frame is still attached, so a reply that arrives after the screen is gone is
 * dropped. A successful body is decrypted with the per-request token and parsed into a
 * GatewayListResponse stored on the fragment. The fragment's views, adapter and credit controls
 * are then set from it. A network failure shows a no-connection dialog with a retry listener
 * instead.
 */
package app.address;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import app.adapter.PaymentMethodAdapter;
import crypto.Cipher;

import com.evlerix.imi24.app.model.GatewayListResponse;
import com.evlerix.imi24.app.model.PaymentUpdate;
import com.evlerix.imi24.app.model.PointsState;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the fragment plus the cipher and token used for the request. The token must be the same
 * one the request body was encrypted with, or the reply cannot be decrypted.
 */
class PaymentRequestCallback implements Callback<String> {
    final PaymentTypeFragment fragment;
    final Context context;
    final Cipher cipher;
    final String token;

    PaymentRequestCallback(PaymentTypeFragment fragment, Context context, Cipher cipher, String token) {
        this.fragment = fragment;
        this.context = context;
        this.cipher = cipher;
        this.token = token;
    }

    @Override
    public void onFailure(@NonNull Call<String> c, @NonNull Throwable t) {
        // A null or detached progress frame means the screen is no longer shown, so the failure is
        // ignored and no dialog appears.
        if (fragment.cartActivity.progressFrame != null && ViewCompat.isAttachedToWindow(fragment.cartActivity.progressFrame)) {
            AppUtils.hideLoading(context, fragment.cartActivity.progressFrame, fragment.cartActivity.progressBar);
            AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context,
                    fragment.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
            noConnectionDialog.setRetryListener(new PaymentRetryClickListener(this, noConnectionDialog));
            noConnectionDialog.getDialog().show();
        }
    }

    @Override
    public void onResponse(@NonNull Call<String> c, @NonNull Response<String> r) {
        if (fragment.cartActivity.progressFrame != null && ViewCompat.isAttachedToWindow(fragment.cartActivity.progressFrame)) {
            AppUtils.hideLoading(context, fragment.cartActivity.progressFrame, fragment.cartActivity.progressBar);

            if (r.isSuccessful()) {
                String encrypted = r.body();
                // Re-keys the shared cipher with the request token before decrypting, because
                // submitOrder changed the key after encrypting the body.
                cipher.setKey(token);
                String res = encrypted;
                // If decryption throws for any reason, res keeps the raw body, so a reply that is
                // already plain JSON is still parsed below.
                try {
                    res = new String(cipher.decrypt(encrypted), "utf-8");
                } catch (Exception ignored) {
                }
                try {
                    // On a parse error the assignment never happens, so the fragment keeps its
                    // previous paymentInfo. The loading overlay stays hidden behind the error
                    // message.
                    fragment.paymentInfo = AppUtils.gsonDateTime().fromJson(res, GatewayListResponse.class);
                } catch (Exception ex) {
                    AppUtils.showError(context);
                    return;
                }
                GatewayListResponse paymentInfo = fragment.paymentInfo;
                // Gson returns null for an empty body, and in that case nothing more is shown.
                if (paymentInfo != null) {
                    // A null status is treated like false and falls through to the message or
                    // error-code branch below.
                    if (paymentInfo.getStatus() != null && fragment.paymentInfo.getStatus()) {
                        // This is the money value of the user's points, which the POINT dialog
                        // shows. For example, 120 points at a pointsPerUnit of 500 gives 60000.
                        fragment.pointsValue = ((double) fragment.paymentInfo.getPoints() * fragment.pointsPerUnit);
                        // With no payment methods there is nothing to choose, so the user is sent
                        // back to the previous cart step.
                        if (!AppUtils.isNotEmpty(fragment.paymentInfo.getPaymentMethods())) {
                            Toast.makeText(context, context.getString(R.string.there_is_no_payment_method), Toast.LENGTH_SHORT).show();
                            fragment.getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            fragment.updatePaymentHint(context);

                            PointsState points = new PointsState();
                            points.points = fragment.paymentInfo.getPoints();

                            // enough is true when the points reach the fragment's pointsNeeded,
                            // which bindViews computes from the grand total.
                            points.enough = fragment.hasEnoughPoints(fragment.paymentInfo);

                            // With exactly one method the list is skipped and that method is
                            // selected at once. Its dialog then pops the back stack when
                            // dismissed, since there is no list to return to.
                            if (fragment.paymentInfo.getPaymentMethods().size() == 1) {
                                fragment.paymentHintText.setVisibility(View.GONE);
                                fragment.sendTimeText.setVisibility(View.GONE);
                                fragment.onPaymentMethodSelected(context, fragment.paymentInfo.getPaymentMethods().get(0), fragment.paymentInfo.getPaymentMethods());
                            } else {
                                // With several methods the adapter is cleared and refilled from
                                // this reply before credit handling. This keeps the removeItem
                                // indexes below matching the positions in the same list.
                                fragment.paymentHintText.setVisibility(View.VISIBLE);
                                fragment.sendTimeText.setVisibility(View.VISIBLE);
                                ((PaymentMethodAdapter) fragment.paymentList.getAdapter()).clearPaymentMethods();
                                ((PaymentMethodAdapter) fragment.paymentList.getAdapter()).addPaymentMethods(fragment.paymentInfo.getPaymentMethods());
                                ((PaymentMethodAdapter) fragment.paymentList.getAdapter()).setPointsInfo(points);
                                // Set when any offered method is CASH or ONLINE. Only the
                                // partial-credit branch reads it, because partial credit needs
                                // another method to pay the rest.
                                boolean paymentCashOrOnline = false;

                                if (fragment.creditEnabled) {

                                    for (int i = 0; i < fragment.paymentInfo.getPaymentMethods().size(); i++) {
                                        if (fragment.paymentInfo.getPaymentMethods().get(i).getType().equals(AppUtils.PaymentType.CASH.name()) || fragment.paymentInfo.getPaymentMethods().get(i).getType().equals(AppUtils.PaymentType.ONLINE.name())) {
                                            paymentCashOrOnline = true;
                                            break;
                                        }
                                    }
                                    // Credit covers the whole order
                                    if (fragment.creditBalance >= fragment.cartActivity.grandTotal) {
                                        // This branch runs when the balance is at least the grand
                                        // total, for example 50000 against 42000. The adapter gets
                                        // the whole balance as the credit account and the
                                        // partial-credit checkbox stays hidden.
                                        PaymentUpdate pd = new PaymentUpdate();
                                        pd.amount = fragment.creditBalance;

                                        ((PaymentMethodAdapter) fragment.paymentList.getAdapter()).setCreditAccount(pd);
                                        fragment.creditSelectLayout.setVisibility(View.GONE);
                                    } else if (fragment.creditBalance == 0) {
                                        // With a zero balance the checkbox is hidden and the first
                                        // CREDIT entry is removed from the adapter by its index in
                                        // the reply list.
                                        fragment.creditSelectLayout.setVisibility(View.GONE);
                                        for (int i = 0; i < fragment.paymentInfo.getPaymentMethods().size(); i++) {
                                            if (fragment.paymentInfo.getPaymentMethods().get(i).getType().equals(AppUtils.PaymentType.CREDIT.name())) {
                                                ((PaymentMethodAdapter) fragment.paymentList.getAdapter()).removeItem(i, fragment.paymentInfo.getPaymentMethods().get(i));
                                                break;
                                            }
                                        }

                                    } else {
                                        // Partial credit can only be combined with cash or online payment
                                        for (int i = 0; i < fragment.paymentInfo.getPaymentMethods().size(); i++) {
                                            // Reached for a balance above zero but below the
                                            // total, and also for a negative balance. The CREDIT
                                            // entry is removed here, so credit is offered only
                                            // through the checkbox.
                                            if (fragment.paymentInfo.getPaymentMethods().get(i).getType().equals(AppUtils.PaymentType.CREDIT.name())) {
                                                ((PaymentMethodAdapter) fragment.paymentList.getAdapter()).removeItem(i, fragment.paymentInfo.getPaymentMethods().get(i));
                                                break;
                                            }
                                        }
                                        if (paymentCashOrOnline) {

                                            // The checkbox row shows the formatted balance with
                                            // the currency unit read in bindViews.
                                            fragment.creditSelectLayout.setVisibility(View.VISIBLE);
                                            fragment.remainingCreditText.setText(String.format(context.getString(R.string.use_tomans_of_credit), AppUtils.formatPriceString(String.valueOf(fragment.creditBalance), context), fragment.currencyUnit));
                                        } else {
                                            fragment.creditSelectLayout.setVisibility(View.GONE);
                                        }

                                    }
                                } else {
                                    fragment.creditSelectLayout.setVisibility(View.GONE);
                                }

                            }

                            // In zoodpazMode the sliding panel keeps the state bindViews gave it.
                            // Otherwise the price breakdown is filled from the cart activity and
                            // shown, and the panel is hidden.
                            if (!fragment.cartActivity.zoodpazMode) {
                                fragment.detailPriceLayout.setVisibility(View.VISIBLE);

                                fragment.updatePriceViews(fragment.cartActivity);
                                fragment.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            }

                        }
                    } else {
                        // When the status is false or null, a non-blank server message is shown as
                        // is. Otherwise the HTTP code goes to the shared error handler.
                        if (AppUtils.isNotBlank(fragment.paymentInfo.getMessage())) {
                            Toast.makeText(context, fragment.paymentInfo.getMessage(), Toast.LENGTH_SHORT).show();

                        } else {
                            AppUtils.handleErrorCode(context, r.code(), Boolean.TRUE);
                        }
                    }
                }


            } else {
                // A non-2xx reply is handled by its code with the flag FALSE, unlike the TRUE
                // passed for a failed status above.
                AppUtils.handleErrorCode(context, r.code(), Boolean.FALSE);

            }
        }
    }
}
