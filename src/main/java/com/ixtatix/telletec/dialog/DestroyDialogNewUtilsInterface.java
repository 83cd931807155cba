package com.ixtatix.telletec.dialog;

/**
 * Run by DestroyDialogNewUtils.destroyDialogUtils. DialogNewUtils registers one the first time
 * getInstance creates an instance.
 */
public interface DestroyDialogNewUtilsInterface {
    void destroyDialogNewUtils();
}
