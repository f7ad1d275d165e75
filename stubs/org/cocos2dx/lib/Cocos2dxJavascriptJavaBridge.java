// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: no JavaScript engine here, so each script is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        Log.i("JsBridge", value);
        return 0;
    }
}
