package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player (the engine is not rebuilt here). It is an empty view, and
 * UnitySendMessage only logs what the Android layer tells the game, one line per message under the
 * tag "Unity": "object.method(text)".
 */
public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String text) {
        Log.i(TAG, object + "." + method + "(" + text + ")");
    }
}
