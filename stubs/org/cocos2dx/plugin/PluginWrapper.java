// Stand-in for the cocos2d-x plugin wrapper: it only logs the activity it is given.
package org.cocos2dx.plugin;

import android.app.Activity;
import android.util.Log;

public class PluginWrapper {
    public static void init(Activity activity) {
        Log.d("PluginWrapper", "init " + activity.getClass().getSimpleName());
    }
}
