/*
 * Records a voice clip into an MP3 file and plays it back, using one press-and-hold button and a
 * re-record button. Holding the button starts recording once audio permission is granted.
 * Releasing it, or the 60-second timeout posted to the handler, stops the recording. Tapping plays
 * the clip from the local file, from a cached copy, or after a download. The clip is kept as an
 * AttrValueA whose id is either a local path or an uploaded id. The play button's label doubles as
 * the state that decides whether a tap plays and whether a long press records, and background
 * playback results reach the main thread as handler message codes.
 */
package com.framework.template.view;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.czt.mp3recorder.MP3Recorder;
import com.framework.download.DownloadError;
import com.framework.download.DownloadManager;
import com.framework.download.listener.DownloadListener2;
import com.framework.lib.log.Logger;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.storage.StoragePaths;
import com.framework.lib.util.FileUtils;
import com.framework.lib.util.ToastUtil;
import com.framework.template.TemplateResources;
import com.framework.template.base.BaseTemplateView;
import com.framework.template.callback.request.TemplateRegistry;
import com.framework.template.callback.request.TemplateRequestItem;
import com.framework.template.config.TemplateContext;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.AttrValueD;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecordView extends BaseTemplateView implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, TemplateRequestItem {
    /**
     * Recorder for the current take. It is replaced on each startRecording and stopped by
     * stopRecording, but the reference is kept.
     */
    private MP3Recorder mRecorder;
    /**
     * Created on an io thread in playFile; released and set to null by stopPlayback.
     */
    private MediaPlayer mPlayer;
    private TextView playBtn;
    private TextView againBtn;
    private AnimationDrawable playAnim;
    /**
     * Set true when a recording starts in onLongClick and flipped back when the finger is lifted
     * or the 60-second timeout fires. onClick will not play while it is true.
     */
    private boolean isPlaying = false;

    public RecordView(Context context, TemplateContext templateContext,
                      TemplateViewInfo data) {
        super(context, templateContext, data);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding((int) getTheme().getHorizontalPadding(), 0, (int) getTheme().getHorizontalPadding(),
                0);
    }

    @Override
    public void initView(Context contex, TemplateContext templateContext,
                                   TemplateViewInfo templateViewInfo) {
        setGravity(Gravity.CENTER_VERTICAL);
        int compoundDrawablePadding = (int) getTheme()
                .getDrawablePadding();
        createTitleView();
        LinearLayout playLayout = addLinearLayout(this,
                LinearLayout.HORIZONTAL, templateContext.getContentGravity(), 0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        //点击播放
        LinearLayout playBG = new LinearLayout(getContext());
        playBG.setFocusable(true);
        playBG.setClickable(true);
        playBG.setId(TemplateResources.IdRes.template_record_play);
        playBG.setOnClickListener(this);
        playBG.setOnLongClickListener(this);
        playBG.setOnTouchListener(this);
        LinearLayout.LayoutParams playBGParams = new LinearLayout.LayoutParams(
                getDimensionPixel(TemplateResources.DimenRes.x200),
                getDimensionPixel(TemplateResources.DimenRes.x60));
        playBG.setLayoutParams(playBGParams);
        Drawable playBGDrawable = ContextCompat
                .getDrawable(contex,
                        TemplateResources.DrawableRes.template_btn_record_selector);
        playBGDrawable.setBounds(0, 0, playBGParams.width,
                playBGParams.height);
        // setBackground exists from API 16; older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            playBG.setBackground(playBGDrawable);
        } else {
            playBG.setBackgroundDrawable(playBGDrawable);
        }
        playBG.setGravity(Gravity.CENTER);
        playLayout.addView(playBG);

        // 播放按钮
        playBtn = addTextView(playBG, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, "", "", 0, 0);
        LinearLayout.LayoutParams playBtnParams = (LinearLayout.LayoutParams) playBtn
                .getLayoutParams();
        playBtn.setLayoutParams(playBtnParams);
        playBtn.setGravity(Gravity.CENTER);
        playBtn.setCompoundDrawablePadding(compoundDrawablePadding);
        playBtn.setTextColor(getTheme().getAccentTextColor());
        // Button text is seven eighths of the template text size, e.g. 32px becomes 28px.
        playBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, templateContext.getTextSize() * 7.0f / 8.0f);

        // 重录
        againBtn = addTextView(playLayout, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, "", "重录", 0,
                getTheme().getAccentTextColor());
        LinearLayout.LayoutParams againBtnParams = new LinearLayout.LayoutParams(
                getDimensionPixel(TemplateResources.DimenRes.x120),
                getDimensionPixel(TemplateResources.DimenRes.x60));
        againBtnParams.leftMargin = compoundDrawablePadding;
        againBtn.setLayoutParams(againBtnParams);
        againBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, templateContext.getTextSize() * 7.0f / 8.0f);
        Drawable againBGDrawable = ContextCompat
                .getDrawable(contex, TemplateResources.DrawableRes.b5_stroke_c30_oval);
        againBGDrawable.setBounds(0, 0, againBtnParams.width, againBtnParams.height);
        if (Build.VERSION.SDK_INT >= 16) {
            againBtn.setBackground(againBGDrawable);
        } else {
            againBtn.setBackgroundDrawable(againBGDrawable);
        }
        againBtn.setGravity(Gravity.CENTER);
        againBtn.setId(TemplateResources.IdRes.template_record_again);
        againBtn.setOnClickListener(this);

        // One animation drawable is shared as the play icon. Handler message 3 starts it, and
        // stopPlayback rewinds it to frame 0.
        playAnim = (AnimationDrawable) ContextCompat.getDrawable(getContext(),
                TemplateResources.DrawableRes.template_record_play);
        playAnim.setBounds(0, 0, playAnim.getMinimumWidth(),
                playAnim.getMinimumHeight());

        // Only editable views register for upload and can record. A read-only view just offers
        // playback, so playBtn itself gets the click listener that onClick checks for.
        if (isEditable()) {
            playLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // 注册
            TemplateRegistry.register(this);

            // An existing clip starts in the play state with re-record shown. Otherwise the label
            // asks the user to hold to talk, which is the exact label onLongClick requires.
            if (!TextUtils.isEmpty(getAudioPath())) {
                playBtn.setText("播放");
                playBtn.setCompoundDrawables(playAnim, null, null,
                        null);
                againBtn.setVisibility(View.VISIBLE);
            } else {
                playBtn.setText("按住 说话");
                againBtn.setVisibility(View.GONE);
            }
        } else {
            playBtn.setCompoundDrawables(playAnim, null, null, null);
            playLayout.setGravity(Gravity.LEFT
                    | Gravity.CENTER_VERTICAL);
            againBtn.setVisibility(View.GONE);
            playBtn.setText("播放");
            playBtn.setOnClickListener(this);
        }
    }

    /**
     * Returns the id of an AttrValueA: a local file path after recording, or the value stored by
     * onUploadResult. Any other value gives an empty string.
     */
    private String getAudioPath() {
        if (getViewData().attrValue != null
                && getViewData().attrValue instanceof AttrValueA) {
            return ((AttrValueA) getViewData().attrValue).id;
        }
        return "";
    }

    @Override
    protected String checkInput(String markedWords) {
        // Fails only when the value is empty and required, toasting the marked words and returning
        // null; otherwise the input is returned unchanged.
        if (TextUtils.isEmpty(markedWords) && isRequired()) {
            ToastUtil.show(getContext(), getMarkedWords());
            markedWords = null;
        }
        return markedWords;
    }


    @Override
    public String getInputDataForSave() {
        return getAudioPath();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Playback starts only when no recording is running and the label reads the play text.
        // Taps while playing, downloading or in the hold-to-talk state are therefore ignored.
        if (id == TemplateResources.IdRes.template_record_play || v == playBtn) {
            if (!isPlaying && "播放".equals(playBtn.getText().toString())) {
                isPlaying = false;
                Logger.debug("onClick", "播放");
                startPlayback();
            }
        } else if (id == TemplateResources.IdRes.template_record_again) {
            // Re-record clears the clip so the next startRecording creates a new timestamped file.
            // It stops any recording or playback and hides the re-record button itself.
            getViewData().attrValue = null;
            stopRecording();
            stopPlayback();
            playBtn.setText("按住 说话");
            playBtn.setCompoundDrawables(null, null, null, null);
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Releasing or cancelling the touch always stops the recorder. If a recording was running,
        // the view switches to the play state and returns true. The view's own touch handling is
        // then skipped, so the pressed state is cleared here by hand and the release does not also
        // trigger onClick.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopRecording();
            if (isPlaying) {
                v.setPressed(false);
                isPlaying = !isPlaying;
                playBtn.setText("播放");
                againBtn.setVisibility(View.VISIBLE);
                playBtn.setCompoundDrawables(playAnim, null, null,
                        null);
                return true;
            }
        }
        // Returning false otherwise leaves the event to the view's own handling, which detects the
        // long press.
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Records only in the hold-to-talk state. The permission result can arrive later, so
        // recording starts only if the button is still held at that moment.
        if ("按住 说话".equals(playBtn.getText().toString())) {
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                    .callback(new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            if (v.isPressed()) {
                                isPlaying = true;
                                startRecording();
                            }
                        }

                        @Override
                        public void onDenied() {

                        }
                    })
                    .request();
        }
        return false;
    }

    /**
     * Chooses the source in this order: the stored path if it exists locally, then a non-empty
     * cached copy in the audio directory named after the last path segment, then a download into
     * that directory.
     */
    private void startPlayback() {
        final String audioFileName = getAudioPath();
        if (TextUtils.isEmpty(audioFileName)) {
            return;
        }
        if (FileUtils.exists(audioFileName)) {
            // 如果有本地，则播放
            playFile(audioFileName);
        } else {
            if (!audioFileName.contains("/")) {
                return;
            }
            // The substring keeps the leading slash. For "media/a/x.mp3", fileName is "/x.mp3",
            // which is appended directly to the audio directory path.
            String fileName = audioFileName.substring(audioFileName.lastIndexOf("/"), audioFileName.length());
            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            String targetPath = StoragePaths.getAudioPath() + fileName;
            File file = new File(targetPath);
            if (file.exists() && file.length() > 0) {
                playFile(targetPath);
            } else {
                playBtn.setText("下载中...");
                // The download is tagged with this view's hashCode so onDetachedFromWindow can
                // cancel it. A non-URL id is resolved against the theme's file base URL.
                DownloadManager.getInstance().download(String.valueOf(hashCode()), FileUtils.isUrl(audioFileName)
                                ? audioFileName : getTheme().getFileBaseUrl() + audioFileName,
                        StoragePaths.getAudioPath(), new DownloadListener2() {

                            @Override
                            public void onSuccess(String filePath) {
                                playFile(filePath);
                            }

                            @Override
                            public void onError(DownloadError de) {
                                ToastUtil.show(getContext(), "下载音频失败");
                                // Message 1 stops playback and resets the label to the play text,
                                // so another tap can retry.
                                handler.sendEmptyMessage(1);
                            }
                        });
            }
        }

        Logger.debug("startPlay", audioFileName);
    }

    /**
     * Runs on the main thread. Code 3 starts the play animation; codes 2 (completion) and 1
     * (error) stop playback and restore the play label; code 0 is the 60-second recording limit
     * posted by startRecording.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    playAnim.start();
                    break;
                case 2:// 复位
                    stopPlayback();
                    playBtn.setText("播放");
                    break;
                case 1:
                    stopPlayback();
                    playBtn.setText("播放");
                    break;
                case 0:
                    // Ends the recording the way a release would, but clears the icon instead of
                    // showing the animation. Because isPlaying is already flipped, a later release
                    // only stops the recorder again.
                    ToastUtil.show(getContext(), "最大支持60秒录音");
                    stopRecording();
                    playBtn.setPressed(false);
                    isPlaying = !isPlaying;
                    playBtn.setText("播放");
                    againBtn.setVisibility(View.VISIBLE);
                    playBtn.setCompoundDrawables(null, null, null, null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stops any earlier player, then prepares and starts a new MediaPlayer synchronously on an io
     * thread. Progress codes are delivered on the main thread and forwarded to the handler.
     */
    private void playFile(String filePath) {
        stopPlayback();
        playBtn.setText("播放中...");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter)
                    throws Exception {
                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setDataSource(filePath);
                mPlayer.prepare();
                mPlayer.start();
                // Code 3 is emitted only after playback has begun, so the animation starts with
                // the sound.
                emitter.onNext(3);  // 开始播放
                mPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Completion emits code 2 and ends the stream, which resets the
                                // button to the play state.
                                emitter.onNext(2);  // 播放完成
                                emitter.onComplete();

                            }
                        });
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer playType) throws Exception {
                        handler.sendEmptyMessage(playType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Any failure while creating, preparing or starting the player is reported
                        // as code 1, which restores the play label.
                        handler.sendEmptyMessage(1);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Without a stored clip, a new path <audio dir>/<current millis>.mp3 is built. It is stored at
     * once as an AttrValueA, so getAudioPath, needUpload and getRequestData all see it.
     */
    private void startRecording() {
        String audioPath = getAudioPath();
        if (TextUtils.isEmpty(audioPath)) {
            audioPath = StoragePaths.getAudioPath() + File.separator + System.currentTimeMillis() + ".mp3";
            getViewData().attrValue = new AttrValueA(audioPath);//将audioPath暂存字段中，方便记录音频的路径
        }
        File file = new File(audioPath);
        if (!file.exists()) {
            try {
                // A failure to create the file is only logged; the recorder is still started on
                // that path.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stops a previous recorder before the reference is replaced.
        stopRecording();
        playBtn.setText("录音中...");
        mRecorder = new MP3Recorder(new File(audioPath));
        try {
            mRecorder.start();
            // Arms the 60-second limit as message 0; stopRecording and stopPlayback remove it.
            handler.sendEmptyMessageDelayed(0, 60 * 1000);
        } catch (IOException e) {
            // If the recorder cannot start, the flag is cleared so that the release does not
            // switch to the play state.
            isPlaying = false;
            e.printStackTrace();
            ToastUtil.show(getContext(), "您的手机暂不支持录音");
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // Removes a pending timeout, rewinds the animation and releases the player. Any exception
        // here is only logged.
        try {
            if (mPlayer != null) {
                handler.removeMessages(0);
                playAnim.selectDrawable(0);
                playAnim.stop();
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录制
     */
    private void stopRecording() {
        // Cancels the pending 60-second message and stops the recorder. Any exception is only
        // logged.
        try {
            if (mRecorder != null) {
                handler.removeMessages(0);
                mRecorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestResult(int requestCode, AttrValue value) {

    }

    @Override
    public void onUploadResult(int requestCode, AttrValue value) {
        // Only a result for this view's request code that carries at least one id is used. The
        // first id replaces the local path, so needUpload then depends on whether that id names an
        // existing local file.
        if (getRequestCode() == requestCode) {
            if (!(value == null || !(value instanceof AttrValueD))) {
                AttrValueD dValue = (AttrValueD) value;
                ArrayList<String> results = dValue.ids;
                if (results != null && results.size() > 0) {
                    getViewData().attrValue = new AttrValueA(results.get(0));
                }
            }
        }
    }

    @Override
    public String getRequestType() {
        return "record";
    }

    @Override
    public Object getRequestData() {
        // Returns the stored path, normally the local recording, as the request payload.
        return getAudioPath();
    }

    @Override
    public boolean needUpload() {
        // Upload is needed only when the stored path is non-empty and the file exists locally.
        String audioPath = getAudioPath();
        if (!TextUtils.isEmpty(audioPath)) {
            return FileUtils.exists(audioPath);
        }
        return false;
    }

    @Override
    public TemplateViewInfo getTemplateData() {
        return getViewData();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window stops playback and recording and cancels any download started under
        // the same hashCode tag.
        super.onDetachedFromWindow();
        stopPlayback();
        stopRecording();
        DownloadManager.cancel((Object) String.valueOf(hashCode()));
    }
}
