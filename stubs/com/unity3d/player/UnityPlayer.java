/*
 * Stand-in for the Unity engine's player view, not the engine: it runs no game. It is a plain solid view
 * with a word on it, and logs under the tag "Unity" each call it gets, the messages sent to the game as
 * "Object.Method(argument)".
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.InputEvent;
import android.widget.TextView;

public class UnityPlayer extends TextView {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setText("Unity");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        setGravity(Gravity.CENTER);
        Log.d(TAG, "start, command line: " + ((Activity) context).getIntent().getStringExtra("unity"));
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d(TAG, gameObject + "." + method + "(" + message + ")");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void quit() {
        Log.d(TAG, "quit");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(InputEvent event) {
        Log.d(TAG, "injectEvent " + event);
        // This stub returns true for every event, while Unity's player returns what the engine
        // reports for the event.
        return true;
    }
}
