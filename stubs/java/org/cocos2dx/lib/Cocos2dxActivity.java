/*
 * Stand-in for org.cocos2dx.lib.Cocos2dxActivity of the cocos2d-x engine (the game's GL activity,
 * a host part that is not rebuilt): a plain Activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
