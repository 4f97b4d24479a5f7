/*
 * Retrofit callback for the table list requested by TableSelectFragment.loadTables. It follows the
 * same steps as the order callback: stop the shimmer placeholder, re-key the cipher with the
 * device token, decrypt and parse a TableListResponse, then fill the adapter or report the
 * problem. A network failure shows a no-connection dialog whose retry calls loadTables again.
 * Nothing happens once the fragment's table list is null or detached from the window.
 */
package app.address;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.TableListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.adapter.TableSelectAdapter;
import crypto.Cipher;

class TableListCallback implements Callback<String> {
    final TableSelectFragment fragment;
    final Cipher cipher;
    final String deviceKey;
    final Context context;

    TableListCallback(TableSelectFragment fragment, Cipher cipher, String deviceKey, Context context) {
        this.fragment = fragment;
        this.cipher = cipher;
        this.deviceKey = deviceKey;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (fragment.tableList != null && ViewCompat.isAttachedToWindow(fragment.tableList)) {
            fragment.tableList.hideShimmerAdapter();

            if (response.isSuccessful()) {
                String json = response.body();
                cipher.setKey(deviceKey);
                try {
                    // When decryption throws, json keeps the raw body and the parse below is tried
                    // on it.
                    json = new String(cipher.decrypt(json), "utf-8");
                } catch (Exception ex) {
                }
                TableListResponse data = null;
                try {
                    data = AppUtils.gsonDateTime().fromJson(json, TableListResponse.class);
                } catch (Exception ex) {
                    AppUtils.showError(context);
                    return;
                }

                if (data != null && data.getStatus()) {
                    // Loaded tables are appended to the fragment's list, and the adapter is then
                    // given that whole list, so repeated successful loads add to what the list
                    // already holds.
                    fragment.tables.addAll(data.getTables());

                    // An empty list after appending shows a no-tables toast and leaves the adapter
                    // untouched.
                    if (fragment.tables.size() != 0) {
                        TableSelectAdapter adapter = (TableSelectAdapter) fragment.tableList.getActualAdapter();
                        adapter.setItems(fragment.tables);
                    } else {
                        Toast.makeText(context, context.getString(R.string.have_not_eny_table), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else if (data != null && AppUtils.isNotBlank(data.getMessage())) {
                    Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // Reached for a null parse result or a false status without a message; the
                    // true flag here differs from the non-2xx branch below.
                    AppUtils.handleErrorCode(context, response.code(), true);
                }
            } else {
                AppUtils.handleErrorCode(context, response.code(), false);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (fragment.tableList != null && ViewCompat.isAttachedToWindow(fragment.tableList)) {
            fragment.tableList.hideShimmerAdapter();

            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                    fragment.getString(R.string.no_connection_to_net), true, false, true);
            dialog.setRetryListener(new TableListRetryListener(this, dialog));
        }
    }
}
