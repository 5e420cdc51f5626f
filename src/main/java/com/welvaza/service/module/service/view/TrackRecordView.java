/*
 * Shows a title and a button that plays the audio recording attached to an order track entry.
 * setVariable must run before a tap, because the path is read from variable.attrValue, a JSON
 * array whose first item is used. On a tap, the file is looked up in the local audio folder by its
 * last path segment and downloaded first if it is missing. Playback state is sent as messages
 * through a weakly-referencing handler to handlePlayMessage, which updates the button text, the
 * play animation and the player.
 */
package com.welvaza.service.module.service.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.download.DownloadManager;
import com.framework.download.DownloadError;
import com.framework.download.listener.DownloadListener2;
import com.framework.lib.log.Logger;
import com.framework.lib.storage.StoragePaths;
import com.framework.lib.util.FileUtils;
import com.welvaza.baselib.utils.ScreenUtils;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.service.AppResources;
import com.welvaza.service.module.service.model.OrderTrackInfoNew;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 录音播放控件
 */
public class TrackRecordView extends LinearLayout implements View.OnClickListener{

    private TextView titleView;
    private TextView playButton;
    /**
     * Set as the button's left drawable while audio plays, and started once playback begins.
     */
    private AnimationDrawable statusAnimation;
    private AnimationDrawable playAnimation;

    /**
     * Non-null only while a player is active; stopPlayback releases it and sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Delivers messages to handlePlayMessage.
     */
    Handler handler = new RecordHandler(this);
    private static final int MSG_STOP_RECORD = 0;
    private static final int MSG_STOP_PLAY = 1;
    /**
     * Sent both by the player's completion listener and on detach; it resets the button and
     * releases the player.
     */
    private static final int MSG_COMPLETE_PLAY = 2;
    private static final int MSG_START_PLAY = 3;

    OrderTrackInfoNew.Variable variable;

    public TrackRecordView(Context context) {
        this(context, null);
    }

    public TrackRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleView = new TextView(context);
        titleView.setTextColor(context.getResources().getColor(AppResources.ColorIds.gray1));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDimensionPixelSize(context, AppResources.DimenIds.x28));

        addView(titleView);

        playButton = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(ScreenUtils.getDimensionPixelSize(context, AppResources.DimenIds.x240),
                ScreenUtils.getDimensionPixelSize(context, AppResources.DimenIds.x60));
        layoutParams.setMargins(ScreenUtils.getDimensionPixelSize(context, AppResources.DimenIds.x20), 0, 0, 0);
        playButton.setPadding(ScreenUtils.getDimensionPixelSize(context, AppResources.DimenIds.x20),
                0,ScreenUtils.getDimensionPixelSize(context, AppResources.DimenIds.x20), 0);
        playButton.setLayoutParams(layoutParams);
        playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getDimensionPixelSize(context, AppResources.DimenIds.x28));
        playButton.setText("点击播放");
        playButton.setTextColor(context.getResources().getColor(AppResources.ColorIds.gray1));
        playButton.setGravity(Gravity.CENTER);
        addView(playButton);
        playButton.setBackgroundResource(AppResources.DrawableIds.template_btn_record_selector);
        playButton.setOnClickListener(this);

        playAnimation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), AppResources.DrawableIds.template_record_play);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set here,
        // once.
        playAnimation.setBounds(0, 0, playAnimation.getMinimumWidth(), playAnimation.getMinimumHeight());
        statusAnimation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), AppResources.DrawableIds.template_record_status);
        statusAnimation.setBounds(0, 0, statusAnimation.getMinimumWidth(), statusAnimation.getMinimumHeight());
    }

    public void setVariable(OrderTrackInfoNew.Variable variable) {
        this.variable = variable;
        // The title is shown followed by a full-width colon.
        titleView.setText(variable.title + "：");
    }

    private String getAudioPath() {
        try {
            // Returns the first array item, or "" when the array is empty or attrValue cannot be
            // parsed.
            JSONArray audioList = new JSONArray(variable.attrValue);
            return audioList.optString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onClick(View v) {
        Logger.log("onClick", "点击播放");
        startPlay();
    }

    private void startPlay() {
        String remoteUrl = getAudioPath();
        if (!TextUtils.isEmpty(remoteUrl)){
            // A relative path is made absolute with a fixed host prefix; an empty path stays empty
            // and the tap does nothing.
            String imgUrl = "https://media.example" + remoteUrl;
            remoteUrl = imgUrl;
        }
        String url = remoteUrl;
        if (!TextUtils.isEmpty(url) && -1 != url.lastIndexOf("/")){
            // The substring keeps the leading slash: a URL ending in "/a/b.amr" gives "/b.amr", so
            // the local file is the audio folder plus "/b.amr".
            String resp = url.substring(url.lastIndexOf("/"), url.length());
            if (!TextUtils.isEmpty(resp)) {
                final String path = StoragePaths.getAudioPath() + resp;
                // A cached file plays at once; otherwise it is downloaded into the audio folder
                // first.
                if (new File(path).exists()) {
                    playAudio();
                    url = path;
                } else {
                    playButton.setText("下载中...");
                    DownloadManager.getInstance().download("", url, StoragePaths.getAudioPath(), new DownloadListener2() {
                        @Override
                        public void onSuccess(String savePath) {
                            // playAudio finds the downloaded file by the same last-segment rule
                            // rather than by savePath.
                            playAudio();
                        }
                        @Override
                        public void onError(DownloadError error) {
                            ToastUtils.showToast("下载音频失败");
                        }

                    });
                }
                // Logs the local path when the file was cached, otherwise the remote URL.
                Logger.log("startPlay", url);
            }
        }
    }

    private void playAudio() {
        // Any earlier player is stopped first, so only one recording plays at a time.
        stopPlayback();
        playButton.setText("播放中...");
        playButton.setCompoundDrawables(playAnimation, null, null, null);
        // The chain is observed on the main thread, so accept, which sets up the player and posts
        // to the handler, runs there.
        Observable.just(0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        try {
                            String path = getAudioPath();
                            // getAudioPath returns the stored relative path, so it is mapped to
                            // the cached copy: "/x/y.amr" becomes the audio folder plus "/y.amr".
                            if (!path.contains(StoragePaths.getAudioPath()) && !FileUtils.isEmpty(path)) {
                                path = StoragePaths.getAudioPath() + path.substring(path.lastIndexOf("/", path.length()));
                            }
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            // Starts the play animation once the player has started.
                            handler.sendEmptyMessage(MSG_START_PLAY);
                            // On natural completion the button is reset and the player released
                            // through MSG_COMPLETE_PLAY.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    handler.sendEmptyMessage(MSG_COMPLETE_PLAY);
                                }
                            });
                        } catch (Exception e) {
                            // Any setup failure, such as a missing file, puts the button back in
                            // its idle state.
                            handler.sendEmptyMessage(MSG_STOP_PLAY);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Stops the animation, then stops and releases the player; exceptions are swallowed, because
     * MediaPlayer.stop throws if the player is in an invalid state.
     */
    private void stopPlayback() {
        try {
            if (mediaPlayer != null) {
                handler.removeMessages(MSG_STOP_RECORD);
                playAnimation.stop();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A play cut off here ends as a finished one does: the button is reset, the player freed.
        handlePlayMessage(handler.obtainMessage(MSG_COMPLETE_PLAY));
        // After the direct call, queued messages are cleared so none reach the view once it is
        // detached.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Called both by RecordHandler and directly on detach; START turns on the animation, COMPLETE
     * resets the button and frees the player, STOP only resets the button.
     */
    private void handlePlayMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_PLAY:
                playAnimation.start();
                break;
            case MSG_COMPLETE_PLAY:
                playButton.setText("点击播放");
                playButton.setCompoundDrawables(null, null, null, null);
                stopPlayback();
                break;
            case MSG_STOP_PLAY:
                playButton.setText("点击播放");
                playButton.setCompoundDrawables(null, null, null, null);
                break;
            default:
        }
    }

    /**
     * Static and holding the view weakly, so queued messages do not keep the view alive; messages
     * that arrive after the view is collected are dropped.
     */
    private static final class RecordHandler extends Handler {
        WeakReference<TrackRecordView> viewRef;

        RecordHandler(TrackRecordView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() != null) {
                viewRef.get().handlePlayMessage(msg);
            }
        }
    }
}
