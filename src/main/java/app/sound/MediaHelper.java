/*
 * Plays short feedback sounds from raw resources at a volume read from app preferences. playSound
 * maps a ScanSound to a resource and hands it to playResource. playSoundByType maps a unit type to
 * one of the PLUS sounds, and playDingSound uses its own clip only below Android N. Each play
 * creates a new MediaPlayer.
 */
package app.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import app.context.SharePrefManager;
import app.enums.ScanSound;
import app.enums.UnitType;

import com.lorvatia.core.utils.Logger;
import com.priratix.pda.R;
import com.tencent.tinker.loader.app.TinkerApplication;

public class MediaHelper {
    /**
     * The volume is on a 0–100 scale and is divided by 100 for setVolume, so the default of 10
     * gives a gain of 0.1. Zero makes playSound silent.
     */
    public int volume = 10;

    public MediaHelper() {
        // The preference is read only in the constructor, so a changed setting applies to new
        // instances.
        volume = SharePrefManager.getInstance().getAppPrefs().getInt("AppVolume", 10);
    }

    private void playResource(int res) {
        try {
            MediaPlayer player;
            try {
                // If creation from the id throws, a resource URI is tried instead. A null player
                // from create fails at setVolume, and the outer catch logs it.
                player = MediaPlayer.create(TinkerApplication.getInstance(), res);
            } catch (Exception e) {
                Uri uri = Uri.parse("android.resource:///com.my.android.sharesound/" + res);
                player = MediaPlayer.create(TinkerApplication.getInstance(), uri);
            }
            player.setVolume(Float.valueOf(volume) / 100, Float.valueOf(volume) / 100);
            // Each player releases itself once playback completes, so no reference is kept.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    arg0.release();
                }
            });
            player.start();
        } catch (Exception e) {
            Logger.e("MediaHelper", "播放声音异常。" + e.getMessage());
            return;
        }
    }

    /**
     * 播放音乐
     *
     * @param sound 音乐枚举类型成员
     */
    public void playSound(ScanSound sound) {
        if (volume == 0) return;// 静音
        // success is the sound for any value that has no case below.
        int resId = R.raw.success;
        switch (sound) {
            case DEF:
                resId = R.raw.def;
                break;
            case BEEP:
            case FAIL:
                resId = R.raw.beep;
                break;
            case ERROR:
                resId = R.raw.error;
                break;
            case MINUS:
                resId = R.raw.minus;
                break;
            case PLUS:
            case PLUS_SAN:
                resId = R.raw.s_unit;
                break;
            case PLUS_BOX:
                resId = R.raw.s_box;
                break;
            case PLUS_BIG_BAG:
                resId = R.raw.s_big_bag;
                break;
            case PLUS_BAG:
                resId = R.raw.s_bag;
                break;
            case WH:
                resId = R.raw.ware;
                break;
        }
        playResource(resId);
    }

    public void playSoundByType(int unitType) {
        // Unit types are matched by UnitType ordinal; any other value plays PLUS_SAN.
        ScanSound sound = ScanSound.PLUS_SAN;
        if (unitType == UnitType.Box.ordinal()) {
            sound = ScanSound.PLUS_BOX;
        } else if (unitType == UnitType.BigBag.ordinal()) {
            sound = ScanSound.PLUS_BIG_BAG;
        } else if (unitType == UnitType.Bag.ordinal()) {
            sound = ScanSound.PLUS_BAG;
        }
        playSound(sound);
    }

    /**
     * 播放提示音
     *
     * @param context 上下文
     */
    public void playDingSound(Context context) {
        // From Android N on, the beep goes through playSound, which applies the mute check; the
        // branch below does not check for zero volume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            playSound(ScanSound.BEEP);
            return;
        }
        try {
            final MediaPlayer player = MediaPlayer.create(context, R.raw.ding);
            player.setVolume(Float.valueOf(volume) / 100, Float.valueOf(volume) / 100);
            player.setOnCompletionListener(mediaPlayer -> player.release());
            player.start();
        } catch (Exception e) {
            Logger.e("MediaHelper", "播放声音异常。" + e.getMessage());
            return;
        }
    }
}
