/*
 * Category record. Id, name, description, image, path, extra entries and its content list are read
 * through getters, while hasChild, unType and weiboUrl are public fields. The two-argument
 * constructor builds a minimal category that has only an id and a name, with the other fields null
 * and hasChild false.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目。
 */
public class CategoryStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	private String catid;
	private String catname;
	private String description;
	private String image;
	private String full_path;	// 如 "新闻>要闻"
	private List<ItvOther> itv_other;
	private ArrayList<ContentStruct> lists;	// 栏目下的内容
	public boolean hasChild;	// 是否有子栏目
	public String unType;
	public String weiboUrl;

	/**
	 * Declaring the two-argument constructor removes Java's implicit no-argument one, so this one
	 * is written out for code that needs an empty instance.
	 */
	public CategoryStruct() {
	}

	public CategoryStruct(String catid, String catname) {
		this.catid = catid;
		this.catname = catname;
	}

	public String getCatid() {
		return catid;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public String getFull_path() {
		return full_path;
	}

	public List<ItvOther> getItv_other() {
		return itv_other;
	}

	public ArrayList<ContentStruct> getLists() {
		return lists;
	}
}
