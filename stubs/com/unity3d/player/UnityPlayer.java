// Stand-in for the Unity engine's player: a message meant for the game is logged, so that a run shows what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Unlike Unity, which calls the named method on the named GameObject, this only logs
     * object.method(arg) under the UnityPlayer tag.
     */
    public static void UnitySendMessage(String object, String method, String arg) {
        Log.i("UnityPlayer", object + "." + method + "(" + arg + ")");
    }
}
