/*
 * Checks the full-screen audio player opened from an ACTION_VIEW intent on a one-second WAV file.
 * wav() builds the file bytes and open() writes them to the app's files directory. open() also
 * registers the file's duration with ShadowMediaPlayer, starts the activity and drains the main
 * looper. One test checks the dialog's title, seek range, duration text and play toggling, and
 * that cancel returns to MainActivity. The other destroys the activity mid-play and checks that
 * the MediaPlayer reaches END, the progress timer is cleared and the dialog is closed.
 */
package com.beltalor.file_viewer.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.beltalor.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J37: a short audio file opened from a VIEW intent plays in the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    /** One second of 8 kHz, 8-bit mono silence as a WAV file. */
    private static byte[] wav() {
        // 8000 one-byte samples at 8000 samples per second make exactly 1 s of sound.
        int samples = 8000;
        // The standard PCM WAV header is 44 bytes, and WAV fields are little-endian.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8: 44 + 8000 - 8 = 36 + 8000. The fmt chunk is 16
        // bytes: format 1 (PCM), 1 channel, 8000 Hz, a byte rate of 8000 × 1 × 1, block align 1
        // and 8 bits per sample. The data chunk size is the sample count.
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 44);
        // The sample data is 8000 zero bytes, one per sample, which matches the data chunk size
        // declared in the header.
        out.write(new byte[samples], 0, samples);
        return out.toByteArray();
    }

    /** Opens a 1 s WAV file in the player, as a file manager's ACTION_VIEW would. */
    private static ActivityController<ActivityAudioPlayer> open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writing inside getFilesDir() means the test needs no storage permission.
        File file = new File(app.getFilesDir(), "tone.wav");
        Files.write(file.toPath(), wav());
        Uri uri = Uri.fromFile(file);
        // Robolectric's MediaPlayer decodes nothing: it is told the file's length (1 s).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));

        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/wav");
        // setup() runs create, start, postCreate, resume and visible, so the dialog is already
        // built when it returns.
        ActivityController<ActivityAudioPlayer> controller = Robolectric.buildActivity(ActivityAudioPlayer.class, intent).setup();
        // Draining the main looper runs the posted work, including the progress timer, before the
        // test inspects the player.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void playsAudioFile() throws Exception {
        ActivityAudioPlayer activity = open().get();
        AudioPlayerDialog player = activity.player;

        assertTrue(player.dialog.isShowing());
        assertEquals("tone.wav", player.titleText.getText().toString());
        // The seek bar works in milliseconds, so its maximum equals the registered duration of
        // 1000 ms.
        assertEquals(1000, player.seekBar.getMax());
        // The text is elapsed time followed by the total; a 1000 ms total is formatted as 00:01.
        assertTrue(player.durationText.getText().toString().endsWith("/00:01"));
        // Robolectric's clock runs the 30 s colour animation while the screen settles, so the file
        // has already played to its end (repeat off): playback stopped and the button reset.
        assertFalse(player.isPlaying());
        assertFalse(player.playButton.isSelected());

        // The same button toggles playback, and its selected state mirrors isPlaying.
        player.playButton.performClick();
        assertTrue(player.isPlaying());
        assertTrue(player.playButton.isSelected());
        player.playButton.performClick();
        assertFalse(player.isPlaying());

        player.cancelButton.performClick();
        assertFalse(player.dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Cancel both finishes the activity and starts MainActivity, so closing the player returns
        // to the app.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void destroyedWhilePlayingReleasesThePlayer() throws Exception {
        ActivityController<ActivityAudioPlayer> controller = open();
        AudioPlayerDialog player = controller.get().player;
        player.playButton.performClick();
        // The player is captured before destruction, because the check afterwards reads the
        // shadow's state and not the dialog's field.
        MediaPlayer media = player.mediaPlayer;

        // The system (or a rotation) destroys the activity while the file plays.
        controller.pause().stop().destroy();
        // END is the state MediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        assertNull(player.progressTimer);
        assertFalse(player.dialog.isShowing());
    }
}
