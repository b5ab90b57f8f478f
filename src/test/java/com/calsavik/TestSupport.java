package com.calsavik;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import webservices.WebServices;

/** What a run needs around the app: the seeded backend, the web services, a device's storage. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Seeds the backend from stubs/seed.json, starts the web services, prepares the device. */
    public static void start() throws Exception {
        Bmob.seed(new InputStreamReader(new FileInputStream("stubs/seed.json"), StandardCharsets.UTF_8));
        Bmob.initialize(RuntimeEnvironment.getApplication(), "test");
        BmobUser.logOut();
        WebServices.start();
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static android.net.NetworkInfo network;

    public static void offline() {
        network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    public static void online() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until a background call (HTTP, a thread) has answered. */
    public static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
