/*
 * Dialog button listener that always dismisses the dialog first, then finishes the held activity
 * only when constructed with finish true.
 */
package com.mitebex.quickteller.apputil;

import android.app.Activity;
import android.content.DialogInterface;

 final class DismissThenFinishListener implements DialogInterface.OnClickListener {
     final boolean finishOnClick;

     final Activity activity;


     DismissThenFinishListener(boolean finish, Activity activity) {
         this.finishOnClick=finish;
         this.activity=activity;
     }

     @Override
     public void onClick( DialogInterface dialog, int which ) {
         dialog.dismiss();
         if (finishOnClick)
             activity.finish();

     }

 }
