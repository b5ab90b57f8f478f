// Stand-in for the SDK's row object: save and update go to the in-process tables of Bmob.
package cn.bmob.v3;

import com.google.gson.JsonObject;

import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {
    private String objectId;
    private String createdAt;

    public void save(final SaveListener<String> listener) {
        final BmobException e = Bmob.offline();
        if (e == null) {
            JsonObject row = Bmob.insert(Bmob.table(getClass()), Bmob.gson.toJsonTree(this).getAsJsonObject());
            objectId = row.get("objectId").getAsString();
            createdAt = row.get("createdAt").getAsString();
        }
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(e == null ? objectId : null, e);
            }
        });
    }

    public void update(final UpdateListener listener) {
        BmobException e = Bmob.offline();
        if (e == null) {
            e = new BmobException(101, "object not found for " + objectId);
            synchronized (Bmob.class) {
                List<JsonObject> rows = Bmob.rows(Bmob.table(getClass()));
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i).get("objectId").getAsString().equals(objectId)) {
                        // The SDK's update leaves columns the object does not send untouched; this
                        // stub replaces the whole row, so columns that are null in the object drop
                        // out.
                        rows.set(i, Bmob.gson.toJsonTree(this).getAsJsonObject());
                        e = null;
                    }
                }
            }
        }
        final BmobException result = e;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(result);
            }
        });
    }
}
