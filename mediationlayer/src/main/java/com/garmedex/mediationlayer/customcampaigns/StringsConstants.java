/*
 * Log message texts: ERROR holds failure messages, and DEBUG holds prefixes for event lines. For
 * example, the load prefix is followed by the ad type and the loaded flag.
 */
package com.garmedex.mediationlayer.customcampaigns;

final class StringsConstants {

    private StringsConstants() {
    }

    final class ERROR {

        static final String NO_CONTEXT = "Context must be NOT null";
        static final String PARSING_JSON = "Bad response";
        static final String NULL_PARAMS = "One or more arguments are NULL";
        static final String NO_FILL = "No fill";
        static final String WRONG_TYPE = "AdConfig has wrong AdType";

    }

    final class DEBUG {

        static final String LOAD = "Load:";
        static final String CLOSE = "Close:";
        static final String CLICK = "Click:";
        static final String SHOW = "Show:";

    }

}
