package com.ixtatix.telletec.bean;

/**
 * 接口返回的统一外层：code 为 "1" 时成功，result_data 为业务数据
 */
public class BaseResponse<T> {
    public String code;
    public String message;
    public T result_data;
}
