/*
 * Groups the three loop-mode int constants under a source-only annotation that can mark int
 * values.
 */
package com.app.player.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoopType {
        int LOOP = 0;
        int SHUFFLE = 1; //Played in random order
        int SINGLE = 2;
    }
}
