// Stand-in for the cocos2d-x engine's activity, which hosts the native game and its GL thread.
// Here it is a plain Activity, and runOnGLThread runs the Runnable at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
