// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: the game's view, with no renderer behind it.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
