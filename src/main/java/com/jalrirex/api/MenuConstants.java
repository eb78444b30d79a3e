/*
 * Groups menu type codes and menu display names as constants inside a nested interface, so code
 * refers to them as MenuConstants.MenuItems.typeOne and so on.
 */
package com.jalrirex.api;

public class MenuConstants {

	/**
	 * Every field in an interface is implicitly public, static and final, so the String entries
	 * without modifiers are constants just like the int ones.
	 */
	public static interface MenuItems {
		//类型一
		public static final int typeOne = 1;
		//类型二
		public static final int typeTwo = 2;
		//类型五
		public static final int typeFive = 5;
		//类型六
		public static final int typeSix = 6;
		
		/**
		 * The int codes run 1, 2 and then 5 to 14, so no code here is 3 or 4.
		 */
		public static final int typeSeven = 7;
		//类型八
		public static final int typeEight = 8;
		//类型九
		public static final int typeNine = 9;
		//类型十
		public static final int typeTen = 10;
		//类型十一
		public static final int typeEleven = 11;
		//类型十二
		public static final int typeTwelve = 12;
		//类型十三
		public static final int typeThirteen = 13;
		//类型十四
		public static final int typeFourteen = 14;
		
		String musicMenu = "摇橙乐";
		String cabinetMenu = "橙掌柜";
		String rankingMenu = "排行榜";
		String musicHub = "橙乐汇";
		
		String serviceMenu = "便民服务";
		String creativeChengdu = "创意成都";
		String liveChengdu = "直播成都";
		String todayChengdu = "今日成都";
		String chengduTaste = "成都味道";
		String cleanChengdu = "廉洁成都";
		
		String chengduPolice = "成都交警";
		
		String forumMenu = "论坛社区";
		
		String coloringPanda = "彩绘大熊猫";
		
	}
}
