// Stand-in for the IronSource SDK, used for builds and tests here: the error handed to failure
// callbacks; the adapters read nothing from it.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
