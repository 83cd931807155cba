/*
 * Event with one flag: true asks the listener to show the audio dialog, false to hide it.
 */
package com.app.player.player;

public class ControlAudioDialog {
    public boolean showAudioDialog = false;

    public ControlAudioDialog() {
    }
}
