package com.obrerio.nuribase.template;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class WebProgressDialog extends Dialog {
    /**
     * Create and show a progress dialog.
     * @param context the parent context
     * @param title the dialog title
     * @param message unused
     * @param indeterminate unused
     * @param cancelable whether the dialog is cancelable
     * @param cancelListener the cancel listener
     * @param themeRID the dialog theme
     * @return the progress dialog
     */
    public static WebProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener, int themeRID ) {
        // message and indeterminate are never used, so the dialog shows only the title and a
        // spinner.
        WebProgressDialog dialog = new WebProgressDialog(context, themeRID);
            dialog.setTitle(title);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);

            // addContentView adds the ProgressBar beside any existing content instead of replacing
            // it, sized to its own wrap-content bounds.
            dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
     
            // The dialog is shown before returning, so the context must be able to host a dialog
            // window.
            dialog.show();
            return dialog;
    }
    
    /**
     * Constructor for the ProgressDialog.
     * @param context the parent context
     * @param themeResId the dialog theme
     */
    public WebProgressDialog(Context context, int themeResId) {
    	super(context,themeResId);    
    }
}
