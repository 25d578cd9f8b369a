// Stand-in for the StartApp SDK, used for builds and tests here: told when a shown video completes.
package com.startapp.android.publish.adsCommon;

public interface VideoListener {

    void onVideoCompleted();
}
