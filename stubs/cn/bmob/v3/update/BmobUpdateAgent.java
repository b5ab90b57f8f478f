// Stand-in for the SDK's update check: looks for an AppVersion row whose version_i is above the
// app's versionCode, shows a plain dialog naming the newer version (it downloads nothing) and
// reports the outcome once to the listener set before the check.
package cn.bmob.v3.update;

import android.app.AlertDialog;
import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

public class BmobUpdateAgent {
    private static BmobUpdateListener listener;

    public static void setUpdateListener(BmobUpdateListener l) {
        listener = l;
    }

    public static void forceUpdate(final Context context) {
        final BmobUpdateListener l = listener;
        listener = null;
        final int code;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new BmobQuery<AppVersion>().findObjects(new FindListener<AppVersion>() {
            @Override
            public void done(List<AppVersion> list, BmobException e) {
                if (e != null) {
                    if (l != null) {
                        l.onUpdateReturned(-1, null);
                    }
                    return;
                }
                int newest = code;
                for (AppVersion version : list) {
                    newest = Math.max(newest, version.version_i);
                }
                if (newest > code) {
                    new AlertDialog.Builder(context).setMessage("发现新版本：" + newest)
                            .setPositiveButton("确定", null).show();
                }
                if (l != null) {
                    l.onUpdateReturned(newest > code ? 0 : 1, null);
                }
            }
        });
    }

    static class AppVersion {
        int version_i;
    }
}
