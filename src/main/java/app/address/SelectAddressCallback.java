/*
 * Handles the reply to the encrypted address-list request that SelectAddressFragment.loadAddresses
 * sends. It decrypts the body with the cipher and client token used for the request, parses it as
 * an AddressListResponse, and fills the fragment's addressList and adapter with saved addresses
 * followed by service-choice rows. It reads and changes the fragment's package-visible fields
 * directly, so it does nothing unless the fragment's shimmer list is still attached to a window.
 * On a network failure it shows a no-connection dialog whose retry listener is given this
 * callback.
 */
package app.address;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.adapter.AddressAdapter;
import crypto.Cipher;

import com.evlerix.imi24.app.activity.LocationOrientedAddressActivity;
import com.evlerix.imi24.app.model.AddressListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Built per request by loadAddresses; holds the fragment, the shared Cipher and the token needed
 * to decrypt this one reply.
 */
class SelectAddressCallback implements Callback<String> {

    final SelectAddressFragment fragment;
    final Cipher cipher;
    final String token;
    final Context context;

    SelectAddressCallback(SelectAddressFragment fragment, Cipher cipher, String token, Context context) {
        this.fragment = fragment;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        // A late reply can arrive after the fragment's view is gone; this check keeps it from
        // touching detached views.
        if (fragment.shimmerRecycler != null && ViewCompat.isAttachedToWindow(fragment.shimmerRecycler)) {

            // The placeholders are hidden early only when no rows exist yet; the success path
            // hides them again after filling the list.
            if (fragment.addressList.size() == 0) {
                fragment.shimmerRecycler.hideShimmerAdapter();
            }

            if (response.isSuccessful()) {

                AddressListResponse addressResponse = null;
                String resultBody = response.body();

                // The cipher was last keyed for encrypting the token in loadAddresses, so it must
                // be re-keyed with the client token before the reply can be decrypted.
                cipher.setKey(token);

                // If decryption throws, resultBody stays the raw body and parsing is still tried;
                // a parse failure then shows the generic error and stops.
                try {
                    resultBody = new String(cipher.decrypt(resultBody), "utf-8");
                } catch (Exception ex) {
                }

                try {
                    addressResponse = AppUtils.gsonDateTime().fromJson(resultBody, AddressListResponse.class);
                } catch (Exception ex) {
                    AppUtils.showError(context);
                    return;
                }

                if (addressResponse.getStatus()) {

                    // Kept on the fragment so onResume can compare its size with addressList to
                    // tell whether any saved addresses exist.
                    fragment.initialItems = addressResponse.getCartChoices();

                    // Saved addresses go first, then the rows buildCartItems makes from cart
                    // choices; both are appended to whatever the list already holds.
                    fragment.addressList.addAll(addressResponse.getAddresses());
                    fragment.addressList.addAll(fragment.buildCartItems(addressResponse.getCartChoices()));
                    fragment.sendAddressButton.setVisibility(View.VISIBLE);

                    // With no saved addresses in the AREA or LOCATION scope, the address editor
                    // opens at once with request code 1004, which the fragment's onActivityResult
                    // handles.
                    if (addressResponse.getAddresses().size() == 0) {

                        if (fragment.addressType.equals(AppUtils.AddressScope.AREA.name())) {

                            Intent intent = new Intent(fragment.getContext(), LocationOrientedAddressActivity.class);
                            intent.putExtra("ss7", false);
                            fragment.startActivityForResult(intent, 1004);
                        } else if (fragment.addressType.equals(AppUtils.AddressScope.LOCATION.name())) {

                            Intent intent = new Intent(fragment.getContext(), LocationOrientedAddressActivity.class);
                            intent.putExtra("ss7", false);
                            fragment.startActivityForResult(intent, 1004);
                        }

                        fragment.sendAddressButton.setText(R.string.send_my_address);
                    } else {

                        fragment.sendAddressButton.setText(R.string.choose_another_address);
                    }

                    // The shimmer view wraps the real AddressAdapter; getActualAdapter returns it
                    // so its items can be replaced.
                    AddressAdapter addressAdapter = (AddressAdapter) fragment.shimmerRecycler.getActualAdapter();
                    addressAdapter.setItems(fragment.addressList);

                    fragment.shimmerRecycler.hideShimmerAdapter();
                } else if (AppUtils.isNotBlank(addressResponse.getMessage())) {

                    Toast.makeText(context, addressResponse.getMessage(),
                            Toast.LENGTH_SHORT).show();

                } else {
                    // Reached when status is false and the message is blank; it gets the HTTP code
                    // of a reply that was itself successful.
                    AppUtils.handleErrorCode(context, response.code(), true);
                }

            } else {

                AppUtils.showError(context);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

        // The same attached-window check as onResponse, so no dialog is raised for a view that is
        // gone.
        if (fragment.shimmerRecycler != null && ViewCompat.isAttachedToWindow(fragment.shimmerRecycler)) {
            fragment.shimmerRecycler.hideShimmerAdapter();

            final AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context,
                    fragment.getString(R.string.no_connection_to_net), true, false, true);
            // The retry listener gets this callback and the dialog it belongs to.
            noConnectionDialog.setRetryListener(new SelectAddressRetryClickListener(this, noConnectionDialog));
        }
    }
}
