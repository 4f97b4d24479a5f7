/*
 * Lists media items (VoiceItem) with an image, a description and a duration, and gates each row on
 * login state and access type. Binding chooses between a locked look (lock overlays, register
 * hint) and an unlocked play look, and for items with a file it also hands the file to Downloader
 * under folderName with the holder's DownloadListener. Every download callback just puts the row
 * back into the play look. Tapping a row either sends a guest to login, opens ProductPlanActivity
 * for an item without a file, or opens the media through AppUtils.openMedia.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.ProductInfoActivity2;
import com.evlerix.imi24.app.activity.ProductPlanActivity;
import com.evlerix.imi24.app.model.OrderContext;
import com.evlerix.imi24.app.model.VoiceItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;
import ir.siaray.downloadmanagerplus.interfaces.DownloadListener;
import ir.siaray.downloadmanagerplus.classes.Downloader;
import androidx.appcompat.content.res.AppCompatResources;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class DownloadAdapter
 extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder>  {

    /**
     * Settings object read by AppUtils.isLoggedIn for every login check in this adapter.
     */
    public SettingsStore loadingDialog;
    private  Activity activity;
    private ArrayList<VoiceItem> items;
    private String imageBaseUrl;
    RoundedCornersTransformation cornerTransform;
    File downloadDir ;
    Drawable playIcon;
    Drawable downloadIcon;
    String folderName ;
    OrderContext orderInfo;
    double amount ;

    /**
     * The item list is kept as given and must not be null, since getItemCount reads its size.
     */
    public DownloadAdapter( Activity activity,ArrayList<VoiceItem> items,String folderName, OrderContext orderInfo,  double amount) {
        this.folderName = folderName;
        this.activity = activity;
        this.items = items;
        this.orderInfo= orderInfo;
        this.amount= amount;
        loadingDialog =  AppUtils.settingsOrDefault(activity, loadingDialog);
        imageBaseUrl = AppUtils.getBaseUrl();
        cornerTransform = new RoundedCornersTransformation((int)  activity.getResources().getDimension(R.dimen.radius_corner), 0);
        // Creates the app-specific external folder named folderName if it does not exist yet.
        downloadDir = new File (activity. getExternalFilesDir(folderName), "");
        if (!downloadDir.exists()) downloadDir.mkdirs();
        int color = activity.getResources().getColor(R.color.colorPrimary);
        // Both icons are tinted with colorPrimary once here and shared by all rows.
        playIcon = AppUtils.tintDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_play), color);
        downloadIcon = AppUtils.tintDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_baseline_cloud_download_24), color);
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder {
        /**
         * One listener per holder; it is passed to Downloader on each bind, so its callbacks
         * update whichever row this holder shows at that moment.
         */
        private DownloadListener downloadListener;

        private TextView progressPercentText;
        private AppCompatImageView playImage;
        private ProgressBar progressBar;
        private TextView descriptionText;
        private TextView timeText;
        private View playButtonFrame;
        private View itemLayout;

        private AppCompatImageView itemImage;
        private FrameLayout  notFreeImageFrame;
        private FrameLayout  notFreeItemFrame;


        private TextView registerText;


        DownloadViewHolder(View v) {
            super(v);
            progressPercentText = (TextView) v.findViewById(R.id.fid_tv_percent_progress_download_file);
            progressBar = (ProgressBar) v.findViewById(R.id.fid_progress_download_file);
            playImage = (AppCompatImageView) v.findViewById(R.id.fid_image_play_download);
            descriptionText = (TextView) v.findViewById(R.id.fid_item_description);
            timeText = (TextView) v.findViewById(R.id.fid_item_time_file);
            playButtonFrame = v.findViewById(R.id.fid_frame_click_btn_play);
            itemImage = (AppCompatImageView) v.findViewById(R.id.fid_image_item_download);
            registerText = (TextView) v.findViewById(R.id.fid_txt_register_and_view);
            notFreeImageFrame = (FrameLayout)v.findViewById(R.id.fid_view_image_not_free);
            notFreeItemFrame = (FrameLayout)v.findViewById(R.id.fid_view_item_not_free);
            itemLayout = v.findViewById(R.id.fid_ll_all_item);
            // Playback controls are hidden below API 21
            if ( android.os.Build.VERSION. SDK_INT<21 ){
                playButtonFrame.setVisibility(View.GONE);
                playImage.setVisibility(View.GONE);
            }
            // The play button and the whole row lead to the same onPlayClicked decision.
            playButtonFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayClicked();
                }
            });
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayClicked();
                }
            });


            // Every state, including failure, pause and cancel, ends the same way: progress hidden
            // and the play icon shown.
            downloadListener = new DownloadListener() {
                @Override
                public void onComplete(int id) {
                    onProgressUpdate();

                }

                @Override
                public void onPending(int id, int progress, int speed) {
                    onProgressUpdate();
                }

                @Override
                public void onRunning(int id, int progress, int indeterminate, float speed) {
                    onProgressUpdate();
                }

                @Override
                public void onFail(int id, ir.siaray.downloadmanagerplus.enums.DownloadReason failedStatus, int err, int indeterminate) {
                    onProgressUpdate();
                }

                @Override
                public void onCancel(int id, int progress) {
                    onProgressUpdate();
                }

                @Override
                public void onPause(int id, ir.siaray.downloadmanagerplus.enums.DownloadReason status, int err, int indeterminate) {
                    onProgressUpdate();
                }
            };
        }


        /**
         * Three outcomes, checked in order: a guest on any item that is not FREE goes to the login
         * screen with request code 1003; an item with a blank file opens ProductPlanActivity; an
         * item with a file is opened by AppUtils.openMedia using the product's play mode from
         * orderInfo.
         */
        private void onPlayClicked() {

            if ((!AppUtils.isLoggedIn(loadingDialog)) &&
                    !items.get(getAdapterPosition()).getAccessType().equals(AppUtils.AccessType.FREE.name()))
            {
                Intent intent = new Intent(activity, LoginOrRegisterActivity.class);
                ProductInfoActivity2.refreshOnResume=true;
                activity.startActivityForResult(intent, 1003
                );
            } else {
                // A blank file sends the user to the plan screen instead of playback.
                if (AppUtils.isNotEmpty(items)&&!AppUtils.isNotBlank(items.get(getAdapterPosition()).getFile()))
                {
                    Intent intent = new Intent(activity, ProductPlanActivity.class);
                    // The extras carry the item, the order context, the amount given to the
                    // constructor and the number of locked items without a file.
                    intent.putExtra("q37", (Serializable) items.get(getAdapterPosition()));
                    intent.putExtra("qq7", (Serializable) orderInfo);
                    intent.putExtra("p11",  amount );
                    intent.putExtra("pq14", countLockedItems());
                    activity.startActivity(intent);
                }

                else{
                    AppUtils.openMedia(items.get(getAdapterPosition()), folderName, activity, orderInfo.getProduct().getPlayMode(), new AppUtils.Marker() {
                    });
                }
            }
        }
        private void onProgressUpdate() {
            playImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressPercentText.setVisibility(View.GONE);
            playImage.setImageDrawable(playIcon);
        }
        /**
         * Counts items whose access type is LOCK and whose file is blank: for [LOCK without file,
         * LOCK with file, FREE without file] the result is 1. The constant sits on the left of
         * equals, so a null access type is simply not counted.
         */
        public int countLockedItems() {
            int count = 0;
            for (int i=0; i<items.size(); i++)
            {
                if (AppUtils.isNotEmpty(items)&&AppUtils.AccessType.LOCK.name().equals(items.get(i).getAccessType())&&!AppUtils.isNotBlank(items.get(i).getFile()))
                    count++;
            }
            return count;
        }

    }


    /**
     * Locked look: lock overlays on and play controls off; the register hint appears only for a
     * guest when e is SIGNUP. e must not be null.
     */
    private void showSignupState( DownloadViewHolder holder, String e) {


        if (!AppUtils.isLoggedIn( loadingDialog)&& e.equals(AppUtils.AccessType.SIGNUP.name()))
        {
            holder.registerText.setVisibility(View.VISIBLE);

        } else {
            holder.registerText.setVisibility(View.GONE);
        }

        holder.notFreeImageFrame.setVisibility(View.VISIBLE);
        holder.notFreeItemFrame.setVisibility(View.VISIBLE);
        holder.playImage.setVisibility(View.GONE);
        holder.playButtonFrame.setVisibility(View.GONE);
        if ( android.os.Build.VERSION. SDK_INT<21 ){
            holder.playButtonFrame.setVisibility(View.GONE);
            holder.playImage.setVisibility(View.GONE);
        }
    }
    /**
     * Unlocked look: overlays and register hint off, play controls on except below API 21.
     */
    private void showDownloadState( DownloadViewHolder holder) {
        holder.notFreeImageFrame.setVisibility(View.GONE);
        holder.notFreeItemFrame.setVisibility(View.GONE);
        holder.playImage.setVisibility(View.VISIBLE);
        holder.playButtonFrame.setVisibility(View.VISIBLE);
        holder.registerText.setVisibility(View.GONE);

        if ( android.os.Build.VERSION. SDK_INT<21 ){
            holder.playButtonFrame.setVisibility(View.GONE);
            holder.playImage.setVisibility(View.GONE);        }

    }
    /**
     * Gives the same visual result as every DownloadListener callback; it does not touch the lock
     * overlays.
     */
    private void showPlayState( DownloadViewHolder holder) {
        holder.playImage.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressPercentText.setVisibility(View.GONE);
        holder.playImage.setImageDrawable(playIcon);

        if ( android.os.Build.VERSION. SDK_INT<21 ){

            holder.playButtonFrame.setVisibility(View.GONE);
            holder.playImage.setVisibility(View.GONE);
        }
    }
    private void applyPlayState(DownloadViewHolder holder, VoiceItem item) {
        showPlayState( holder);
    }


    /**
     * With a file, the row is locked only for a guest on a SIGNUP item; otherwise it is unlocked.
     * The download is started on every bind, so a rebind after scrolling calls start again with
     * the same id.
     */
    @Override
    public void onBindViewHolder(final DownloadViewHolder holder, int position) {
        final VoiceItem item = items.get(position);
        Picasso.get()
                .load(imageBaseUrl + item.getImage())
                .fit()
                .error(R.drawable.bg_not_load_image)
                .placeholder(R.drawable.bg_not_load_image)
                .centerCrop()
                .transform(cornerTransform)
                .into(holder.itemImage);

        holder.descriptionText.setText(item.getDescription());
        holder.timeText.setText(AppUtils.formatSeconds(item.getDuration()));
        if (AppUtils.isNotBlank(item.getFile())) {
            if (!AppUtils.isLoggedIn( loadingDialog)&&item.getAccessType().equals(AppUtils.AccessType.SIGNUP.name())){
                showSignupState(holder, item.getAccessType());
            } else {
                showDownloadState(holder);
            }
            // Uri.encode keeps ':' and '/' and escapes the rest, so a file path such as files/a
            // b.mp3 after the base URL becomes files/a%20b.mp3, while the scheme and slashes stay
            // intact.
            item.setDownloadUrl(Uri.encode(imageBaseUrl + item.getFile(),":/"));
            // The builder calls that follow configure one request on the shared Downloader
            // instance before start.
            Downloader downloadManager = Downloader.getInstance(activity);
            // The item id is the download id. The file name comes from the item's file path and is
            // placed under folderName.
            downloadManager
                    .setUrl(item.getDownloadUrl())
                    .setListener(holder.downloadListener)
                    .setId(String.valueOf(item.getId()))
                    .setDestinationDir(folderName, AppUtils.fileNameFromUrl(item.getFile()))
                    .setDescription((item.getDescription()))
                    .start();
            // showPlayState makes playImage visible, which would undo the hidden play icon of the
            // locked look; the next line hides it again when the lock overlay is on, so the order
            // of these two lines matters.
            applyPlayState(holder, item);
            if (holder.notFreeItemFrame.getVisibility() == View.VISIBLE) holder.playImage.setVisibility(View.GONE);
        } else {
            // An item without a file always gets the locked look; the register hint still depends
            // on login state and SIGNUP access.
            showSignupState(holder, item.getAccessType());
        }
    }
    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_item_download, parent, false);
        return new DownloadViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return items.size();
    }
}
