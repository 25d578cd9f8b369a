// Stand-in for the Vungle SDK, used for builds and tests here: load callbacks.
package com.vungle.warren;

public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
