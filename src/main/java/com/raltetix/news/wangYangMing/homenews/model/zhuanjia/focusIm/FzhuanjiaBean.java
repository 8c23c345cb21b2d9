package com.raltetix.news.wangYangMing.homenews.model.zhuanjia.focusIm;

import java.util.List;

/**
 * The focus pictures of a subject page (focusPic).
 */
public class FzhuanjiaBean {

    private List<FocusPic> focusPic;

    public void setFocusPic(List<FocusPic> focusPic) {
        this.focusPic = focusPic;
    }

    public List<FocusPic> getFocusPic() {
        return focusPic;
    }

}
