/*
 * Counts resumed activities so a subclass hears one resume when the count leaves zero and one
 * pause when it returns to zero. The platform pauses the old activity before resuming the next, so
 * moving between activities fires a pause followed by a resume.
 */
package com.selrator.sync;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Reports when the application as a whole comes to the foreground (the first activity resumes)
 * and goes to the background (the last resumed activity pauses).
 */
public abstract class AppStateListener implements Application.ActivityLifecycleCallbacks {
    protected final SyncSettings syncSettings;
    /**
     * Starts at 0; balanced resume and pause callbacks keep it equal to the number of resumed
     * activities.
     */
    private int resumedActivities;

    public AppStateListener(SyncSettings syncSettings) {
        this.syncSettings = syncSettings;
    }

    protected abstract void onApplicationResume(Activity activity);

    protected abstract void onApplicationPause(Activity activity);

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Post-increment tests the old value: the first resume sees 0, fires and leaves 1; an
        // overlapping resume sees 1 and stays silent.
        if (resumedActivities++ == 0) {
            onApplicationResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pre-decrement tests the new value, so only the step from 1 to 0 fires the pause.
        if (--resumedActivities == 0) {
            onApplicationPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
