// Stand-in for the Vungle SDK, used for builds and tests here: play settings; the stand-in's dialog
// does not depend on them.
package com.vungle.warren;

public class AdConfig {

    public void setAutoRotate(boolean autoRotate) {
    }
}
