// Stand-in for the ad SDK: no ads are fetched or played here. A dislike reason.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
}
