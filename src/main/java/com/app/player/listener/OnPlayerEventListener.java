/*
 * Callbacks for audio playback: a track change carrying its AudioModel, lifecycle steps from start
 * to release, error messages, progress and buffering as ints, and a loading indicator toggle.
 */
package com.app.player.listener;

import com.app.player.model.AudioModel;

public interface OnPlayerEventListener {
    void onChange(AudioModel audioModel);

    void onPlayerStart();

    void onPlayerStop();

    void onPlayerPause();

    void onPlayerResume();

    void onPlayerComplete();

    void onPlayerRelease();

    void showErrorToast(String message);

    void onPublish(int progress);

    void onBufferingUpdate(int percent);

    void showLoad(boolean isShow);
}
