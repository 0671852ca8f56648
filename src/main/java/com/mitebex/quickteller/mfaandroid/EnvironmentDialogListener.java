/*
 * Handles the choice made in an environment picker on the splash screen. Items 0 and 1 store the
 * live or staging base URL supplied by the application and then continue the splash flow by
 * checking the network and requesting a token. Item 2 instead opens a dialog for a custom URL,
 * whose OK button is handled by the splash screen itself. Any other index does nothing, and the
 * picker stays open.
 */
package com.mitebex.quickteller.mfaandroid;

import android.app.Dialog;
import android.content.DialogInterface;

import com.Global_mall.quickteller.R;
import com.mitebex.quickteller.apputil.AppSettings;
import com.mitebex.quickteller.apputil.DebugLog;

class EnvironmentDialogListener implements DialogInterface.OnClickListener {

    final SplashScreen splashScreen;

    EnvironmentDialogListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0: {// Live
                dialogInterface.dismiss();
                DebugLog.debug("Live", "Live");
                AppSettings.setBaseUrl(MFAApplication.getBaseUrl());
                splashScreen.checkNetworkAndRequestToken();
                break;
            }
            case 1: {// Staging
                dialogInterface.dismiss();
                DebugLog.debug("Staging", "Staging");
                AppSettings.setBaseUrl(MFAApplication.getStagingBaseUrl());
                splashScreen.checkNetworkAndRequestToken();
                break;
            }
            case 2: {// Custom
                dialogInterface.dismiss();
                DebugLog.debug("Custom", "Custom");
                // The dialog is kept on the splash screen's field so the splash screen holds a
                // reference to it after this listener returns.
                splashScreen.urlDialog = new Dialog(splashScreen);
                splashScreen.urlDialog.setTitle(splashScreen.getResources().getString(R.string.app_name));
                splashScreen.urlDialog.setContentView(R.layout.dialog_custom_launch);
                splashScreen.urlDialog.findViewById(R.id.btn_ok).setOnClickListener(splashScreen);
                // With both cancel paths disabled, neither an outside touch nor the back key
                // closes it, leaving the OK button as the way out.
                splashScreen.urlDialog.setCanceledOnTouchOutside(false);
                splashScreen.urlDialog.setCancelable(false);
                splashScreen.urlDialog.show();
                break;
            }
        }
    }
}
