/*
 * Checks two parts without a server. The album adapter must bind the bean at the given position.
 * SoundManager must play sounds and background music only while their switches are on, and its
 * private static pool and player are read by reflection.
 */
package com.solrovio.zjzzz;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solrovio.zjzzz.bean.album.ALbumBean;
import com.solrovio.zjzzz.module.album.AlbumPhotoAdapter;
import com.solrovio.zjzzz.module.sound.SoundManager;
import com.solrovio.zjzzz.view.view.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void albumBindsTheItemAtItsPosition() {
        // A null constructor argument is enough here, since binding uses only the holder, the
        // position and the list.
        AlbumPhotoAdapter adapter = new AlbumPhotoAdapter(null);
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(adapter.getLayoutId(), null));
        // Gson's fromJson reads leniently, so the unquoted names and single-quoted values parse.
        ALbumBean[] beans = new Gson().fromJson("[{image: 'http://h/1.png', specName: '一寸'}, {image: 'http://h/2.png', specName: '二寸'}]", ALbumBean[].class);
        // Position 1 must bind the second bean, so 二寸 and 2.png are expected rather than the first
        // item's values.
        adapter.bindViewHolder(holder, 1, Arrays.asList(beans));
        assertEquals("二寸", ((TextView) holder.findViewById(R.id.photo_title)).getText().toString());
        assertTrue(((SimpleDraweeView) holder.findViewById(R.id.album_viewpager_item_photo)).getController().toString().contains("http://h/2.png"));
    }

    @Test
    public void soundManagerPlaysSoundsAndMusicPerSwitch() {
        // Robolectric's MediaPlayer needs media info for each data source before it can prepare;
        // this gives empty info for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SoundManager.init(context);
        // soundPool, and bgmPlayer below, are private static fields read by name, so renaming them
        // breaks this test.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "soundPool"));
        SoundManager.playDefaultSound();
        assertTrue(pool.wasResourcePlayed(R.raw.takepictrue));
        // The played list is cleared so the next check sees only plays made after the switch is
        // turned off.
        pool.clearPlayed();
        SoundManager.setSoundEnabled(false);
        SoundManager.playDefaultSound();
        assertFalse(pool.wasResourcePlayed(R.raw.takepictrue));

        SoundManager.playMusic();
        MediaPlayer first = ReflectionHelpers.getStaticField(SoundManager.class, "bgmPlayer");
        assertTrue(first.isPlaying() && first.isLooping());
        SoundManager.pauseMusic();
        assertFalse(first.isPlaying());
        // restartMusic replaces the player with a new one that is playing.
        SoundManager.restartMusic();
        MediaPlayer music = ReflectionHelpers.getStaticField(SoundManager.class, "bgmPlayer");
        assertTrue(music != first && music.isPlaying());
        SoundManager.setMusicEnabled(false);
        // Turning music off leaves the player stopped.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(music).getState());
        // From here, any call that is invalid in the stopped state fails the test, so turning
        // music back on must not misuse the stopped player.
        shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        SoundManager.setMusicEnabled(true);
        assertTrue(((MediaPlayer) ReflectionHelpers.getStaticField(SoundManager.class, "bgmPlayer")).isPlaying());
        SoundManager.setMusicEnabled(false);
        // A restart while music is off must not start playback.
        SoundManager.restartMusic();
        assertFalse(((MediaPlayer) ReflectionHelpers.getStaticField(SoundManager.class, "bgmPlayer")).isPlaying());
    }
}
