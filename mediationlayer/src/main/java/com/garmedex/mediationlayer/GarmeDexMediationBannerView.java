package com.garmedex.mediationlayer;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view an app puts in its layout to show banners in, through showBanner and hideBanner.
 */
public class GarmeDexMediationBannerView extends FrameLayout {

    public GarmeDexMediationBannerView(@NonNull Context context) {
        super(context);
    }

    public GarmeDexMediationBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GarmeDexMediationBannerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
