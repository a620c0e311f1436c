/*
 * Single lookup point for a placement's ad deploy; callers never get null, because a missing
 * placement gets a fresh deploy.
 */
package app.ads

import com.calvofen.proxy.server.vpn.tool.bean.AdDeploy
import helper.RemoteConfig

object AdDeployConfig {
    /**
     * The placement's deploy shared through RemoteConfig (so getId's rotation state is shared), or
     * an empty AdDeploy without ids when the ads config has no such placement.
     */
    fun get(placement: String): AdDeploy = RemoteConfig.getAd(placement) ?: AdDeploy(placement)
}
