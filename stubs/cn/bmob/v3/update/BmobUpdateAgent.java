// Stand-in for the SDK's update check: looks for an AppVersion row whose version_i is above the
// app's versionCode and reports the outcome once to the listener set before the check.
package cn.bmob.v3.update;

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

    public static void forceUpdate(Context context) {
        final BmobUpdateListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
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
                    l.onUpdateReturned(-1, null);
                    return;
                }
                int status = 1;
                for (AppVersion version : list) {
                    if (version.version_i > code) {
                        status = 0;
                    }
                }
                l.onUpdateReturned(status, null);
            }
        });
    }

    static class AppVersion {
        int version_i;
    }
}
