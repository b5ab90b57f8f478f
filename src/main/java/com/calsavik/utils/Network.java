/*
 * Reports whether a network connection is available by delegating to
 * Utility.checkNetworkConnection.
 */
package com.calsavik.utils;

import android.content.Context;

import com.calsavik.utility.Utility;

public class Network {

    public static boolean isNetworkConnected(Context context) {
        return Utility.checkNetworkConnection(context);
    }
}
