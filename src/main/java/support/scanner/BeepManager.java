/*
 * Makes the activity's volume keys adjust the music stream, the same stream the beep plays on. The
 * tone generator is created on the first beep and kept until close releases it. Both methods are
 * synchronized, so creating and releasing it cannot interleave.
 */
package support.scanner;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The short beep after a successful camera scan. Silent while the ringer is not in normal mode.
 */
public class BeepManager {

    public final Activity activity;
    public ToneGenerator tone;

    public BeepManager(Activity activity) {
        this.activity = activity;
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeep() {
        AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        // A missing audio service does not stop the beep.
        if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        if (tone == null) {
            // Volume 80 on ToneGenerator's 0 to 100 scale.
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public synchronized void close() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
