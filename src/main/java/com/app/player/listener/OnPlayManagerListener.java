/*
 * Callbacks from a play manager: show tips, dispatch an int type, ask for login, and hand over a
 * ControlAudioDialog.
 */
package com.app.player.listener;

import com.app.player.player.ControlAudioDialog;

public interface OnPlayManagerListener {
    void showTips();

    void dispatch(int type);

    void toLogin();

    void controlAudioDialog(ControlAudioDialog controlAudioDialog);
}
