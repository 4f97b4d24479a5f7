/*
 * Shows a product's downloadable voice and video items in two vertical lists, each inside a card
 * that is hidden when its list is empty. In onCreateView, the items, product state and total price
 * are read from the hosting ProductInfoActivity2 before inflation; bindViews then sets card
 * visibility and setupAdapters gives each list its own DownloadAdapter. onResume refreshes both
 * adapters so data changes made while paused are redrawn.
 */
package app.address;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.ProductInfoActivity2;
import com.evlerix.imi24.app.model.OrderContext;
import com.evlerix.imi24.app.model.VoiceItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import app.adapter.DownloadAdapter;

import java.util.ArrayList;

public class TabDownloadFragment extends BaseCartFragment {

    RecyclerView voiceRecyclerView;
    RecyclerView videoRecyclerView;
    CardView videoCard, voiceCard;
    /**
     * These empty defaults are replaced in onCreateView with the lists held by the activity's
     * productState.
     */
    ArrayList<VoiceItem> voiceItems = new ArrayList<>();
    ArrayList<VoiceItem> videoItems = new ArrayList<>();
    /**
     * The same object as activity.productState, passed to both adapters.
     */
    OrderContext product;
    /**
     * Copied from activity.totalPrice each time the view is created and passed to both adapters.
     */
    double unitValue;
    private ProductInfoActivity2 activity;

    public TabDownloadFragment() {
        // Required empty public constructor
    }

    /**
     * Each list gets its own LinearLayoutManager because a RecyclerView layout manager can be
     * attached to only one RecyclerView at a time.
     */
    private void setupAdapters(View view, Context context) {
        //voice
        DownloadAdapter voiceAdapter = new DownloadAdapter(activity, this.voiceItems, AppUtils.MediaType.VOICE.getString(), this.product, this.unitValue);
        voiceRecyclerView.setAdapter(voiceAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Tells the RecyclerView that item changes will not alter its own size.
        voiceRecyclerView.setHasFixedSize(true);
        voiceRecyclerView.setLayoutManager(layoutManager);

        //video
        DownloadAdapter videoAdapter = new DownloadAdapter(activity, this.videoItems, AppUtils.MediaType.VIDEO.getString(), this.product, this.unitValue);
        videoRecyclerView.setAdapter(videoAdapter);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        videoRecyclerView.setHasFixedSize(true);
        videoRecyclerView.setLayoutManager(layoutManager1);

    }

    /**
     * اتصال رابط گرافیکی
     */
    private void bindViews(View view, Context context) {

        // Reloads the preferences inherited from BaseCartFragment.
        this.preferences = AppUtils.settingsOrDefault(getContext(), this.preferences);

        this.voiceRecyclerView = (RecyclerView) view.findViewById(R.id.ts_recyclerView_voice);
        this.videoRecyclerView = (RecyclerView) view.findViewById(R.id.ts_recyclerView_video);

        this.videoCard = (CardView) view.findViewById(R.id.ts_card_view_video);
        this.voiceCard = (CardView) view.findViewById(R.id.ts_card_view_voice);

        // Both cards start hidden; each one is shown below only when its list has items.
        this.voiceCard.setVisibility(View.GONE);
        this.videoCard.setVisibility(View.GONE);

        if (AppUtils.isNotEmpty(this.voiceItems)) {
            this.voiceCard.setVisibility(View.VISIBLE);
        } else {
            this.voiceCard.setVisibility(View.GONE);
        }

        if (AppUtils.isNotEmpty(this.videoItems)) {
            this.videoCard.setVisibility(View.VISIBLE);
        } else {
            this.videoCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For an Activity that is not a ProductInfoActivity2, this cast throws ClassCastException.
        if (context instanceof Activity) {
            this.activity = (ProductInfoActivity2) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback for when onAttach did not set the activity.
        if (this.activity == null) {
            this.activity = (ProductInfoActivity2) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must run before bindViews, whose card visibility depends on these lists, and before
        // setupAdapters, which passes them to the adapters.
        this.voiceItems = activity.productState.getDownloads().getVoiceItems();
        this.videoItems = activity.productState.getDownloads().getVideoItems();
        this.product = this.activity.productState;
        this.unitValue = activity.totalPrice;

        View view = inflater.inflate(R.layout.fragment_tab_download, container, false);

        bindViews(view, getContext());

        setupAdapters(view, getContext());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The checks skip the refresh when the view or its adapter does not exist yet.
        if (this.voiceRecyclerView != null && this.voiceRecyclerView.getAdapter() != null) {
            this.voiceRecyclerView.getAdapter().notifyDataSetChanged();
        }

        if (this.videoRecyclerView != null && this.videoRecyclerView.getAdapter() != null) {
            this.videoRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
