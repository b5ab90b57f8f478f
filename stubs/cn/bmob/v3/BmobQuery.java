// Stand-in for the SDK's query: filters, sorts and pages the rows of the table named by the
// listener's type argument.
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {
    public enum CachePolicy { NETWORK_ELSE_CACHE }

    private final Map<String, JsonElement> equal = new HashMap<>();
    private final Map<String, String> startsWith = new HashMap<>();
    private String order;
    private int skip;
    /**
     * With no limit set, this stub returns every matching row, unlike the SDK, whose queries
     * return 10 rows by default.
     */
    private int limit = Integer.MAX_VALUE;

    public void setCachePolicy(CachePolicy policy) {
    }

    public void addWhereEqualTo(String column, Object value) {
        equal.put(column, Bmob.gson.toJsonTree(value instanceof CharSequence ? value.toString() : value));
    }

    public void addWhereStartsWith(String column, String prefix) {
        startsWith.put(column, prefix);
    }

    /** A column name, "-" before it for descending order. */
    public void order(String order) {
        this.order = order;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        final BmobException e = Bmob.offline();
        final List<T> found = new ArrayList<>();
        if (e == null) {
            List<JsonObject> rows = new ArrayList<>();
            synchronized (Bmob.class) {
                for (JsonObject row : Bmob.rows(Bmob.table(type))) {
                    if (matches(row)) {
                        rows.add(row);
                    }
                }
            }
            if (order != null) {
                final boolean descending = order.startsWith("-");
                final String column = order.replace("-", "");
                if (descending) {
                    Collections.reverse(rows);
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        // Values are compared as their JSON text, so numbers sort by character (10
                        // before 9), unlike the SDK's backend, which orders numbers by value.
                        int c = String.valueOf(a.get(column)).compareTo(String.valueOf(b.get(column)));
                        return descending ? -c : c;
                    }
                });
            }
            for (int i = skip; i < rows.size() && i - skip < limit; i++) {
                found.add(Bmob.gson.fromJson(rows.get(i), type));
            }
        }
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(e == null ? found : null, e);
            }
        });
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, JsonElement> c : equal.entrySet()) {
            if (!c.getValue().equals(row.get(c.getKey()))) {
                return false;
            }
        }
        for (Map.Entry<String, String> c : startsWith.entrySet()) {
            JsonElement v = row.get(c.getKey());
            if (v == null || !v.isJsonPrimitive() || !v.getAsString().startsWith(c.getValue())) {
                return false;
            }
        }
        return true;
    }
}
