/*
 * Guides the user through enabling and then selecting this input method, then opens the symbol
 * store and closes. The enable button opens the system input method settings and starts
 * SettingPoolingHandler, which checks every 200 ms whether the IME is enabled and, once it is,
 * brings this activity back to the front. setInitStatus reads both flags through Utils and sets
 * the button states. It runs in onCreate, in onResume, and 500 ms after an input method change
 * broadcast that reports this IME as current.
 */
package com.talrabex.android.input.simeji.kaomoji;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.util.Utils;

import java.lang.ref.WeakReference;

public class SettingActivity extends Activity {

    private TextView mBtnEnable;
    private TextView mBtnSelect;
    private InputMethodChangeReceiver mReceiver;
    /**
     * Results of the last setInitStatus check; only that method writes them.
     */
    private boolean mIsEnable;
    private boolean mIsSelected;
    /**
     * Created with the activity on the main thread, so runnables the receiver posts here run on
     * that thread and may touch views.
     */
    private Handler mHandler = new Handler();
    private SettingPoolingHandler mSettingPoolingHandler;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = SettingActivity.this;
            switch (v.getId()) {
                case R.id.btnenable:
                    Intent it = new Intent("android.settings.INPUT_METHOD_SETTINGS");
                    // Fall back to the legacy language settings screen when no IME settings activity exists
                    if (context.getPackageManager().resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                        it = new Intent(Intent.ACTION_MAIN);
                        it.setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.LanguageSettings"));
                    }
                    SettingActivity.this.startActivity(it);
                    // Polling starts right after settings opens and repeats until the IME shows as
                    // enabled or onDestroy cancels it.
                    mSettingPoolingHandler.startPollingImeSettings();
                    break;
                case R.id.btnselect:
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(INPUT_METHOD_SERVICE);
                    // Only shows the system picker; the user's choice arrives through the
                    // ACTION_INPUT_METHOD_CHANGED broadcast or the next onResume.
                    imm.showInputMethodPicker();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_simeji_layout);
        mBtnEnable = (TextView) findViewById(R.id.btnenable);
        mBtnEnable.setOnClickListener(mClickListener);
        mBtnSelect = (TextView) findViewById(R.id.btnselect);
        mBtnSelect.setOnClickListener(mClickListener);
        mSettingPoolingHandler = new SettingPoolingHandler(this);
        setInitStatus();
        IntentFilter filter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
        mReceiver = new InputMethodChangeReceiver();
        registerReceiver(mReceiver, filter);
    }

    /**
     * Three states: not enabled leaves only the enable button clickable and disables select;
     * enabled but not current marks enable done and makes select clickable; enabled and current
     * marks both done, opens the symbol store and finishes.
     */
    private void setInitStatus() {
        mIsEnable = Utils.isSimejiEnabledInSettings(this);
        mIsSelected = Utils.isCurrentImeSimeji(this);
        if (mIsEnable) {
            mBtnEnable.setSelected(true);
            mBtnEnable.setClickable(false);
            mBtnSelect.setEnabled(true);
            mBtnSelect.setSelected(false);
            mBtnSelect.setClickable(true);
            if (mIsSelected) {
                mBtnSelect.setSelected(true);
                mBtnSelect.setClickable(false);
                // If gotoSymbolStore throws, the toast and finish are skipped and the activity
                // stays open with both buttons marked done.
                try {
                    Utils.gotoSymbolStore(this);
                    Toast.makeText(this, R.string.add_finish, Toast.LENGTH_SHORT).show();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mBtnSelect.setSelected(false);
                mBtnSelect.setClickable(true);
            }

        } else {
            mBtnEnable.setSelected(false);
            mBtnEnable.setClickable(true);
            mBtnSelect.setEnabled(false);
            mBtnSelect.setClickable(false);
            mBtnSelect.setSelected(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mSettingPoolingHandler.cancelPollingImeSettings();
        mSettingPoolingHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checking here picks up changes made in system settings or the picker, including the
        // return caused by invokeSetupWizardOfThisIme.
        setInitStatus();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings the existing instance forward instead of stacking a new
     * one, so its onResume reruns setInitStatus.
     */
    private void invokeSetupWizardOfThisIme() {
        final Intent intent = new Intent();
        intent.setClass(this, SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public class InputMethodChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a switch to this IME triggers a refresh; switching away is picked up at the
            // next onResume.
            if (intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                if (Utils.isCurrentImeSimeji(SettingActivity.this)) {
                    if (!isFinishing()) {
                        // A broadcast that arrives once finishing has begun posts nothing.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setInitStatus();
                            }
                        }, 500);
                    }
                }
            }
        }
    }

    /**
     * Being static and holding only a WeakReference, a queued polling message does not keep the
     * activity reachable.
     */
    static final class SettingPoolingHandler extends Handler {

        private static final long IME_SETTINGS_POLLING_INTERVAL = 200;
        private static final int MSG_POLLING_IME_SETTINGS = 0;

        private WeakReference<SettingActivity> mInstance;

        public SettingPoolingHandler(SettingActivity instance) {
            mInstance = new WeakReference<SettingActivity>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_POLLING_IME_SETTINGS:
                    // When the activity is reachable and the IME is enabled, polling stops and the
                    // activity is brought forward; otherwise, including when the reference is
                    // cleared, the next check is queued 200 ms later.
                    if (mInstance != null) {
                        SettingActivity guidingActivity = mInstance.get();
                        if (guidingActivity != null) {
                            if (Utils.isIMEEnable(guidingActivity)) {
                                guidingActivity.invokeSetupWizardOfThisIme();
                                break;
                            }
                        }
                        startPollingImeSettings();
                    }
                    break;
                default:
            }
        }

        public void startPollingImeSettings() {
            sendMessageDelayed(obtainMessage(MSG_POLLING_IME_SETTINGS),
                    IME_SETTINGS_POLLING_INTERVAL);
        }

        /**
         * removeMessages drops every queued check at once, however many chains were started.
         */
        public void cancelPollingImeSettings() {
            removeMessages(MSG_POLLING_IME_SETTINGS);
        }
    }
}
