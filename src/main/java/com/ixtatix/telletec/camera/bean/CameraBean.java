/*
 * Carries a result type code and an optional URL, both public and set by the constructor.
 */
package com.ixtatix.telletec.camera.bean;

/**
 * 拍照/上传头像的结果事件：type 1 头像已上传（url 为新地址），2 取消拍照
 */
public class CameraBean {
    public int type;
    public String url;

    public CameraBean(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
