/*
 * Starts the SDK's launch work from this activity and lets its InitCallBack decide when to leave.
 * At splash time it shows the splash ad if the SDK has one, and otherwise opens the game; when the
 * splash page closes, it opens the game. Permission results are passed back to the SDK.
 */
package com.rentebex.shooter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

/**
 * The launcher: the splash page that stays while the ad SDK fetches its config and asks for
 * permissions, shows the splash ad when the SDK says so, and then opens the game.
 */
public class SplashActivity extends Activity {

    /**
     * Init success and failure only log; only the other two callbacks make the page leave.
     */
    private final InitCallBack initCallBack = new InitCallBack() {
        @Override
        public void onInitSuccess(String msg) {
            LogUtils.d("zy_splash_page_" + msg);
        }

        @Override
        public void onInitFail(String msg) {
            LogUtils.d("zy_splash_page_" + msg);
        }

        @Override
        public void onShowSplashTime(String msg) {
            if (SDKAgent.hasSplash()) {
                SDKAgent.showSplash();
            } else {
                openGame();
            }
        }

        @Override
        public void onClosePage(String msg) {
            openGame();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKAgent.onCreate(this);
        SDKAgent.initOnStartActivity(this, initCallBack);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the SDK hears the answer to the permission request made from this page.
        SDKAgent.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void openGame() {
        startActivity(new Intent(this, UnityPlayerActivity.class));
        // Finishing takes the splash page off the back stack, so Back from the game does not
        // return to it.
        finish();
    }
}
