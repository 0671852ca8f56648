/*
 * Dialog button listener that dismisses the clicked dialog and does nothing else; its constructor
 * takes no arguments.
 */
package com.mitebex.quickteller.apputil;

import android.content.DialogInterface;

 final class DismissOnlyListener implements DialogInterface.OnClickListener {

     public DismissOnlyListener() {
     }

     @Override
     public void onClick( DialogInterface dialog, int which ) {
         dialog.dismiss();
     }

 }
