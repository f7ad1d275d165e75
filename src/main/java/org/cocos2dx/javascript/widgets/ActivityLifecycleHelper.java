/*
 * Tracks one activity: each resume replaces the remembered activity, and its destruction clears
 * it. getCurrentActivity may therefore return null when nothing has resumed yet or the last
 * resumed one is gone. The other callbacks do nothing.
 */
package org.cocos2dx.javascript.widgets;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Registered on the Application: remembers the activity last resumed, until it is destroyed. */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resume always wins, even for an activity that is already remembered.
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the one remembered; destroying another
        // activity leaves it set.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
