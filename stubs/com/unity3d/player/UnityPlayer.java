package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity player (the engine is not here): the player view that the game activity
 * hosts, the activity that the game runs in, and the messages that Java sends to the game, which it
 * keeps so that a run can read what reached the game.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    /** Each message sent to the game, as "object|method|message". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String object, String method, String message) {
        // Only recorded here; Unity calls the method on the named GameObject.
        messages.add(object + "|" + method + "|" + message);
    }
}
