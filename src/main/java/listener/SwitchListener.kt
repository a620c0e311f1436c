/*
 * Two callbacks, one for each final position of the switch.
 */
package listener

/**
 * Told by VpnSwitchView when the switch settles on or off.
 */
interface SwitchListener {
    fun onSwitchOn()
    fun onSwitchOff()
}
