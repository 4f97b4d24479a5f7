/*
 * Plays one audio item through ExoPlayer and keeps its progress in default SharedPreferences so
 * playback can resume later. The constructor's init reads the saved id and position, preparePlayer
 * builds or reuses the player, and a once-per-second Handler loop writes progress while playback
 * is ready. Starting and stopping the player also sends start and stop actions to MyService when
 * the host is PlayVoiceActivity. pause releases everything, so the next resume builds a fresh
 * player that seeks back to the saved second.
 */
package app.player;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evlerix.imi24.app.activity.PlayVoiceActivity;
import com.evlerix.imi24.app.model.VoiceItem;
import com.evlerix.imi24.app.utils.MyService;
import com.evlerix.indiv.zarin.catering.R;

import com.google.android.exoplayer2.audio.AudioAttributes;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import com.google.android.exoplayer2.util.Util;

public class VoicePlayerController {
    private String mediaUri;
    private Activity activity;
    public StyledPlayerView playerView;
    public PlayerControlView controlView;
    public ExoPlayer player;
    public MediaSource mediaSource;

    protected String userAgent;
    public DataSource.Factory loaderFactory;
    private String voiceId,savedId;
    private int trackIndex,savedPosition;
    private VoiceItem voiceItem;
    Handler handler;
    Runnable progressRunnable;


    /**
     * Builds a progressive source for mediaUri, reading through a DefaultDataSource factory tied
     * to the activity.
     */
    private MediaSource createMediaSource() {
        MediaItem track = new MediaItem.Builder().setUri(mediaUri).build();
        MediaSource mediaSource = new ProgressiveMediaSource.Factory (new DefaultDataSource.Factory(activity)).createMediaSource(track);
        return  mediaSource;
    }
    /**
     * Removes the progress callbacks before releasing so the loop never posts against a released
     * player; nulling player makes the next preparePlayer build a new one.
     */
    private void releasePlayer() {
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        if(activity instanceof PlayVoiceActivity){
            Intent intent = new Intent(activity, MyService.class);
            intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
            activity.startService(intent);
        }
    }
    /**
     * init runs first because it needs only the activity, and it reads the saved id and position
     * that the seek listener compares against later.
     */
    public VoicePlayerController(Activity parentActivity, String mediaUri, StyledPlayerView playerView,
                                 String voiceId,int trackIndex,VoiceItem voiceItem) {
        init(parentActivity);
        this.mediaUri = mediaUri;
        this.playerView = playerView;
        this.voiceId = voiceId;
        this.trackIndex = trackIndex;
        this.voiceItem = voiceItem;
    }
    public DataSource.Factory createLoaderFactory() {
        DataSource.Factory dataFactory = createDataFactory();
        return dataFactory;
    }
    protected com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory createDataFactory() {
        return new com.google.android.exoplayer2.upstream.cache.CacheDataSource.Factory();
    }
    public RenderersFactory createRenderersFactory() {
        DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(activity);
        return  defaultRenderersFactory.setExtensionRendererMode(1);
    }
    /**
     * savedId defaults to "0", the same value the code treats as no item, and savedPosition is
     * stored in whole seconds.
     */
    public void init(Activity parentActivity){
        activity = parentActivity;
        userAgent = Util.getUserAgent(activity, activity.getString(R.string.app_name));
        loaderFactory = createLoaderFactory();

        //--- Get saved data
        SharedPreferences playerPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        savedId = playerPrefs.getString("q75","0");
        savedPosition = playerPrefs.getInt("q76",0);
    }
    /**
     * Only a null player triggers a full build, with its progress loop, seek listener and view
     * binding; a reused player just gets the source again and is prepared.
     */
    public ExoPlayer preparePlayer() {
        if (loaderFactory == null) {
            loaderFactory = createLoaderFactory();
        }
        boolean needNewPlayer = (player == null) ;
        if (needNewPlayer) {
            mediaSource = createMediaSource();

            RenderersFactory renderersFactory = createRenderersFactory();
            player = new ExoPlayer.Builder(activity, renderersFactory).build();

            //--- check position of player & save data
            handler = new Handler();
            // Reposts itself every 1000 ms until releasePlayer removes it, but saves only in the
            // ready state. For example, a position of 125400 ms is stored as 125 under "q76".
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    // 3 is the ready playback state
                    if (player != null && player.getPlaybackState() == 3) {
                        if(!voiceId.equals("0")){
                            SharedPreferences.Editor playerEdit =  PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            playerEdit.putString("q75", voiceId);
                            playerEdit.putString("qp2", voiceItem.getTitle());
                            playerEdit.putString("qp3", voiceItem.getImage());
                            playerEdit.putString("qp4", voiceItem.getFile());
                            playerEdit.putString("qp13", voiceItem.getCategoryTitle());
                            playerEdit.putString("qp20", voiceItem.getDescription());
                            playerEdit.putInt("q76", (int) (player.getCurrentPosition() / 1000));
                            playerEdit.putInt("q77", (int) (player.getDuration() / 1000) );
                            // A zero trackIndex leaves any earlier "qp1" value in place.
                            if(trackIndex!=0){
                                playerEdit.putInt("qp1", trackIndex);
                            }
                            playerEdit.apply();
                        }
                    }
                    // Schedule the next update of the progress
                    handler.postDelayed(progressRunnable, 1000);
                }

            };
            handler.postDelayed(progressRunnable, 0);
            // Passing true lets the player manage audio focus itself.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);

            // When this item matches the saved id, the first state change seeks to the stored
            // second, for example 125 becomes 125000 ms. The listener then removes itself so the
            // seek happens only once. If the ids don't match, it stays attached and does nothing.
            player.addAnalyticsListener(new com.google.android.exoplayer2.analytics.AnalyticsListener(){
                @Override
                public void onPlaybackStateChanged(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, int state) {
                    if(voiceId.equals(savedId)&&!voiceId.equals("0")){
                        player.seekTo(savedPosition*1000);// 1000 is ms
                        player.removeAnalyticsListener(this);
                    }
                }
            });
            if(playerView!=null){
                playerView.setPlayer(player);
            }
            if(controlView!=null){
                controlView.setPlayer(player);
            }

        }
        // Passing true resets the position, so a saved position is restored only through the
        // listener's seek.
        player.setMediaSource(mediaSource, true);


        player.prepare();
        player.setPlayWhenReady(true); // autoplay

        subFunction();
        return player;
    }
    /**
     * Starts the notification service with this item's title, or with the last saved title when
     * there is no voiceItem, plus localized play, pause and close labels.
     */
    private void subFunction(){
        String savedTitle = PreferenceManager.getDefaultSharedPreferences(activity).getString("qp2", "");
        if(activity instanceof PlayVoiceActivity){
            Intent intent = new Intent(activity, MyService.class);
            intent.setAction("ACTION_START_FOREGROUND_SERVICE");
            if(voiceItem!=null)
                intent.putExtra("p05", voiceItem.getTitle());
            else
                intent.putExtra("p05", savedTitle);

            intent.putExtra("p06", activity.getString(R.string.play));
            intent.putExtra("p07", activity.getString(R.string.pause));
            intent.putExtra("p08", activity.getString(R.string.close));
            activity.startService(intent);
        }
    }
    public void resume(){
        preparePlayer();
        if(playerView!=null){
            playerView.onResume();
        }
    }
    /**
     * Releasing the player instead of just pausing it means resume always goes through the full
     * build path.
     */
    public void pause() {
        if (playerView != null) {
            playerView.onPause();
        }

        releasePlayer();
    }

    public VoicePlayerController(Activity parentActivity, String mediaUri, PlayerControlView controlView,
                                 String voiceId,int trackIndex, VoiceItem voiceItem) {
        init(parentActivity);
        this.mediaUri = mediaUri;
        this.controlView = controlView;
        this.voiceId = voiceId;
        this.trackIndex = trackIndex;
        this.voiceItem = voiceItem;

        //---- for notification service
        MyService.playbackListener = new MyService.PlaybackListener(){
            @Override
            public void pause() {
                if (player != null) {
                    player.setPlayWhenReady(false);
                    player.getPlaybackState();
                }
            }

            @Override
            public void close() {
                releasePlayer();
                parentActivity.finish();
            }

            @Override
            public void play() {
                if (player != null) {
                    player.setPlayWhenReady(true);
                    player.getPlaybackState();
                }
            }
        };
    }

}
