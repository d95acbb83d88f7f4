// Stand-in for ShareSDK (a share and sign-in service): it only logs the call.
package cn.sharesdk;

import android.util.Log;

public class ShareSDKUtils {
    public static void prepare() {
        Log.d("ShareSDKUtils", "prepare");
    }
}
