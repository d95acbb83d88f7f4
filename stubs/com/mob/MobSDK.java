// Stand-in for the Mob SDK (ShareSDK's service): it only logs the channel it is given.
package com.mob;

import android.util.Log;

public class MobSDK {
    public static void setChannel(Object product, int channel) {
        Log.d("MobSDK", "setChannel " + product.getClass().getSimpleName() + " " + channel);
    }
}
