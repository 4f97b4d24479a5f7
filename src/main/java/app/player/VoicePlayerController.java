package app.player;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import b3.h3_2;
import b3.p_2;
import b3.v_2;
import b3.z1_2;

import c4.f0_2;
import c4.s_2;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evlerix.imi24.app.activity.PlayVoiceActivity;
import com.evlerix.imi24.app.model.VoiceItem;
import com.evlerix.imi24.app.utils.MyService;
import com.evlerix.indiv.zarin.catering.R;

import d3.e_2;

import v4.l_2;
import v4.t_2;

import x4.v0_2;

public class VoicePlayerController {
    private String mediaUri;
    private Activity activity;
    public StyledPlayerView playerView;
    public PlayerControlView controlView;
    public v_2 player;
    public s_2 mediaSource;

    protected String userAgent;
    public l_2.a_2 loaderFactory;
    private String voiceId,savedId;
    private int trackIndex,savedPosition;
    private VoiceItem voiceItem;
    Handler handler;
    Runnable progressRunnable;


    private s_2 createMediaSource() {
        z1_2 track = new z1_2.c_2().f(mediaUri).a();
        s_2 mediaSource = new f0_2.b_2 (new t_2.a_2(activity)).b(track);
        return  mediaSource;
    }
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.a();
            player = null;
        }

        // Only PlayVoiceActivity starts the foreground service, so only it stops it here.
        if(activity instanceof PlayVoiceActivity){
            Intent intent = new Intent(activity, MyService.class);
            intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
            activity.startService(intent);
        }
    }
    public VoicePlayerController(Activity parentActivity, String mediaUri, StyledPlayerView playerView,
                                 String voiceId,int trackIndex,VoiceItem voiceItem) {
        init(parentActivity);
        this.mediaUri = mediaUri;
        this.playerView = playerView;
        this.voiceId = voiceId;
        this.trackIndex = trackIndex;
        this.voiceItem = voiceItem;
    }
    public l_2.a_2 createLoaderFactory() {
        l_2.a_2 dataFactory = createDataFactory();
        return dataFactory;
    }
    protected w4.c_2.c_3 createDataFactory() {
        return new w4.c_2.c_3();
    }
    public h3_2 createRenderersFactory() {
        p_2 defaultRenderersFactory = new p_2(activity);
        return  defaultRenderersFactory.j(1);
    }
    public void init(Activity parentActivity){
        activity = parentActivity;
        userAgent = v0_2.h0(activity, activity.getString(R.string.app_name));
        loaderFactory = createLoaderFactory();

        //--- Get saved data
        SharedPreferences playerPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // These are read once per controller, so later saves by the progress runnable do not
        // update these fields.
        savedId = playerPrefs.getString("q75","0");
        savedPosition = playerPrefs.getInt("q76",0);
    }
    public v_2 preparePlayer() {
        if (loaderFactory == null) {
            loaderFactory = createLoaderFactory();
        }
        // A player is built only on the first call or after releasePlayer cleared it; later calls
        // reuse it and just prepare again.
        boolean needNewPlayer = (player == null) ;
        if (needNewPlayer) {
            mediaSource = createMediaSource();

            h3_2 renderersFactory = createRenderersFactory();
            player = new v_2.b_2(activity, renderersFactory).e();

            //--- check position of player & save data
            handler = new Handler();
            // While the player is ready, this saves this voice's details and progress every second
            // so a later controller can resume it. A voiceId of "0" is never stored.
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    // 3 is the ready playback state
                    if (player != null && player.B() == 3) {
                        if(!voiceId.equals("0")){
                            SharedPreferences.Editor playerEdit =  PreferenceManager.getDefaultSharedPreferences(activity).edit();
                            playerEdit.putString("q75", voiceId);
                            playerEdit.putString("qp2", voiceItem.getTitle());
                            playerEdit.putString("qp3", voiceItem.getImageUrl());
                            playerEdit.putString("qp4", voiceItem.getFileUrl());
                            playerEdit.putString("qp13", voiceItem.getCategoryTitle());
                            playerEdit.putString("qp20", voiceItem.getDescription());
                            // Both values are divided by 1000 and truncated, so 90999 becomes 90;
                            // the seek below multiplies by 1000 again.
                            playerEdit.putInt("q76", (int) (player.d0() / 1000));
                            playerEdit.putInt("q77", (int) (player.getDuration() / 1000) );
                            // A zero index leaves any previously stored "qp1" value untouched.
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
            // The first check runs immediately, then the runnable reposts itself every second.
            handler.postDelayed(progressRunnable, 0);
            player.M(e_2.u, true);

            player.V(new c3.c_2(){
                @Override
                public void n(c3.c_2.a_2 eventTime, int state) {
                    // This seeks only when this voice is the one last saved. savedId defaults to
                    // "0", and "0" never resumes.
                    if(voiceId.equals(savedId)&&!voiceId.equals("0")){
                        player.u(savedPosition*1000);// 1000 is ms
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
        // This runs for both new and reused players.
        player.d(mediaSource, true);


        player.g();
        player.x(true); // autoplay

        subFunction();
        return player;
    }
    private void subFunction(){
        String savedTitle = PreferenceManager.getDefaultSharedPreferences(activity).getString("qp2", "");
        if(activity instanceof PlayVoiceActivity){
            Intent intent = new Intent(activity, MyService.class);
            intent.setAction("ACTION_START_FOREGROUND_SERVICE");
            // Without a VoiceItem the notification falls back to the last saved title, or an empty
            // string if none was saved.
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
            playerView.C();
        }
    }
    public void pause() {
        if (playerView != null) {
            playerView.B();
        }

        // The player is released here, so the next resume() builds a new one through
        // preparePlayer().
        releasePlayer();
    }

    public VoicePlayerController(Activity parentActivity, String mediaUri, PlayerControlView controlView,
                                 String voiceId,int trackIndex, VoiceItem voiceItem) {
        // init runs first and uses only the activity, so fields not yet assigned here are not
        // read.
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
                    player.x(false);
                    player.B();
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
                    player.x(true);
                    player.B();
                }
            }
        };
    }

}
