/*
 * Hosts the Cocos2d-x game screen and attaches the platform, sharing, plugin, ad and analytics
 * SDKs to it.
 */
package com.tt.redpaper;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.sharesdk.ShareSDKUtils;

import com.dalnelia.sdk.ADHelper;
import com.dalnelia.tplatform.TPlatformUtils;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.PluginWrapper;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the setting is in place while the base activity creates
        // itself.
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // A second instance that is not the task root returns here and skips all SDK setup and the
        // ad layout.
        if (!isTaskRoot()) {
            return;
        }
        TPlatformUtils.prepare(this);
        ShareSDKUtils.prepare();
        PluginWrapper.init(this);
        ADHelper.SetActivity(this);
        ADHelper.initAD(this);
        // The full-width, content-height frame is overlaid on the game view and given to ADHelper
        // as its ad container.
        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addContentView(layout, layoutParams);
        ADHelper.initLayout(layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause below so TalkingData sees each foreground session.
        TalkingDataGA.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataGA.onPause(this);
    }
}
