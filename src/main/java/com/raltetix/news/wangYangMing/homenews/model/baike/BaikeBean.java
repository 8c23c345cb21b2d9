/*
 * Holds the 阳明百科 page data: the focus pictures plus twelve class lists, each kept in its own
 * field. Each list is stored and handed back as the same reference, with no copying or checking.
 * The focus-picture getter keeps its element type, but the twelve class getters return a raw List,
 * so a caller gets plain Object rows and must cast them itself. That lets one piece of code walk
 * any class list without knowing which ClassNN type it holds.
 */
package com.raltetix.news.wangYangMing.homenews.model.baike;

import java.util.List;

/**
 * The 阳明百科 page: the focus pictures and the twelve class lists. The class lists are read
 * without their element type, as rows of any bean.
 */
public class BaikeBean {

    /**
     * Unset until setFocusPic is called, so it may be null; the getter passes it on unchanged.
     */
    private List<FocusPic> focusPic;
    /**
     * Twelve lists of the same shape; each ClassNN only adds a type of its own to the shared
     * list-item base.
     */
    private List<Class01> class01;
    private List<Class02> class02;
    private List<Class03> class03;
    private List<Class04> class04;
    private List<Class05> class05;
    private List<Class06> class06;
    private List<Class07> class07;
    private List<Class08> class08;
    private List<Class09> class09;
    private List<Class10> class10;
    private List<Class11> class11;
    private List<Class12> class12;

    public void setFocusPic(List<FocusPic> focusPic) {
        this.focusPic = focusPic;
    }

    public List<FocusPic> getFocusPic() {
        return focusPic;
    }

    public void setClass01(List<Class01> class01) {
        this.class01 = class01;
    }

    /**
     * Returns the list raw rather than as List<Class01>, so elements come out as Object; the same
     * holds for each class getter below.
     */
    public List getClass01() {
        return class01;
    }

    public void setClass02(List<Class02> class02) {
        this.class02 = class02;
    }

    public List getClass02() {
        return class02;
    }

    public void setClass03(List<Class03> class03) {
        this.class03 = class03;
    }

    public List getClass03() {
        return class03;
    }

    public void setClass04(List<Class04> class04) {
        this.class04 = class04;
    }

    public List getClass04() {
        return class04;
    }

    public void setClass05(List<Class05> class05) {
        this.class05 = class05;
    }

    public List getClass05() {
        return class05;
    }

    public void setClass06(List<Class06> class06) {
        this.class06 = class06;
    }

    public List getClass06() {
        return class06;
    }

    public void setClass07(List<Class07> class07) {
        this.class07 = class07;
    }

    public List getClass07() {
        return class07;
    }

    public void setClass08(List<Class08> class08) {
        this.class08 = class08;
    }

    public List getClass08() {
        return class08;
    }

    public void setClass09(List<Class09> class09) {
        this.class09 = class09;
    }

    public List getClass09() {
        return class09;
    }

    public void setClass10(List<Class10> class10) {
        this.class10 = class10;
    }

    public List getClass10() {
        return class10;
    }

    public void setClass11(List<Class11> class11) {
        this.class11 = class11;
    }

    public List getClass11() {
        return class11;
    }

    public void setClass12(List<Class12> class12) {
        this.class12 = class12;
    }

    public List getClass12() {
        return class12;
    }

}
