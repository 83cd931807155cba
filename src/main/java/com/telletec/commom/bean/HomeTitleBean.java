/*
 * Plain serializable data for a category label, with getters and setters and no logic.
 */
package com.telletec.commom.bean;

import java.io.Serializable;

/**
 * 分类标签：名称、类型，以及首个标签带的考研倒计时天数
 */
public class HomeTitleBean implements Serializable {
    private String name;
    /**
     * A boxed Integer, so a missing type stays null instead of becoming 0.
     */
    private Integer type;
    /**
     * The countdown day count is kept as text, not as a number.
     */
    private String day;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
