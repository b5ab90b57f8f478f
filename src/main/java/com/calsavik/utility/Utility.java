/*
 * Network helpers: checkNetworkConnection reports whether an active network is connected, and
 * noNetworkAlert shows a dialog with the error text and one button that dismisses it.
 */
package com.calsavik.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.calsavik.R;

/**
 * 网络连接检查
 */
public class Utility {

    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void noNetworkAlert(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title)
                .setMessage(R.string.erro_text)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }
}
