/*
 * Holds a single static callback set by setCallBack, which replaces any earlier one;
 * destroyDialogUtils runs it only when one is set and leaves it registered, and isNull reports
 * whether none is set.
 */
package com.ixtatix.telletec.dialog;

public class DestroyDialogNewUtils {
    private static DestroyDialogNewUtilsInterface mDestroyDialogNewUtilsInterface;

    public static void setCallBack(DestroyDialogNewUtilsInterface destroyDialogNewUtilsInterface){
        mDestroyDialogNewUtilsInterface = destroyDialogNewUtilsInterface;
    }

    public static void destroyDialogUtils(){
        if (mDestroyDialogNewUtilsInterface != null){
            mDestroyDialogNewUtilsInterface.destroyDialogNewUtils();
        }
    }

    public static boolean isNull(){
        if (mDestroyDialogNewUtilsInterface == null){
            return true;
        }
        return false;
    }
}
