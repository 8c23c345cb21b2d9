/*
 * Wraps a list of FocusPic entries; the list is stored and returned by reference, null until set.
 */
package com.raltetix.news.wangYangMing.ymwenchuang.focus;

import java.util.List;

public class FymWenChuangBean {
	private List<FocusPic> focusPic;

	public void setFocusPic(List<FocusPic> focusPic) {
		this.focusPic = focusPic;
	}

	public List<FocusPic> getFocusPic() {
		return focusPic;
	}

}
