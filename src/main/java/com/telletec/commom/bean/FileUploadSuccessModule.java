/*
 * Immutable holder for the single URL produced by a finished upload; AliYunFileHelper hands it to
 * its listener's success callback.
 */
package com.telletec.commom.bean;

/**
 * 文件上传成功后的结果
 */
public class FileUploadSuccessModule {
    private final String remoteURL;

    public FileUploadSuccessModule(String remoteURL) {
        this.remoteURL = remoteURL;
    }

    /** 文件上传后的访问地址 */
    public String getRemoteURL() {
        return remoteURL;
    }
}
