// Stand-in for the Cocos2d-x engine's Cocos2dxHelper: no GL thread here, so tasks for it run on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static Activity getActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }
}
