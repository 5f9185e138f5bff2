/*
 * Plays spoken liveness-detection prompts from raw resources through a single MediaPlayer.
 * playRawResource resets the player, loads a resource and starts it once asynchronous preparation
 * ends, while playPrompt defers a prompt until the current sound completes. getPromptResId maps a
 * detection type to its recording. After release the player is null and playRawResource returns at
 * once.
 */
package com.ixtenex.cn.face;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.megvii.livenessdetection.Detector;
import com.ixtenex.cn.R;

/**
 * 动作指令声音播放控制
 */
public class
SoundPlayer {
    private Context context;
    public MediaPlayer player;

    public SoundPlayer(Context context) {
        this.context = context;
        this.player = new MediaPlayer();
    }

    public void release() {
        context = null;
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public void reset() {
        if (player != null) {
            player.reset();
        }
    }

    public void playPrompt(final Detector.DetectionType prompt) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Runs only when the sound now playing ends, so the prompt queues behind it;
                // clearing the listener afterwards stops later completions from replaying the same
                // prompt.
                playRawResource(getPromptResId(prompt));
                player.setOnCompletionListener(null);
            }
        });
    }

    public void playRawResource(int id) {
        if (player == null) return;

        // Resetting first lets the same player take a new data source even while a previous sound
        // is loaded or playing.
        player.reset();
        try {
            AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(id);
            player.setDataSource(
                    assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength()
            );
            // The descriptor can be closed once setDataSource has taken its file descriptor,
            // offset and length.
            assetFileDescriptor.close();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    player.start();
                }
            });
            // Preparation runs in the background and onPrepared starts playback, so this call
            // returns before any sound begins.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPromptResId(Detector.DetectionType prompt) {
        // A type with no case keeps -1, which is no resource; passed to playRawResource, opening
        // it throws and the catch there prints the trace.
        int id = -1;
        switch (prompt) {
            case POS_PITCH:
                id = R.raw.meglive_pitch_down;
                break;
            case POS_YAW:
            case POS_YAW_LEFT:
            // All three yaw variants share one recording.
            case POS_YAW_RIGHT:
                id = R.raw.meglive_yaw;
                break;
            case MOUTH:
                id = R.raw.meglive_mouth_open;
                break;
            case BLINK:
                id = R.raw.meglive_eye_blink;
                break;
        }

        return id;
    }
}
