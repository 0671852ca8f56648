/*
 * Dialog button listener that dismisses the dialog and then, when constructed with back true,
 * calls onBackPressed on the given activity.
 */
package com.mitebex.quickteller.apputil;

import android.app.Activity;
import android.content.DialogInterface;

 final class DismissBackListener implements DialogInterface.OnClickListener {
     final boolean backOnClick;

     final Activity activity;


     DismissBackListener(boolean back, Activity activity) {
         this.backOnClick =back;
         this.activity=activity;
     }

     @Override
     public void onClick( DialogInterface dialog, int which ) {
         // Dismissed before onBackPressed runs.
         dialog.dismiss();
         if (backOnClick)
             activity.onBackPressed();

     }

 }
