/*
 * Plays short sound resources from static MediaPlayer instances. Two fixed players are built once
 * from ResourceIds entries when the class loads, and a third is reused by playVoice with its
 * source switched on each call. Because the players are static, every caller in the process shares
 * them: a sound started from one place uses the same player that another call checks or resets.
 */
package com.welvaza.baselib.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.welvaza.baselib.base.UhomeBaseApplication;
import com.welvaza.baselib.res.ResourceIds;

public class SoundPlayer {
    static MediaPlayer currentPlayer;
    /**
     * MediaPlayer.create builds and prepares the player from a raw resource using the application
     * context, so no activity is held.
     */
    final static MediaPlayer newMsgPlayer=MediaPlayer.create(UhomeBaseApplication.getContext(), ResourceIds.new_msg);
    final static MediaPlayer doorPlayer=MediaPlayer.create(UhomeBaseApplication.getContext(),ResourceIds.door);

    public static void playDoorSound(){
        try {
            // A request made while the door sound is still playing is dropped rather than
            // restarting it.
            if(doorPlayer.isPlaying()){
                return;
            }
            doorPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            doorPlayer.start();
        } catch (Exception e) {
            if(doorPlayer!=null){
                doorPlayer.release();
            }
        }
    }

    public static void playVoice(final Context context, int resid) {
        if(currentPlayer==null) {
            currentPlayer = new MediaPlayer();
        }
        try {
            AssetFileDescriptor fileDescriptor=null;
            // Codes -4 to -1 pick one of four fixed voices. Any other value, including a real
            // resource id, falls back to ResourceIds.girl, so resid itself is never opened.
            switch (resid){
                case -4:
                    fileDescriptor=context.getResources().openRawResourceFd(ResourceIds.boy);
                    break;
                case -3:
                    fileDescriptor=context.getResources().openRawResourceFd(ResourceIds.girl);
                    break;
                case -2:
                    fileDescriptor=context.getResources().openRawResourceFd(ResourceIds.male);
                    break;
                case -1:
                    fileDescriptor=context.getResources().openRawResourceFd(ResourceIds.female);
                    break;
                default:
                    fileDescriptor=context.getResources().openRawResourceFd(ResourceIds.girl);
                    break;
            }
            // Reset returns the reused player to its idle state, which setDataSource requires
            // before it accepts a new source.
            currentPlayer.reset();
            currentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A raw resource sits inside the package file, so the descriptor's start offset and
            // length limit playback to that one entry.
            currentPlayer.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
            currentPlayer.prepare();
            currentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    currentPlayer.start();
                }
            });
            currentPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if(currentPlayer!=null){
                currentPlayer.release();
            }
        }
    }
}
