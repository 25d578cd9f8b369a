// Stand-in for the StartApp SDK, used for builds and tests here: the ad handed to the listeners.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
