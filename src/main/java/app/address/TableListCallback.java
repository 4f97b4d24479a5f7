package app.address;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.TableListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import ib.b_2;
import ib.d_2;
import ib.u_2;
import app.adapter.TableSelectAdapter;
import app.crypto.Cipher;

class TableListCallback implements d_2<String> {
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
    public void a(b_2<String> call, u_2<String> response) {
        if (fragment.tableList != null && ViewCompat.Y(fragment.tableList)) {
            fragment.tableList.A1();

            if (response.d()) {
                String json = response.a();
                cipher.setKey(deviceKey);
                try {
                    json = new String(cipher.decrypt(json), "utf-8");
                } catch (Exception ex) {
                }
                TableListResponse data = null;
                try {
                    data = AppUtils.gsonDateTime().i(json, TableListResponse.class);
                } catch (Exception ex) {
                    AppUtils.showError(context);
                    return;
                }

                if (data.isSuccess()) {
                    fragment.tables.addAll(data.getTables());

                    if (fragment.tables.size() != 0) {
                        TableSelectAdapter adapter = (TableSelectAdapter) fragment.tableList.getActualAdapter();
                        adapter.setItems(fragment.tables);
                    } else {
                        Toast.makeText(context, context.getString(R.string.have_not_eny_table), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else if (AppUtils.isNotBlank(data.getMessage())) {
                    Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(context, response.b(), true);
                }
            } else {
                AppUtils.handleErrorCode(context, response.b(), false);
            }
        }
    }

    @Override
    public void b(b_2<String> call, Throwable t) {
        if (fragment.tableList != null && ViewCompat.Y(fragment.tableList)) {
            fragment.tableList.A1();

            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                    fragment.getString(R.string.no_connection_to_net), true, false, true);
            dialog.setRetryListener(new TableListRetryListener(this, dialog));
        }
    }
}
