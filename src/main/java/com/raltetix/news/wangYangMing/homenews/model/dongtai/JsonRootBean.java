/*
 * Holds nine separate lists, one per section and each with its own element type. Every getter and
 * setter pair only reads or replaces one list reference, and none checks, copies or links one list
 * to another.
 */
package com.raltetix.news.wangYangMing.homenews.model.dongtai;

import java.util.List;

public class JsonRootBean{

	/**
	 * All nine lists start as null and stay null until their setter runs, so a reader must handle
	 * a missing section as null rather than as an empty list.
	 */
	private List<TopCarousel> topCarousel;
	private List<Video> video;
	private List<BlockPosition1> blockPosition1;
	private List<Dianji> dianji;
	private List<BlockPosition2> blockPosition2;
	private List<Expert> expert;
	private List<BlockPosition3> blockPosition3;
	private List<Csg> csg;
	private List<Xiuxin> xiuxin;
	/**
	 * The list passed in is kept by reference, so changes the caller makes to it afterwards show
	 * through the matching getter.
	 */
	public void setTopCarousel(List<TopCarousel> topCarousel){
		this.topCarousel = topCarousel;
	}
	public List<TopCarousel> getTopCarousel(){
		return topCarousel;
	}
	public void setVideo(List<Video> video){
		this.video = video;
	}
	public List<Video> getVideo(){
		return video;
	}
	public void setBlockPosition1(List<BlockPosition1> blockPosition1){
		this.blockPosition1 = blockPosition1;
	}
	public List<BlockPosition1> getBlockPosition1(){
		return blockPosition1;
	}
	public void setDianji(List<Dianji> dianji){
		this.dianji = dianji;
	}
	public List<Dianji> getDianji(){
		return dianji;
	}
	public void setBlockPosition2(List<BlockPosition2> blockPosition2){
		this.blockPosition2 = blockPosition2;
	}
	public List<BlockPosition2> getBlockPosition2(){
		return blockPosition2;
	}
	public void setExpert(List<Expert> expert){
		this.expert = expert;
	}
	public List<Expert> getExpert(){
		return expert;
	}
	public void setBlockPosition3(List<BlockPosition3> blockPosition3){
		this.blockPosition3 = blockPosition3;
	}
	public List<BlockPosition3> getBlockPosition3(){
		return blockPosition3;
	}
	public void setCsg(List<Csg> csg){
		this.csg = csg;
	}
	public List<Csg> getCsg(){
		return csg;
	}
	public void setXiuxin(List<Xiuxin> xiuxin){
		this.xiuxin = xiuxin;
	}
	public List<Xiuxin> getXiuxin(){
		return xiuxin;
	}

}
