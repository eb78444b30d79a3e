/*
 * Serializable model of a data block and the menus under it, where each MenusEntity can hold child
 * MenusEntity objects and so forms a tree. Fields are filled through setters and read back through
 * getters. Each toString prints its own fields and, through the List's own toString, every menu
 * and nested child below it.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

public class Block implements Serializable{

	private static final long serialVersionUID = 1L;
	private String block_id; 		// 数据块标识符
	private String block_name; 		// 数据块名称
	private List<MenusEntity> menus; 			// 数据块下的菜单数组
	/**
	 * Kept apart from block_name; each is set and read on its own, and neither fills the other.
	 * Block's toString leaves this field out.
	 */
	private String name; 
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setBlock_id(String block_id) {
		this.block_id = block_id;
	}
	public void setBlock_name(String block_name) {
		this.block_name = block_name;
	}
	public void setMenus(List<MenusEntity> menus) {
		this.menus = menus;
	}
	public String getBlock_id() {
		return block_id;
	}
	public String getBlock_name() {
		return block_name;
	}
	public List<MenusEntity> getMenus() {
		return menus;
	}
	@Override
	public String toString() {
		return "Block [block_id=" + block_id + ", block_name=" + block_name + ", menus=" + menus + "]";
	}
	/**
	 * One menu entry in the tree; children stays null until it is set, and selected is a plain
	 * flag with no logic tied to it here.
	 */
	public static class MenusEntity implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private String menu_id; 		// 菜单唯一id
		private String name; 			// 菜单名称
		private String icon; 			// 菜单图标，未选中状态
		private String block_id; 		// 所属数据块标识
		private TypeDataEntity type_data; 	// 点击后跳转的区域参数 
		private String icon_selected; 	// 菜单图标，选中状态
		private boolean selected ;		// 是否选中
		private String pid; 			//频道类型id
		private List<MenusEntity> children;			//子类别
		public String getPid() {
			return pid;
		}
		public void setPid(String pid) {
			this.pid = pid;
		}

		public List<MenusEntity> getChildren() {
			return children;
		}
		public void setChildren(List<MenusEntity> children) {
			this.children = children;
		}
		/**
		 * Static accessor that returns the same value as serialVersionUID.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		
		public boolean isSelected() {
			return selected;
		}
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		
		public void setMenu_id(String menu_id) {
			this.menu_id = menu_id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public void setBlock_id(String block_id) {
			this.block_id = block_id;
		}
		public void setType_data(TypeDataEntity type_data) {
			this.type_data = type_data;
		}
		public void setIcon_selected(String icon_selected) {
			this.icon_selected = icon_selected;
		}
		public String getMenu_id() {
			return menu_id;
		}
		public String getName() {
			return name;
		}
		public String getIcon() {
			return icon;
		}
		public String getBlock_id() {
			return block_id;
		}
		public TypeDataEntity getType_data() {
			return type_data;
		}
		public String getIcon_selected() {
			return icon_selected;
		}
		/**
		 * Recurses into children through List.toString, so the output grows with the depth and
		 * size of the subtree.
		 */
		@Override
		public String toString() {
			return "MenusEntity [menu_id=" + menu_id + ", name=" + name + ", icon=" + icon + ", block_id=" + block_id
					+ ", type_data=" + type_data + ", icon_selected=" + icon_selected + ", selected=" + selected
					+ ", pid=" + pid + ", children=" + children + "]";
		}
	}
	
	
}
