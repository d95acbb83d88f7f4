// Stand-in for the Mob SDK's ShareSDK product marker.
package com.mob.commons;

public class SHARESDK {
}
