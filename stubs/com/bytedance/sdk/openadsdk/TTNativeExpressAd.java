// Stand-in for the ad SDK: no ads are fetched or played here. The ad's view is a solid-colour placeholder of the
// slot's express size; a click on it is an ad click, a long click a picked dislike reason.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TTNativeExpressAd {
    private final View mView;
    private final AdSlot mSlot;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        mSlot = adSlot;
        mView = new View(context);
        mView.setBackgroundColor(Color.rgb(230, 170, 40));
        mView.setMinimumWidth(px(adSlot.getExpressViewAcceptedWidth()));
        mView.setMinimumHeight(px(adSlot.getExpressViewAcceptedHeight()));
    }

    private int px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mView.getResources().getDisplayMetrics());
    }

    public void setExpressInteractionListener(final ExpressAdInteractionListener listener) {
        mListener = listener;
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
    }

    public void render() {
        mListener.onRenderSuccess(mView, mSlot.getExpressViewAcceptedWidth(),
                mSlot.getExpressViewAcceptedHeight());
    }

    public void destroy() {
        mView.setOnClickListener(null);
        mView.setOnLongClickListener(null);
    }

    /**
     * This is fixed at 2 in this stub; the real ad reports its own interaction type.
     */
    public int getInteractionType() {
        return 2;
    }

    /**
     * The listener is ignored in this stub; the real ad reports app download progress to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * This is always empty in this stub; the real ad returns its own dislike reasons.
     */
    public List<FilterWord> getFilterWords() {
        return new ArrayList<>();
    }

    public void setDislikeCallback(Activity activity, final TTAdDislike.DislikeInteractionCallback callback) {
        mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.onSelected(0, "not interested");
                return true;
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
