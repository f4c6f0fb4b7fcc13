// Stand-in for the Unity engine's host activity: a plain Activity, so that the game's Java side runs without Unity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here, unlike Unity's, which creates the UnityPlayer view and hosts it.
 */
public class UnityPlayerActivity extends Activity {
}
