/*
 * Single no-argument callback for implementers to be told of a circuit switch.
 */
package com.app.player.listener;

public interface CircuitSwitchListener {
    void circuitSwitch();
}
