// Stand-in for the cocos2d-x engine's activity: no engine runs here. A solid-colour view stands
// where the game's GL view would be, the main looper stands for the game's GL thread, and
// nativeOnResponse stands for the native game receiving a message: it logs it.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    public static final String TAG = "cocos2d-x game";

    /**
     * This only logs in this stub; in cocos2d-x the value decides whether the system navigation
     * buttons stay visible.
     */
    public void setEnableVirtualButton(boolean value) {
        Log.d("Cocos2dxActivity", "setEnableVirtualButton " + value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.rgb(30, 60, 120));
        setContentView(gameView);
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void nativeOnResponse(String msg) {
        Log.d(TAG, msg);
    }
}
