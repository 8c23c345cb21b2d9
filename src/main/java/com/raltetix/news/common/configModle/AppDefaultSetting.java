/*
 * Serializable holder for the app's default settings: a push flag, a display mode, a text size and
 * a destroy-button flag. Each one is a plain field with a getter and a setter.
 */
package com.raltetix.news.common.configModle;

import java.io.Serializable;

/**
 * <功能描述> 应用的默认设置参数
 *
 *  App默认设置
 */
public class AppDefaultSetting implements Serializable {
    /**
     * When the source omits a value, the booleans default to false and the ints to 0.
     */
    private  boolean pushMessage;
    /**
     * 显示模式
     */
    private  int showMode;
    /**
     * 文本字号
     */
    private  int textFontSize;
    /**
     * 是否显示销毁按钮
     */
    private boolean showDestroyButton;

    public boolean isPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(boolean pushMessage) {
        this.pushMessage = pushMessage;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getTextFontSize() {
        return textFontSize;
    }

    public boolean isShowDestroyButton() {
        return showDestroyButton;
    }

    public void setShowDestroyButton(boolean showDestroyButton) {
        this.showDestroyButton = showDestroyButton;
    }

    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }
}
