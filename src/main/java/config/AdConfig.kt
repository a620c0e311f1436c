/*
 * Turns RemoteConfig values into the two ad decisions the rest of the app asks about.
 */
package config

import helper.RemoteConfig

object AdConfig {
    /** Switch of a deploy whose switch is neither "on" nor "off": on for non-organic installs only. */
    fun isDefaultOn(): Boolean = RemoteConfig.isNonOrganic()

    /** True when vin is "1": the splash shows the PAGE_LOADING interstitial, else the app-open ad. */
    fun isAdEnabled(): Boolean = RemoteConfig.getVin() == "1"
}
