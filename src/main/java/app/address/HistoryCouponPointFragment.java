/*
 * Shows a coupon or point transaction history in a pull-to-refresh list with a shimmer
 * placeholder; the "q99" integer argument picks which one. onCreateView binds the views and then
 * sets up the list. When online and no items are held, setup calls pullToLoadView.initLoad(); when
 * offline it shows a connection-error state whose retry makes the same call. loadData encrypts a
 * SessionRequest with a per-call token and posts it, and ResponseCallback fills the list.
 * PullListener and ResponseCallback read and write this fragment's public fields directly, so they
 * share its state.
 */
package app.address;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.PointsTransaction;
import com.evlerix.imi24.app.model.SessionRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import app.adapter.PointsHistoryAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import retrofit2.Call;

import java.util.ArrayList;

/**
 * تاریخچه کوپن ها و امتیازات
 */
public class HistoryCouponPointFragment extends BaseCartFragment {

    /**
     * Root view whose background is set to the no-connection colour by showErrorState and back to
     * transparent by resetLoadingState.
     */
    public View mainView;
    /**
     * Hidden at bind time and again at the start of each load; showEmptyState passes it to the
     * Home action.
     */
    public View progressFrame;
    /**
     * Stays true until a successful response arrives; PullListener.hasLoadedAllItems() returns its
     * inverse and it is passed to pullToLoadView.isLoadMoreEnabled() at setup.
     */
    public boolean initialLoad = true;
    public boolean loading = false;
    public int pageIndex = 0;
    /**
     * Owns the ShimmerRecyclerView whose PointsHistoryAdapter is cast from getActualAdapter() by
     * loadData, PullListener and ResponseCallback.
     */
    public PullToLoadView pullToLoadView;
    public Imi24ProgressPullLoad progressView;
    /**
     * List shown by the adapter; bindViews creates it if it is null, and a successful response
     * replaces it with res.getItems().
     */
    ArrayList<PointsTransaction> items;
    /**
     * Stays -2 when no arguments are given, so every comparison with CopounTab fails and the point
     * variant is used.
     */
    private int tabType = -2;
    private TextView titleView;
    public String requestType = "";
    /**
     * Set to the response's title after a successful load.
     */
    TextView pointCountView;

    public HistoryCouponPointFragment() {
        // Required empty public constructor
    }

    /**
     * Builds and sends one encrypted request. The request JSON is encrypted under a freshly
     * generated token, and the token itself is encrypted under a fixed key. Both are
     * Base64-encoded and sent as the two parts of an EncryptedRequest. The plain token goes to
     * ResponseCallback, which needs it to decrypt the reply.
     */
    final void loadData(Context context) {

        AppUtils.hideView(progressFrame);

        // Reloads the preferences because SessionRequest is built from them.
        this.preferences = AppUtils.settingsOrDefault(context, this.preferences);

        // Clears any error state left by an earlier offline attempt, so the list is visible again
        // before the request goes out.
        resetLoadingState();

        String url = "";
        CipherKeys keys = null;
        try {
            keys = new CipherKeys();
            keys.deriveKey("2lQ42K6n6yd7jSK5");
            url = keys.deriveKey("qLzLboUAjJpOPjQ=\n\n");
            keys.deriveKey("r7nNb6IckZo=\n");
            keys.deriveKey("5A==\n");

            // The coupon tab and every other tab value send different request types to the same
            // url.
            if(tabType == AppUtils.WalletTab.CopounTab.getInt())
                requestType = keys.deriveKey("qL/LfKIH\n");
            else
                requestType = keys.deriveKey("u7/XYrk=\n");

        } catch (Exception ex) {
            // On failure the trace is printed and execution continues: url stays "", and
            // requestType keeps its previous value.
            ex.printStackTrace();
        }

        String token = AppUtils.generateToken(context);
        Cipher cipher = new Cipher(keys);
        cipher.setKey(token);
        SessionRequest request = new SessionRequest(this.preferences);

        request.setRequestType(requestType);

        String data = AppUtils.gsonDateTime().toJson(request);
        byte[] encrytedData = cipher.encrypt(data);
        // NO_WRAP keeps the Base64 text on one line, with no newlines inside the JSON string.
        data = Base64.encodeToString(encrytedData, Base64.NO_WRAP);

        cipher.setKey("XDdQ5PeHI1JXhMkPPLyPcTrEhVa4ceme");
        byte[] encryptedToken = cipher.encrypt(token);
        String encodedToken = Base64.encodeToString(encryptedToken, Base64.NO_WRAP);

        ArrayList<String> params = new ArrayList();
        // The order of the parts matters: the encrypted request comes first and the encrypted
        // token second.
        params.add(data);
        params.add(encodedToken);
        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(params);
        data = AppUtils.gsonDateTime().toJson(encryptedRequest);
        Call<String> call = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(url, encryptedRequest);

        loading = false;

        // Ends the pull indicator after 300 ms, independently of when the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToLoadView.setComplete();
            }
        }, 300);

        // Shows the items already held and removes the shimmer while the request is still in
        // flight.
        PointsHistoryAdapter adapter = (PointsHistoryAdapter) pullToLoadView.getRecyclerView().getActualAdapter();
        adapter.replaceItems(items);

        pullToLoadView.getRecyclerView().hideShimmerAdapter();

        // the response is decrypted with the plain token
        call.enqueue(new ResponseCallback(this, cipher, token, context));
    }

    /**
     * Reverses showErrorState: it restores the transparent background and shows the list again
     * instead of the error view.
     */
    private void resetLoadingState() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView.showOtherView();
    }

    /**
     * اتصال رابط گرافیکی
     */
    private void bindViews(View view, Context context) {

        // getContext() is used here rather than the context parameter; both come from the same
        // onCreateView call.
        this.preferences = AppUtils.settingsOrDefault(getContext(), this.preferences);

        if (this.items == null)
            this.items = new ArrayList<>();

        this.pointCountView = (TextView) view.findViewById(R.id.pch_tv_point_count);
        this.titleView = (TextView) view.findViewById(R.id.pch_tv_count_coupon_point);
        this.mainView = view.findViewById(R.id.ha_view_main);
        this.pullToLoadView = (PullToLoadView) view.findViewById(R.id.pullToLoadView);
        this.progressView = (Imi24ProgressPullLoad) view.findViewById(R.id.lec_all);
        this.progressFrame = view.findViewById(R.id.frame_progress);
        AppUtils.hideView(this.progressFrame);
        // The progress view must find its own children before it is linked to the list it switches
        // with.
        this.progressView.findViews();
        this.progressView.setImi24OtherView(this.pullToLoadView);
        // The header text uses the same tab test as the request type in loadData.
        if (tabType == AppUtils.WalletTab.CopounTab.getInt())
            this.titleView.setText(context.getString(R.string.history_coupon));
        else
            this.titleView.setText(context.getString(R.string.history_point));
    }


    /**
     * Needs bindViews to have run first, because it uses pullToLoadView and items.
     */
    private void setupRecyclerView(Context context, View view) {

        // initialLoad is true at this point unless a successful response was stored before the
        // view was recreated.
        pullToLoadView.isLoadMoreEnabled(this.initialLoad);

        ShimmerRecyclerView recyclerView;
        recyclerView = pullToLoadView.getRecyclerView();

        PointsHistoryAdapter pointsHistoryAdapter = new PointsHistoryAdapter(context, this.items);
        recyclerView.setAdapter(pointsHistoryAdapter);
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer__history_coupon_point);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // From here on, pulls and initLoad() are handled by PullListener.
        pullToLoadView.setPullCallback(new PullListener(this, context, view));

        if (AppUtils.isNetworkAvailable(context)) {
            if (this.items == null)
                this.items = new ArrayList<>();

            // A retained non-empty list skips the automatic first load.
            if (this.items.size() == 0) {
                pullToLoadView.initLoad();
            }
        } else {
            showErrorState(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    pullToLoadView.initLoad();
                }
            });
        }
    }


    /**
     * Used when a successful response has zero items; the progress-view button is repointed to the
     * Home action.
     */
    final void showEmptyState() {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AppUtils.handleAction(getContext(), null, AppUtils.ActionType.Home, null, getActivity(), progressFrame);
            }
        });
    }

    /**
     * Swaps the list for the progress view, filled with the connection-error title, text and
     * animation; retryListener becomes its button action.
     */
    final void showErrorState(View.OnClickListener retryListener) {

        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.error_in_connection));
        progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressView.setAnimImi24LottieAnimationView("first_data/f8");
        progressView.setButtonOnClick(retryListener);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.hideOtherView();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to -2 when the argument bundle lacks this key, because getInt returns 0
            // only for a missing key, so here it returns 0.
            this.tabType = getArguments().getInt("q99");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history_coupons_points, container, false);

        // Views must be bound before setupRecyclerView, which may start loading immediately.
        bindViews(view, getContext());

        setupRecyclerView(getContext(), view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
