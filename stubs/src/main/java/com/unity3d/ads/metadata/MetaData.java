// Stand-in for the Unity Ads SDK, used for builds and tests here: settings handed to the SDK, such as
// consent; the stand-in's ads do not depend on them.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
    }

    public void commit() {
    }
}
