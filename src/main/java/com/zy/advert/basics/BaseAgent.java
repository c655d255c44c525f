/*
 * Keeps process-wide weak references to the Application and the current Activity, plus a
 * main-thread Handler, so other code can reach them without keeping them alive. cacheApplication
 * stores the application, and the activity lifecycle hooks update the activity reference.
 * getApplication prefers the current activity's application and falls back to the cached one. Any
 * getter can return null.
 */
package com.zy.advert.basics;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class BaseAgent {

    /**
     * Created when the class loads and bound to the main looper, so anything posted to it runs on
     * the UI thread.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static WeakReference<Application> mApplicationRef = null;
    /**
     * Held weakly, so get() returns null once the activity has been collected.
     */
    private static WeakReference<Activity> mActivityRef = null;



    /**
     * 缓存Application
     *
     * @param application Application
     */
    public static void cacheApplication(Application application) {
        if (null != mApplicationRef) {
            mApplicationRef.clear();
            mApplicationRef = null;
        }
        mApplicationRef = new WeakReference<Application>(application);
    }

    /**
     * 获取缓存的Application
     *
     * @return Application
     */
    public static Application getApp() {
        Application app = null;
        if (null != mApplicationRef) {
            app = mApplicationRef.get();
        }
        return app;
    }


    public static void onCreate(Activity mActivity) {
        if (null != mActivityRef) {
            mActivityRef.clear();
            mActivityRef = null;
        }
        // onCreate always replaces the held activity, whatever the old one's state.
        mActivityRef = new WeakReference<Activity>(mActivity);
    }

    public static void onResume(Activity mActivity) {
        if (null != mActivityRef) {
            // Replaces the reference only when getCurrentActivity() yields null (collected or
            // finishing). For example, if A is alive and B resumes, A stays current.
            if (null == BaseAgent.getCurrentActivity()) {
                mActivityRef = new WeakReference<Activity>(mActivity);
            }
        } else {
            mActivityRef = new WeakReference<Activity>(mActivity);
        }
    }

    public static Activity getCurrentActivity() {
        Activity mActivity = null;
        if (null != mActivityRef) {
            mActivity = mActivityRef.get();
            // A finishing activity counts as absent, just like a collected one.
            if (null == mActivity || mActivity.isFinishing()) {
                mActivity = null;

            }
        }
        return mActivity;
    }

    /**
     * 获取Application，通过Activity方式获取不到时，使用方式2进行查找。
     *
     * @return Application
     */
    public static Application getApplication() {
        Application application = null;
        Activity mActivity = getCurrentActivity();
        if (null != mActivity) {
            if (null != mActivity.getApplication()) {
                application = mActivity.getApplication();
            }
        }
        // Falls back to the cached application when there is no live activity or it has no
        // application.
        if (null == application) {
            application = getApp();
        }
        return application;
    }
}
