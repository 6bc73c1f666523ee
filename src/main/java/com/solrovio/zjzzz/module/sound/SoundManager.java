/*
 * Keeps app-wide sound state in static fields: init stores a Context, builds a looping background
 * player from a randomly picked raw track and loads one raw sound into a SoundPool under key 1.
 * Effects and music are then gated by separate enabled flags, and music is switched off by
 * stopping the player or back on by releasing it and building a new one. Every method except
 * isMusicEnabled, isSoundEnabled and setSoundEnabled reads fields that only init fills, so init
 * must run first.
 */
package com.solrovio.zjzzz.module.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.solrovio.zjzzz.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SoundManager {

    private static SoundPool soundPool;
    private static Map<Integer, Integer> soundIds;
    private static Context context;

    private static MediaPlayer bgmPlayer;
    private static boolean musicEnabled = true;
    private static boolean soundEnabled = true;

    private static final int[] musicResIds = new int[] {
            R.raw.takepictrue,
    };

    /**
     * The context is assigned first because both helpers below read it.
     */
    public static void init(Context context) {
        SoundManager.context = context;
        resetMusicPlayer();
        loadSounds();
    }

    private static void loadSounds() {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<>();
        soundIds.put(1, soundPool.load(context, R.raw.takepictrue, 1));
    }

    private static void resetMusicPlayer() {
        Random random = new Random();
        // With the single entry in musicResIds, nextInt(1) always returns 0, so the same track is
        // chosen each time.
        int index = random.nextInt(musicResIds.length);
        bgmPlayer = MediaPlayer.create(context, musicResIds[index]);
        bgmPlayer.setLooping(true);
    }

    public static void playSound(int soundId) {
        if (!soundEnabled) {
            return;
        }
        // Callers pass the app's own key, which maps to the id SoundPool returned from load;
        // unknown keys are ignored.
        Integer id = soundIds.get(soundId);
        if (id != null) {
            soundPool.play(id, 1, 1, 1, 0, 1f);
        }
    }

    public static void pauseMusic() {
        if (bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
        }
    }

    public static void playMusic() {
        if (!musicEnabled) {
            return;
        }
        bgmPlayer.start();
    }

    public static void restartMusic() {
        if (bgmPlayer != null) {
            bgmPlayer.release();
        }
        resetMusicPlayer();
        playMusic();
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
        if (enabled) {
            // A stopped player cannot start again, so a fresh prepared one replaces it.
            restartMusic();
        } else {
            bgmPlayer.stop();
        }
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public static void playDefaultSound(){
        playSound(1);
    }
}
