/*
 * Keeps one SessionMgr per process, bound to the application context of the first caller. It hands
 * out a token stored under "token" in the "luck_session" preferences, creating a random UUID on
 * the first request and returning the stored one after that.
 */
package internal.luck.core.Session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The luck session of this install: its token is made once and kept in the app's preferences.
 */
public class SessionMgr {
    private static final String PREFS = "luck_session";
    private static final String KEY_TOKEN = "token";
    private static SessionMgr instance;
    public final Context context;

    private SessionMgr(Context context) {
        this.context = context;
    }

    public static SessionMgr getInstance(Context ctx) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton holds no
            // Activity; the ctx of later calls is ignored.
            instance = new SessionMgr(ctx.getApplicationContext());
        }
        return instance;
    }

    public String getToken() {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            // apply writes in the background, and the new token is returned at once without
            // waiting for it.
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
