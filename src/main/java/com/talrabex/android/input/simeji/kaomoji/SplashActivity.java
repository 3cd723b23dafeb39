/*
 * Shows an animated loading image while a splash ad preloads, then after
 * AdConsts.SPLASH_AD_WAITING_DURATION (4000 ms) opens PreviewActivity and finishes. onCreate
 * starts the animation and, when SplashScene.filter() allows, registers this activity with
 * SplashScene and asks it to preload. The Timer set in onStart drives the hand-off; the back key
 * or onDestroy cancels it. Both exit paths call removeActivity on SplashScene.
 */
package com.talrabex.android.input.simeji.kaomoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.talrabex.android.input.simeji.kaomoji.ad.AdConsts;
import com.talrabex.android.input.simeji.kaomoji.ad.scene.SplashScene;
import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.store.preview.PreviewActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
    private SplashTimerTask mSplashTimerTask;
    private Timer mTimer;

    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        mImageView = (ImageView) findViewById(R.id.pic);
        mImageView.setImageResource(R.drawable.loading);
        // The cast requires the loading drawable to be an AnimationDrawable; any other type throws
        // ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageView.getDrawable();
        animationDrawable.start();
        initAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A Timer runs its task on its own background thread, so finishAndStart is called off the
        // main thread. A timer left from an earlier start is cancelled, so only one task fires.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        mSplashTimerTask = new SplashTimerTask();
        // Since onStart reschedules, each return to the foreground restarts the full 4000 ms wait.
        mTimer.schedule(mSplashTimerTask, AdConsts.SPLASH_AD_WAITING_DURATION);
    }


    /**
     * The timer is not cancelled here, so the hand-off can still fire while the activity is in the
     * background.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mSplashTimerTask != null)
            mSplashTimerTask.cancel();
        if (mTimer != null)
            mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Back cancels the pending hand-off and leaves without opening PreviewActivity;
                // any other key returns false, so default handling still applies.
                case KeyEvent.KEYCODE_BACK:
                    if (mSplashTimerTask != null)
                        mSplashTimerTask.cancel();
                    if (mTimer != null)
                        mTimer.cancel();
                    finish();
                    SplashScene.getInstance(getApplicationContext()).removeActivity();
                    handled = true;
            }
        }
        return handled;
    }

    private void initAd() {
        SplashScene splashAd = SplashScene.getInstance(getApplicationContext());
        if (SplashScene.filter()) {
            splashAd.setActivity(this);
            splashAd.preloadAd(AdConsts.AdScene.SPLASH_START);
        }
    }

    /**
     * NEW_TASK is needed because the start goes through the application context, not an activity;
     * a null context skips both the start and finish.
     */
    public void finishAndStart() {
        Context con = getApplicationContext();
        if (con != null) {
            Intent intent = new Intent();
            intent.setClass(con, PreviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent);
            finish();
            SplashScene.getInstance(getApplicationContext()).removeActivity();
        }
    }


    public class SplashTimerTask extends TimerTask {
        public void run() {
            finishAndStart();
        }
    }
}
