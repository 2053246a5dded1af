package com.pelsator.www.function.game.shake;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.pelsator.www.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnShakeListener;
import unnamed.ShakeDetector;
import unnamed.ShakeRedTask;

/**
 * Shaking the phone draws a red envelope from the server; the detector pauses while a draw runs
 * and its answer shows.
 */
public class ShakeRedActivity extends BaseActivity implements OnShakeListener {

    /**
     * Stopped in onShake and started again only by the answer dialog's button, so only one draw
     * runs at a time.
     */
    public ShakeDetector shakeDetector;

    private SoundPool soundPool;

    /**
     * ShakeRedTask plays index 1 on an answer. The app has no sound resources, so both slots hold
     * 0, which SoundPool.play ignores.
     */
    private List<Integer> soundIds = new ArrayList<Integer>();

    private AlertDialog alertDialog;

    // Accessors used by ShakeRedTask.
    public static SoundPool getSoundPool(ShakeRedActivity activity) {
        return activity.soundPool;
    }

    public static List<Integer> getSoundIds(ShakeRedActivity activity) {
        return activity.soundIds;
    }

    public static AlertDialog getAlertDialog(ShakeRedActivity activity) {
        return activity.alertDialog;
    }

    @Override
    public void onShake() {
        // Stopping before the task starts keeps shakes during the request from starting a second
        // draw.
        shakeDetector.stop();
        new ShakeRedTask(this).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("摇一摇手机，抢红包");
        setContentView(hint);
        setTitle("摇红包");

        soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        soundIds.add(0);
        soundIds.add(0);

        getProgressDialog(this).setMessage("正在抢红包，请稍后...");

        // Not cancelable, so the button is the only way to close it. That button is what restarts
        // the detector; closing any other way would leave shaking off.
        alertDialog = new AlertDialog.Builder(this).setTitle("摇红包").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shaking again is possible once the answer is closed.
                        shakeDetector.start();
                    }
                }).create();

        // The listener is set after the sound pool, the sound ids and the dialog exist, since a
        // shake leads to their use.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stop the detector before releasing the pool so no late shake reaches a released pool.
        shakeDetector.stop();
        soundPool.release();
        super.onDestroy();
    }
}
