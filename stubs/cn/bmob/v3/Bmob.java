// Stand-in for the Bmob SDK and its backend: the tables live in this process, a row per JSON
// object, one table per bean class. Calls need an active network on the context given to
// initialize, and answer later on the main looper, as the SDK does.
package cn.bmob.v3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;

public class Bmob {
    static final Gson gson = new Gson();
    static final Map<String, List<JsonObject>> tables = new HashMap<>();
    private static Context context;

    public static void initialize(Context c, String appId) {
        context = c.getApplicationContext();
    }

    /** Replaces every table with the rows of a JSON object {"Table": [{...}, ...], ...}. */
    public static synchronized void seed(Reader json) {
        tables.clear();
        for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(json).getAsJsonObject().entrySet()) {
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                insert(table.getKey(), row.getAsJsonObject());
            }
        }
    }

    static synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("objectId")) {
            row.addProperty("objectId", UUID.randomUUID().toString().substring(0, 10));
        }
        if (!row.has("createdAt")) {
            row.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        rows(table).add(row);
        return row;
    }

    static synchronized List<JsonObject> rows(String table) {
        if (!tables.containsKey(table)) {
            tables.put(table, new ArrayList<JsonObject>());
        }
        return tables.get(table);
    }

    static String table(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
    }

    /** The SDK's error for a call made without a connection, or null when the network is up. */
    static BmobException offline() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() ? null
                : new BmobException(9016, "The network is not available,please check your network!");
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
