/*
 * A form row where the user holds the content area to record a voice clip as MP3 and taps it to
 * play the clip back, downloading it first when it is not a local file. addContent builds the
 * content box and, in edit mode, a hidden re-record button. onLongClick asks for the microphone
 * permission and starts an MP3Recorder on the path kept as the content TextView's tag; releasing
 * the finger or a 60-second delayed message stops it. Playback prepares a MediaPlayer on an io
 * thread, and the integer codes it emits go to the main-thread handler, which updates the label
 * and animation. The label text doubles as state: taps play only while it equals playRecordText,
 * and long presses record only while it equals startRecordText.
 */
package com.framework.form.view;

import android.Manifest;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.czt.mp3recorder.MP3Recorder;
import com.framework.download.DownloadError;
import com.framework.download.DownloadManager;
import com.framework.download.listener.DownloadListener2;
import com.framework.form.FormResources.IdResources;
import com.framework.form.FormResources.StyleableResources;
import com.framework.form.base.BaseTitledFormView;
import com.framework.lib.log.Logger;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.storage.StoragePaths;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * 界面：标题+语音播放
 */
public class AudioFormView extends BaseTitledFormView implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    /**
     * 录音按钮
     */
    private TextView contentView;
    /**
     * 重新录音按钮
     */
    private TextView againView;
    /**
     * 上下文按钮间距
     */
    private int drawablePadding;
    /**
     * 内容背景资源
     */
    private int contentBgRes;

    /**
     * 内容背景高度
     */
    private int contentBgHeight;
    /**
     * 内容背景宽度
     */
    private int contentBgWidth;
    /**
     * 右侧重新录音按钮背景宽度
     */
    private int againBgWidth;

    /**
     * 内容字体大小
     */
    private int contentTextSize;
    /**
     * 内容字体颜色
     */
    private int contentTextColor;
    /**
     * 开始录音或播放录音文字
     */
    private String startRecordText, playRecordText;

    /**
     * 再次录音文字
     */
    private String againText;

    /**
     * 再次录音字体大小
     */
    private int againTextSize;

    /**
     * 再次录音字体颜色
     */
    private int againTextColor;

    /**
     * 录音回放动画
     */
    private int recordPlayAnim;

    /**
     * Created anew for each recording in startRecording; stopRecording only stops it and keeps the
     * reference.
     */
    private MP3Recorder recorder;

    /**
     * Created on an io thread in startPlayback and released and nulled by stopPlayback, so
     * non-null means a playback has been set up.
     */
    private MediaPlayer mediaPlayer;

    /**
     * 是否录音中
     */
    private boolean recording = false;
    /**
     * Serves as the label's left icon in view mode and after recording; handler message 3 starts
     * it and stopPlayback resets it to its first frame.
     */
    private AnimationDrawable animation;

    /**
     * Subscription of the current playback Observable; it is disposed before a new playback starts
     * and when the view is detached.
     */
    private Disposable disposable;

    /**
     * Remote path of the clip; it is cleared when recording starts or re-record is tapped, and
     * while it is non-empty getNeedUploadAudioPath returns null.
     */
    private String netPath;
    private String deletedNetPath;

    public AudioFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AudioFormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void loadAttributes(Context context, AttributeSet attrs) {
        super.loadAttributes(context, attrs);
        // Unset dimensions fall back to 10 px padding and 32 px text, the background sizes fall
        // back to 0, missing resource ids to 0, and missing strings to null.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableResources.AudioFormView);
        drawablePadding = array.getDimensionPixelSize(StyleableResources.AudioFormView_formDrawablePadding, 10);
        startRecordText = array.getString(StyleableResources.AudioFormView_formStartRecordTxt);
        playRecordText = array.getString(StyleableResources.AudioFormView_formPlayRecordTxt);
        againText = array.getString(StyleableResources.AudioFormView_formAgainTxt);
        contentTextColor = array.getColor(StyleableResources.AudioFormView_formContentTxtColor, Color.BLACK);
        contentTextSize = array.getDimensionPixelSize(StyleableResources.AudioFormView_formContentTxtSize, 32);
        contentBgRes = array.getResourceId(StyleableResources.AudioFormView_formContextTxtBg, 0);
        againTextColor = array.getColor(StyleableResources.AudioFormView_formAgainTxtColor, Color.BLACK);
        againTextSize = array.getDimensionPixelSize(StyleableResources.AudioFormView_formAgainTxtSize, 32);
        contentBgHeight = array.getDimensionPixelSize(StyleableResources.AudioFormView_formContextTxtBgHeight, 0);
        contentBgWidth = array.getDimensionPixelSize(StyleableResources.AudioFormView_formContextTxtBgWidth, 0);
        againBgWidth = array.getDimensionPixelSize(StyleableResources.AudioFormView_formAgainTxtBgWidth, 0);
        recordPlayAnim = array.getResourceId(StyleableResources.AudioFormView_formRecordPlayAnim, 0);
        array.recycle();
    }

    @Override
    protected void addContent(Context context) {
        // The row sits right of the title and below the top line, with only right padding of
        // paddingHorizontal.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, IdResources.form_title);
        lp.addRule(RelativeLayout.BELOW, IdResources.form_top_line);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(lp);
        layout.setPadding(0, 0, paddingHorizontal, 0);
        addView(layout);

        /// ********************文件显示标签******************////////
        LinearLayout contextLayout = new LinearLayout(getContext());
        contextLayout.setId(IdResources.form_content);
        contextLayout.setFocusable(true);
        contextLayout.setClickable(true);
        // The box takes its exact size from the background width and height attributes, so with
        // their 0 defaults it has no size unless they are set.
        contextLayout.setLayoutParams(new LinearLayout.LayoutParams(contentBgWidth, contentBgHeight));
        contextLayout.setGravity(Gravity.CENTER);
        contentView = new TextView(context);
        if (0 != contentBgRes) {
            Drawable drawable = ContextCompat.getDrawable(context, contentBgRes);
            drawable.setBounds(0, 0, contentBgWidth, contentBgHeight);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                contextLayout.setBackground(drawable);
            } else {
                contextLayout.setBackgroundDrawable(drawable);
            }
        }
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        contentView.setTextColor(contentTextColor);
        contextLayout.addView(contentView);
        layout.addView(contextLayout);

        // The drawable is cast directly, so formRecordPlayAnim must name an animation-list; its
        // bounds come from its minimum size because setCompoundDrawables needs explicit bounds.
        animation = (AnimationDrawable) ContextCompat.getDrawable(getContext(), recordPlayAnim);
        animation.setBounds(0, 0, animation.getMinimumWidth(), animation.getMinimumHeight());

        // 查看模式
        contentView.setCompoundDrawablePadding(drawablePadding);
        // viewModel 1 is view mode: the label starts in the play state with the animation icon,
        // and only the click listener is attached; any other value is edit mode, where recording
        // starts from the record text.
        if (1 == viewModel) {
            layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            contentView.setText(playRecordText);
            contentView.setCompoundDrawables(animation, null, null, null);
            // 编辑模式
        } else {
            layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            contentView.setText(startRecordText);
            /// ********************重新录音******************////////
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(againBgWidth, contentBgHeight);
            lp2.leftMargin = drawablePadding;
            againView = new TextView(context);
            againView.setId(IdResources.form_record_again);
            againView.setLayoutParams(lp2);
            againView.setTextSize(TypedValue.COMPLEX_UNIT_PX, againTextSize);
            againView.setGravity(Gravity.CENTER);
            againView.setTextColor(againTextColor);
            againView.setText(againText);
            if (0 != contentBgRes) {
                Drawable drawable = ContextCompat.getDrawable(context, contentBgRes);
                drawable.setBounds(0, 0, againBgWidth, contentBgHeight);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    againView.setBackground(drawable);
                } else {
                    againView.setBackgroundDrawable(drawable);
                }
            }
            againView.setVisibility(View.GONE);
            againView.setOnClickListener(this);
            layout.addView(againView);
            // The long press starts recording and onTouch catches the finger release to stop it,
            // which together give hold-to-record.
            contextLayout.setOnLongClickListener(this);
            contextLayout.setOnTouchListener(this);
        }
        // The click listener is wired in both modes; onClick acts only when the label shows
        // playRecordText.
        contextLayout.setOnClickListener(this);
    }

    public void setContentVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    /**
     * The tag path is returned only when it names an existing local file and no netPath is set, so
     * a clip that already has a remote path yields null.
     */
    public String getNeedUploadAudioPath() {
        String dataPath = (String) contentView.getTag();
        if (!TextUtils.isEmpty(dataPath) && FileUtils.isFileExists(dataPath) && TextUtils.isEmpty(netPath)) {
            return dataPath;
        }
        return null;
    }

    public String getNetPath() {
        return netPath;
    }

    public String getHasBeDelNetPath() {
        return deletedNetPath;
    }

    /**
     * The result is the content tag, a path set by startRecording or by code that sets the tag; it
     * may be null.
     */
    @Override
    public Object getUserInputData() {
        if (contentView == null) {
            return null;
        }
        return contentView.getTag();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == IdResources.form_content) {
            // Taps during recording, downloading or playback are ignored because the label no
            // longer equals playRecordText then.
            if (!recording && contentView.getText().toString().equals(playRecordText)) {
                Logger.log(new Object[]{playRecordText});
                playOrDownload();
            }
        } else if (i == IdResources.form_record_again) {
            /******** 再次录音 *********/
            stopPlayback();
            stopRecording();
            netPath = null;
            contentView.setText(startRecordText);
            contentView.setCompoundDrawables(null, null, null, null);
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // stopRecording runs on every release or cancel, but the UI moves to the play state only
        // if recording was set; true is returned only then, otherwise false lets other handling go
        // on.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopRecording();
            if (recording) {
                v.setPressed(false);
                recording = !recording;
                contentView.setText(playRecordText);
                // 显示重新录音按钮
                againView.setVisibility(View.VISIBLE);
                contentView.setCompoundDrawables(animation, null, null, null);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // 录音
        if (contentView.getText().toString().equals(startRecordText)) {
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO).callback(
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // recording is set before startRecording so the later finger release
                            // in onTouch finishes the recording; a denied request changes nothing.
                            recording = true;
                            netPath = null;
                            startRecording();
                        }

                        @Override
                        public void onDenied() {

                        }
                    }).request();
        }
        return false;
    }

    /**
     * A tag that names an existing file plays at once; any other tag is treated as a remote path
     * whose last segment names the local copy.
     */
    private void playOrDownload() {
        String path = (String) contentView.getTag();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        String localPath;
        if (FileUtils.isFileExists(path)) {
            localPath = path;
            startPlayback(localPath);
        } else {
            // The substring keeps the slash, e.g. "remote/clips/b.mp3" gives "/b.mp3" and the
            // local path audio-dir + "/b.mp3".
            String musicPath = path.substring(path.lastIndexOf("/"), path.length());
            if (TextUtils.isEmpty(musicPath)) {
                return;
            }
            localPath = StoragePaths.getAudioPath() + musicPath;
            File file = new File(localPath);
            // The file is downloaded only when no non-empty local copy exists; the key is this
            // view's hashCode, which onDetachedFromWindow uses to cancel it.
            if (!file.exists() || file.length() <= 0) {
                contentView.setText("下载中...");
                DownloadManager.getInstance().download(String.valueOf(hashCode()), path, StoragePaths.getAudioPath(), new DownloadListener2() {

                    @Override
                    public void onSuccess(String fileName) {
                        startPlayback(fileName);
                    }

                    @Override
                    public void onError(DownloadError error) {
                        ToastUtil.show(getContext(), "下载音频失败");
                        // Message 1 puts the play label back after a failed download.
                        handler.sendEmptyMessage(1);
                    }

                });
            } else {
                startPlayback(localPath);
            }
        }
        Logger.logTagged("startPlay", new Object[]{path});
    }

    /**
     * Any earlier player is released and the earlier subscription disposed first, so a new
     * playback replaces the previous one.
     */
    private void startPlayback(final String path) {
        stopPlayback();
        contentView.setText("播放中...");
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                // prepare runs synchronously here, which is why the chain subscribes on the io
                // scheduler.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }

                mediaPlayer.start();
                // Code 3 reaches the handler on the main thread and starts the icon animation; on
                // completion code 2 restores the play label and releases the player.
                emitter.onNext(3);

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        emitter.onNext(2);
                        emitter.onComplete();
                    }

                });
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                handler.sendEmptyMessage(integer);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors in the chain use code 1, which restores the play label and stops
                // playback.
                handler.sendEmptyMessage(1);
                throwable.printStackTrace();
            }

        });
    }

    private void startRecording() {
        String filePath = (String) contentView.getTag();
        // An existing tag file is reused; otherwise a new name is built from the current time,
        // e.g. audio-dir + "/<millis>.mp3".
        if (TextUtils.isEmpty(filePath) || !FileUtils.isFileExists(filePath)) {
            filePath = StoragePaths.getAudioPath() + "/" + System.currentTimeMillis() + ".mp3";
        }
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
                // The tag is set only when the file was newly created here.
                contentView.setTag(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Any recorder still running is stopped before the new one is made.
        stopRecording();

        contentView.setText("录音中...");
        recorder = new MP3Recorder(new File(filePath));
        try {
            recorder.start();
            // Message 0 after 60,000 ms caps the recording length; stopRecording removes it when
            // recording ends sooner.
            handler.sendEmptyMessageDelayed(0, 60 * 1000);
        } catch (IOException e) {
            recording = false;
            e.printStackTrace();
            // A failed start clears recording, so the next finger release leaves the UI unchanged.
            ToastUtil.show(getContext(), "您的手机暂不支持录音");
        }
    }

    /**
     * Bound to the main looper so download, Rx and timer callbacks all update views on the UI
     * thread. Codes: 0 recording time limit, 1 failure, 2 playback finished, 3 playback started.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    /******** 停止录音 *********/
                    ToastUtil.show(getContext(), "最大支持60秒录音");
                    stopRecording();
                    contentView.setPressed(false);
                    // This toggle turns recording from true to false, so the later finger release
                    // in onTouch skips its UI update.
                    recording = !recording;
                    contentView.setText(playRecordText);
                    // 显示重新录音按钮
                    againView.setVisibility(View.VISIBLE);
                    contentView.setCompoundDrawables(animation, null, null, null);
                    break;
                case 1:
                    contentView.setText(playRecordText);
                    stopPlayback();
                    break;
                case 2:
                    //播放完毕回调
                    contentView.setText(playRecordText);
                    stopPlayback();
                    break;
                case 3:
                    animation.start();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Resets the animation to its first frame and releases the player; exceptions are swallowed so
     * teardown never throws to callers.
     */
    private void stopPlayback() {
        try {
            if (mediaPlayer != null) {
                animation.selectDrawable(0);
                animation.stop();
                handler.removeMessages(0);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The 60-second timeout is removed before stopping; the recorder reference stays, so later
     * calls stop it again inside the swallowing catch.
     */
    private void stopRecording() {
        try {
            if (recorder != null) {
                handler.removeMessages(0);
                recorder.stop();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Detaching releases the player and recorder, cancels the download under the same key used in
     * playOrDownload, and disposes the playback chain.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayback();
        stopRecording();
        DownloadManager.cancel(String.valueOf(hashCode()));

        if (disposable != null) {
            disposable.dispose();
        }
    }

}
