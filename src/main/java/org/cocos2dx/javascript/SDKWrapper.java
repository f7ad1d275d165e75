/*
 * Gives the game activity one object to forward its life-cycle and result callbacks to; each
 * method ignores its arguments and writes its own name to the debug log under the SDKWrapper tag,
 * so the order of calls can be followed in the log.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

// Hands the game activity's life-cycle to the SDKs the game uses; this project has none, so each call is only logged.
public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static final SDKWrapper sInstance = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        Log.d(TAG, "init");
    }

    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        // Neither the view nor the context is kept; no reference outlives the call.
        Log.d(TAG, "setGLSurfaceView");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The codes and the data are not examined, so every result is logged the same way.
        Log.d(TAG, "onActivityResult");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }
}
