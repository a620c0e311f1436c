// Stand-in for the shadowsocks VPN core (a device-level VPN service that can't be had here): the
// service's states, as Core delivers them to each ShadowsocksConnection.Callback.
package com.github.shadowsocks.bg

object BaseService {
    enum class State { Idle, Connecting, Connected, Stopping, Stopped }
}
