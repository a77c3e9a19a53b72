/*
 * Pairs one Android View used as a title with a list of item Views; both are stored and returned
 * as the same objects, and no inflation or layout happens here.
 */
package com.norvirio.parentskeeper.mode;

import android.view.View;

import java.util.ArrayList;

public class ParentClassView {

	private View titleView ;
	
	private ArrayList<View> itemView ;
	public ParentClassView(){
		
	}
	public ParentClassView(View titleView, ArrayList<View> itemView) {
		super();
		this.titleView = titleView;
		this.itemView = itemView;
	}
	public View getTitleView() {
		return titleView;
	}
	public void setTitleView(View titleView) {
		this.titleView = titleView;
	}
	public ArrayList<View> getItemView() {
		return itemView;
	}
	public void setItemView(ArrayList<View> itemView) {
		this.itemView = itemView;
	}
	@Override
	public String toString() {
		return "ParentClassView [titleView=" + titleView + ", itemView="
				+ itemView + "]";
	}
	
	
}
