/*
 * Plain data holder with five public string fields, extending BaseBean and adding no behaviour.
 */
package com.raltetix.news.user;

import com.raltetix.news.entrys.BaseBean;

public class ThirdLoginBean extends BaseBean {

	public String nick;
	public String img;
	public String bindType;
	public String bindValue;
	public String noRegister;

}
