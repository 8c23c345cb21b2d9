/*
 * Groups five option sections, Dianji, Souyin, Quanwen, Baike and Ymwc, into one bean. Each is an
 * independent nested object set and read through plain accessors. Any section left unset stays
 * null.
 */
package com.raltetix.news.wangYangMing.homenews.model.xuanxiangmulu;

public class BookPropBean {

	private Dianji dianji;
	private Souyin souyin;
	private Quanwen quanwen;
	private Baike baike;
	private Ymwc ymwc;

	public void setDianji(Dianji dianji) {
		this.dianji = dianji;
	}

	public Dianji getDianji() {
		return dianji;
	}

	public void setSouyin(Souyin souyin) {
		this.souyin = souyin;
	}

	public Souyin getSouyin() {
		return souyin;
	}

	public void setQuanwen(Quanwen quanwen) {
		this.quanwen = quanwen;
	}

	public Quanwen getQuanwen() {
		return quanwen;
	}

	public void setBaike(Baike baike) {
		this.baike = baike;
	}

	public Baike getBaike() {
		return baike;
	}

	public void setYmwc(Ymwc ymwc) {
		this.ymwc = ymwc;
	}

	public Ymwc getYmwc() {
		return ymwc;
	}

}
