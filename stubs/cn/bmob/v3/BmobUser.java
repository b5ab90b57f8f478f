// Stand-in for the SDK's sign-in: users are rows of the _User table, the session is in memory.
package cn.bmob.v3;

import com.google.gson.JsonObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

public class BmobUser extends BmobObject {
    private static BmobUser current;
    private String username;
    private String password;

    public static BmobUser getCurrentUser() {
        return current;
    }

    public static void logOut() {
        current = null;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public <T> void signUp(final SaveListener<T> listener) {
        // The taken-username test scans the local _User rows before saving, where the real SDK
        // leaves it to the server, and it is skipped whenever Bmob.offline() returns an error.
        if (Bmob.offline() == null && find() != null) {
            answer(listener, new BmobException(202, "username '" + username + "' already taken."));
            return;
        }
        save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    current = BmobUser.this;
                }
                answer(listener, e);
            }
        });
    }

    public <T> void login(final SaveListener<T> listener) {
        BmobException e = Bmob.offline();
        if (e == null) {
            JsonObject row = find();
            if (row != null && row.get("password").getAsString().equals(password)) {
                current = Bmob.gson.fromJson(row, getClass());
            } else {
                e = new BmobException(101, "username or password incorrect.");
            }
        }
        final BmobException result = e;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                answer(listener, result);
            }
        });
    }

    private JsonObject find() {
        synchronized (Bmob.class) {
            for (JsonObject row : Bmob.rows("_User")) {
                if (row.has("username") && row.get("username").getAsString().equals(username)) {
                    return row;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> void answer(SaveListener<T> listener, BmobException e) {
        listener.done(e == null ? (T) current : null, e);
    }
}
