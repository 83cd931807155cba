/*
 * Holds global settings. init picks BASE_URL, and in some modes the Logger level, from a Mode
 * value. The storage paths are computed once, from the app's external files directory, when the
 * class loads. The Mode and Env annotation types serve as constant holders that lint can check
 * arguments against.
 */
package com.ixtatix.telletec.constant;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.telletec.commom.Logger;
import com.ixtatix.telletec.app.GZBApp;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ClConfig {

    /**
     * Stays null until init is called with one of the four Mode values.
     */
    public static String BASE_URL;

    public static void init(@ClConfig.Mode int mode) {
        // Only DEBUG (level 0) and PRODUCTION (level 5) change Logger.level; the other two modes
        // keep whatever level it had, and an int outside Mode matches no case and changes nothing.
        switch (mode) {
            case ClConfig.Mode.DEBUG:
                BASE_URL = ClConfig.EnvDebug.BASE_URL;
                Logger.level=0;
                break;
            case ClConfig.Mode.SIMULATION:
                BASE_URL = ClConfig.EnvSimulation.BASE_URL;
                break;
            case ClConfig.Mode.PRODUCTION_TEST:
                BASE_URL = ClConfig.EnvProductionTest.BASE_URL;
                break;
            case ClConfig.Mode.PRODUCTION:
                BASE_URL = ClConfig.EnvRelease.BASE_URL;
                Logger.level=5;
                break;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ClConfig.Mode.DEBUG, ClConfig.Mode.SIMULATION, ClConfig.Mode.PRODUCTION_TEST, ClConfig.Mode.PRODUCTION})
    public @interface Mode {
        int DEBUG = 0;
        int SIMULATION = 1;
        int PRODUCTION_TEST = 2;
        int PRODUCTION = 3;
    }



    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ClConfig.EnvDebug.BASE_URL})
    public @interface EnvDebug {
        String BASE_URL = "https://api.exam-app.example/server/";
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ClConfig.EnvSimulation.BASE_URL})
    public @interface EnvSimulation {
        String BASE_URL = "https://api.exam-app.example/server/";
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ClConfig.EnvProductionTest.BASE_URL})
    public @interface EnvProductionTest {
        String BASE_URL = "https://api.exam-app.example/server/";
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ClConfig.EnvRelease.BASE_URL})
    public @interface EnvRelease {
        String BASE_URL = "https://api.exam-app.example/server/";
    }

    /**
     * Evaluated in the class's static initializer, so GZBApp.context must already be set before
     * any ClConfig member, init included, is first used; the path ends with a separator so names
     * can be appended directly.
     */
    public static final String en_root = GZBApp.context.getExternalFilesDir(null) + File.separator + "telletec" +File.separator;
    public static final String en_pic_book = en_root + "courseDetail" + File.separator;
}
