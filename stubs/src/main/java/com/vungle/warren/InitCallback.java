// Stand-in for the Vungle SDK, used for builds and tests here: initialisation callbacks.
package com.vungle.warren;

public interface InitCallback {

    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
