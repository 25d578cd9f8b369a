// Stand-in for the IronSource SDK, used for builds and tests here: the placement handed to reward and
// click callbacks; the adapters read nothing from it.
package com.ironsource.mediationsdk.model;

public class Placement {
}
