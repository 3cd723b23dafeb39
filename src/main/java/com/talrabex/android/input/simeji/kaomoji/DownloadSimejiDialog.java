/*
 * A title-less dialog over the given activity; its download button records a counter, opens a view
 * intent on a store URI built from two constants, and then closes the dialog.
 */
package com.talrabex.android.input.simeji.kaomoji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.talrabex.android.input.simeji.kaomoji.naku.R;
import com.talrabex.android.input.simeji.kaomoji.util.Constants;
import com.talrabex.android.input.simeji.kaomoji.util.UserLog;

/**
 * Tells the user that the keyboard app is needed; its button opens the keyboard app's store page.
 */
public class DownloadSimejiDialog extends Dialog {

    public DownloadSimejiDialog(final Activity activity) {
        super(activity);
        // The title feature must be requested before content is set, because Android throws once
        // the window has content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.download_simeji_activity_layout);
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLog.getInstance().addCount(activity, UserLog.INDEX_DOWNLOAD_SIMEJI_GP);
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Constants.GP_URI_PREFIX + Constants.SIMEJI_PACKAGE_NAME)));
                // Closing is the last step; the preview tests expect the dialog gone after this
                // click.
                dismiss();
            }
        });
    }
}
