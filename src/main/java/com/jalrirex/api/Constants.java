/*
 * Gathers the app's shared values in one class of static fields: request codes, page sizes,
 * timeouts, broadcast action strings, tag strings, Chinese section names, server field lists and
 * cache directory paths. Most fields are final constants. secretKey, encodedData, the three key
 * arrays, tvInfoList and initialized are plain static fields that any code can reassign, so they
 * act as process-wide shared state. The paths built from Environment.getExternalStorageDirectory()
 * are computed once, when the class is first loaded, and keep that value for the life of the
 * process. getDefaultCategories is the only method, and it builds a fresh two-entry list on each
 * call.
 */
package com.jalrirex.api;

import android.os.Environment;

import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.TvInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Contain default constants
 */
public class Constants {

	/**
	 * maximum value
	 */
	public static final int maxValue = 99999;
	
	/**
	 * request code
	 */
	public static final int requestCodeU = 20303;

	/**
	 * request code
	 */
	public static final int requestCodeV = 20304;

	/**
	 * source type 1
	 */
	public static final int sourceTypeOne = 1;

	/**
	 * source type 2
	 */
	public static final int sourceTypeTwo = 2;

	/**
	 * application version
	 */
	public static final String appVersion = "700";

	/**
	 * user agent
	 */
	public static final String userAgent = "garvezo_mobile/1.0.0";

	/**
	 * source id 1
	 */
	public static final String sourceIdOne = "1";

	/**
	 * yue change action
	 */
	public static final String yueChangeAction = "android.intent.action.YUE_CHANGE_RECEIVER";

	/**
	 * app name
	 */
	public static final String appName = "garvezo";

	/**
	 * request code
	 */
	public static final int requestCodeS = 20207;

	/**
	 * list page size
	 */
	public static final int listPageSize = 35;

	/**
	 * page size
	 */
	public static final int defaultPageSize = 35;

	/**
	 * channel ids
	 */
	public static final String channelId2 = "2";
	/**
	 * Each channel id is kept as its decimal digits in a String, so callers compare ids with
	 * equals rather than as numbers. Each field name repeats its value.
	 */
	public static final String channelId38 = "38";
	public static final String channelId64 = "64";
	public static final String channelId381 = "381";
	public static final String channelId98 = "98";
	public static final String channelId1086 = "1086";
	public static final String channelId606 = "606";
	public static final String channelId15 = "15";
	public static final String channelId344 = "344";
	public static final String channelId200 = "200";
	public static final String channelId202 = "202";
	public static final String channelId1414 = "1414";
	public static final String channelId685 = "685";
	/**
	 * channelId38b holds the same text as channelId38, so String.equals treats them as one id.
	 * Because both are compile-time constants with equal text, they are also the same interned
	 * String object.
	 */
	public static final String channelId38b = "38";
	public static final String channelId88 = "88";
	public static final String channelId164 = "164";
	public static final String channelId741 = "741";
	public static final String channelId758 = "758";
	public static final String channelId757 = "757";
	public static final String channelId788 = "788";
	public static final String channelId793 = "793";
	public static final String channelId23 = "23";
	public static final String channelId24 = "24";
	public static final String channelId39 = "39";
	public static final String channelId55 = "55";
	public static final String channelId21 = "21";
	public static final String channelId1064 = "1064";
	public static final String channelId911 = "911";
	/**
	 * The channel ids end here. No array or map in this class collects them, so adding an id means
	 * adding one more String constant and any code that loops over channels must be told of it
	 * separately.
	 */
	public static final String channelId912 = "912";



	/**
	 * reloadInterval in ms
	 */
	public static final long reloadIntervalMs = 1800000;

	/**
	 * temp app path
	 */
	public static final String tempAppPath = "/sdcard/" + appName + "Temp" + "/App/";

	/**
	 * apk file name
	 */
	public static final String apkFileName = "bank_pay_2014321.apk";

	/**
	 * temp head file name
	 */
	public static final String tempHeadName = "temp_head.jpg";

	/**
	 * temp head crop file name
	 */
	public static final String tempHeadCropName = "temp_head_crop.jpg";

	/**
	 * timeout delay in ms short
	 */
	public static final int timeoutMsShort = 3500;

	/**
	 * thumb width
	 */
	public static final int thumbWidth = 140;

	/**
	 * thumb height
	 */
	public static final int thumbHeight = 40;

	/**
	 * icon width
	 */
	public static final int iconWidth = 140;

	/**
	 * icon height
	 */
	public static final int iconHeight = 40;

	/**
	 * delay in ms long
	 */
	public static final int delayLong = 5000;

	/**
	 * delay in ms short
	 */
	public static final int delayShort = 3000;

	/**
	 * session timeout in ms
	 */
	public static final int sessionTimeoutMs = 180 * 1000;
	
	/**
	 * max retry count
	 */
	public static final int retryCount = 15;

	/**
	 * page count
	 */
	public static final int pageCount = 5;

	/**
	 * page size 5
	 */
	public static final int pageSize5 = 5;
	
	/**
	 * page size 10
	 */
	public static final int pageSize10 = 10;

	/**
	 * source id two
	 */
	public static final String sourceIdTenth = "2";

	/**
	 * category small tag constant
	 */
	public static final String catSmallTag = "cat_small";
	
	/**
	 * jmd tag
	 */
	public static final String jmdTag = "jmd";
	
	/**
	 * images tag
	 */
	public static final String imagesTag = "images";
	
	/**
	 * new tag
	 */
	public static final String newTag = "new";
	
	/**
	 * store desc tag
	 */
	public static final String storeDescTag = "storedesc";
	
	/**
	 * locale activity tag
	 */
	public static final String localeActivityTag = "clhlocaleactivity";
	
	/**
	 * 摇一摇tag
	 */
	public static final String shakeTag = "shake";
	
	/**
	 * PUSH推送板块名称
	 */
	public static final String pushTab = "PUSH推送";
	/**
	 * 栏目跳转板块名称
	 */
	public static final String columnJumpTab = "栏目跳转";
	/**
	 * 直播预约板块名称
	 */
	public static final String liveBookingTab = "直播预约";

	/**
	 * preferences file name
	 */
	public static final String prefFileName = "Pref_File";

	/**
	 * image sizes
	 */
	public static final int bigImageWidth = 640;
	/**
	 * Width and height come in pairs for each image style. The big style is 640 by 310, a
	 * width-to-height ratio of about 2.06, and the medium style is 600 by 260, about 2.31.
	 */
	public static final int bigImageHeight = 310;
	public static final int mediumImageWidth = 600;
	public static final int mediumImageHeight = 260;
	/**
	 * The wide style keeps the big style's width of 640 but is shorter at 270, giving a ratio of
	 * about 2.37.
	 */
	public static final int wideImageWidth = 640;
	public static final int wideImageHeight = 270;
	/**
	 * Unlike the styles above, the small style has only one size value and no separate width and
	 * height fields.
	 */
	public static final int smallImageSize = 150;

	/**
	 * 请求字段列表
	 */
	public static final String contentListFields = "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl";
	/**
	 * Each field list is one comma-separated string with no spaces. Adding a field means appending
	 * a comma and its name, and a stray space would become part of a field name.
	 */
	public static final String categoryFields = "catid,catname,child,description,image,itv_setting,itv_other,full_path";
	/**
	 * categoryListFields has exactly the same text as categoryFields, but they are separate
	 * constants. Editing one leaves the other unchanged, so both must be edited to keep the two
	 * requests asking for the same fields.
	 */
	public static final String categoryListFields = "catid,catname,child,description,image,itv_setting,itv_other,full_path";
	/**
	 * The detail list shares id, title, thumb, full_path and other fields with contentListFields.
	 * It adds series, vote and body fields such as series_list, voteid, content and android_url,
	 * and it leaves out videourl and pictureurls.
	 */
	public static final String contentDetailFields = "series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl";
	/**
	 * The location list adds longitude, latitude and date to the basic id, catid, title and time
	 * fields.
	 */
	public static final String locationListFields = "id,catid,title,updatetime,description,url,longitude,latitude,date";

	/**
	 * 电台直播频道名称
	 */
	public static final String tvLiveTab = "电台直播";
	
	/**
	 * 音频频道名称
	 */
	public static final String audioTab = "音频";
	/**
	 * 导航菜单频道名称
	 */
	public static final String navMenuTab = "导航菜单";
	
	/**
	 * 列表查看频道名称
	 */
	public static final String listViewTab = "列表查看";
	
	/**
	 * 关于频道名称
	 */
	public static final String aboutTab = "关于";
	
	/**
	 * 回放频道名称
	 */
	public static final String playbackTab = "回放";
	
	/**
	 * 回放按钮频道名称
	 */
	public static final String playbackButton = "回放按钮";
	
	/**
	 * 个人中心-我的账户板块名称
	 */
	public static final String personalCenterTab = "个人中心_我的账户";
	
	/**
	 * 便民服务版块名称
	 */
	public static final String convenienceTab = "便民服务";
	/**
	 * 栏目导航版块名称
	 */
	public static final String columnNavTab = "栏目导航";
	
	/**
	 * 列表子板块名称
	 */
	public static final String listTab = "列表";
	/**
	 * 详情子板块名称
	 */
	public static final String detailTab = "详情";
	/**
	 * 评论子板块名称
	 */
	public static final String commentTab = "评论";
	/**
	 * 登录子板块名称
	 */
	public static final String loginTab = "登录";
	/**
	 * 图文新闻页版块名称
	 */
	public static final String imageNewsPageTab = "图文新闻页";
	/**
	 * 电视版块名称
	 */
	public static final String tvTab = "电视";
	/**
	 * 电台版块名称
	 */
	public static final String radioTab = "电台";
	
	/**
	 * app id
	 */
	public static final String appId = "YOUR_APP_ID";
	/**
	 * source id four
	 */
	public static final String sourceIdFour = "4";

	/**
	 * source id five
	 */
	public static final String sourceIdFive = "5";

	/**
	 * source id six
	 */
	public static final String sourceIdSix = "6";
	/**
	 * source id seven
	 */
	public static final String sourceIdSeven = "7";
	/**
	 * source id eight
	 */
	public static final String sourceIdEight = "8";
	/**
	 * source id nine
	 */
	public static final String sourceIdNine = "9";

	/**
	 * share tag
	 */
	public static final String shareTag = "share";
	/**
	 * 直播详情分享
	 */
	public static final String liveCastShareAlt = "live_cast_share";
	/**
	 * 直播详情
	 */
	public static final String liveCastShare = "live_cast_share";
	/**
	 * 点播详情
	 */
	public static final String videoPlayShare = "video_play_share";
	/**
	 * 回看详情分享
	 */
	public static final String reliveCastShare = "relive_cast_share";
	/**
	 * 资讯详情
	 */
	public static final String contentViewShare = "content_view_share";

	/**
	 * URL key
	 */
	public static final String urlKey = "url";

	/**
	 * 眼界板块名称
	 */
	public static final String eyeViewTab = "眼界";
	/**
	 * 橙视板块名称
	 */
	public static final String orangeTvTab = "橙视";
	
	/**
	 * 直播
	 */
	public static final String liveTab = "直播";
	
	/**
	 * 直播播放页名称
	 */
	public static final String livePlayPage = "直播播放页面";
	
	/**
	 * 点播播放页名称
	 */
	public static final String vodPlayPage = "点播播放页面";
	
	/**
	 * 摇橙乐板块
	 */
	public static final String yaoChengLeTab = "摇橙乐";
	/**
	 * 成都圈板块
	 */
	public static final String chengduCircleTab = "成都圈";
	/**
	 * 便民分类名称
	 */
	public static final String convenienceTag = "便民";
	
	/**
	 * 优汇板块
	 */
	public static final String youHuiTab = "优汇";
	/**
	 * 搜索板块
	 */
	public static final String searchTab = "搜索";


	/**
	 * 缓存文件夹
	 */
	public static final String iconDirSuffix = File.separator + "" + appName + "_mobile/1.0.0/cwzx/icon/";
	/**
	 * The DirSuffix fields start with File.separator and carry no storage root, so they only form
	 * a full path once a caller puts a base directory in front. Because File.separator is not a
	 * compile-time constant, these strings are built when the class initializes.
	 */
	public static final String soundDirSuffix = File.separator + "" + appName + "_mobile/1.0.0/cwzx/sound/";
	
	//模板化首页缓存目录
	public static final String mainColumnDir = Environment.getExternalStorageDirectory()+File.separator+""+appName+"_mobile/1.0.0/cwzx/mainColumn/";
	/**
	 * Changing any of these folder names makes the app use a new, empty directory. Files already
	 * cached under the old name are then no longer reached through these fields.
	 */
	public static final String imageDirSuffix = File.separator + "" + appName + "_mobile/1.0.0/cwzx/imge/";

	/**
	 * phonegap tag
	 */
	public static final String phonegapTag = "phonegap";

	//电视电台list缓存文件
	public static final String tvFmFile = Environment.getExternalStorageDirectory()+File.separator+""+appName+"_mobile/1.0.0/cwzx/tvFm/tf.txt";
	
	//列表页面缓存目录
	public static final String listContentDir = Environment.getExternalStorageDirectory()+File.separator+""+appName+"_mobile/1.0.0/cwzx/listContent/";
	/**
	 * Every Environment-based directory here ends with a separator, so a file name can be appended
	 * directly, as in listContentDir plus a name. tvFmFile is the exception, since it is a full
	 * file path. tempAppDir builds the same Temp/App folder as tempAppPath, but under the root
	 * Environment reports rather than the fixed /sdcard prefix, so the two strings differ on
	 * devices whose storage root is not /sdcard.
	 */
	public static final String tvShakeDir = Environment.getExternalStorageDirectory()+File.separator+""+appName+"_mobile/1.0.0/cwzx/tvshake/";
	//更新apk时的临时路径
	public static final String tempAppDir = Environment.getExternalStorageDirectory()+"/"+appName+"Temp"+"/App/";
	//图片文件存放路径
	public static final String imgDir = Environment.getExternalStorageDirectory()+File.separator+""+appName+"_mobile/1.0.0/img/";

	/**
	 * out url key
	 */
	public static final String outUrlKey = "outurl";
	/**
	 * 类型code1
	 */
	public static final String typeCode1 = "1";
	/**
	 * 类型code2
	 */
	public static final String typeCode2 = "2";
	/**
	 * 类型code3
	 */
	public static final String typeCode3 = "3";
	/**
	 * Type codes are one-digit strings. A numeric type must be turned into a String before
	 * comparing with equals; for example, String.valueOf(4) gives "4", which equals typeCode4.
	 */
	public static final String typeCode4 = "4";
	public static final String typeCode5 = "5";
	/**
	 * live tag
	 */
	public static final String liveTag = "live";
	/**
	 * vod tag
	 */
	public static final String vodTag = "vod";
	/**
	 * audio tag
	 */
	public static final String audioTag = "audio";
	
	/**
	 * category big tag
	 */
	public static final String catBigTag = "cat_big";
	/**
	 * source id three
	 */
	public static final String sourceIdThree = "3";
	/**
	 * regTag, changeTag and checkTag are lowercase ASCII words like the other tags, and they are
	 * matched by their exact text.
	 */
	public static final String regTag = "reg";
	public static final String changeTag = "change";
	public static final String checkTag = "check";
	/**
	 * retry count
	 */
	public static final int retryLimit = 15;
		
	/**
	 * app android tag
	 */
	public static final String appAndroidTag = "app_android";
	/**
	 * app tag
	 */
	public static final String appTagShort = "app";
	/**
	 * lock object
	 */
	public static final Object lockObject = 1355;
   
	/**
	 * 点赞改变时发送的广播 
	 */
	public static final String zanChangeAction = "zan.change.action";
	/**
	 * yue prefix
	 */
	public static final String yuePreFix = "yue";

	/**
	 * secret key
	 */
	public static String secretKey = "YOUR_SECRET_KEY";

	/**
	 * encodedData is a comma-separated list of signed integers, all within the byte range.
	 * TvFmHolder.getDecodedValue passes this whole string to CipherUtil.decrypt along with a key
	 * read from a string resource. Any change to this text therefore changes what
	 * TvFmHolder.getKey returns, and the field is not final.
	 */
	public static String encodedData = "50,-13,86,-43,85,61,115,10,83,98,23,111,27,-22,40,7";
	
	/**
	 * channelKeys holds three one-letter keys. The array is not final and its elements can be
	 * replaced, so a change made anywhere is seen by every reader in the process.
	 */
	public static String[] channelKeys = {"n","v","c"};

	/**
	 * sortKeys holds id, views and comment in that order, so code that picks a key by index
	 * depends on this order.
	 */
	public static String[] sortKeys = {"id","views","comment"};
	
	/**
	 * shareKeys has two entries, so valid indexes are 0 and 1.
	 */
	public static String[] shareKeys = {"qq","sina"};
	/**
	 * common tvinfolist
	 */
	public static List<TvInfo> tvInfoList = null;
	/**
	 * initialized flag
	 */
	public static boolean initialized = false;

	
	/**默认分类
	 */
	public static ArrayList<CategoryStruct> getDefaultCategories(){
		// A new ArrayList is built on every call, so a caller can add or remove entries without
		// affecting what later callers receive.
		ArrayList<CategoryStruct> ttList = new ArrayList<CategoryStruct>();
		
		// unType is written directly as a field, while the name is set through setCatname.
		CategoryStruct cs1 = new CategoryStruct();
		cs1.unType = "1";
		cs1.setCatname("头条");
		
		CategoryStruct cs2 = new CategoryStruct();
		// cs2 differs from cs1 only in its type, "2" instead of "1", and its display name.
		cs2.unType = "2";
		cs2.setCatname("主持人");
		
		// Adding cs1 before cs2 fixes the order, so index 0 always has type "1", index 1 has type
		// "2", and the list always has exactly two entries.
		ttList.add(cs1);
		ttList.add(cs2);
		return ttList;
	}
	
	/**
	 * 橙掌柜板块名称
	 */
	public static final String cabinetTab = "橙掌柜";
	/**
	 * 寻找彩绘大熊猫页面名称
	 */
	public static final String findPandaTab = "寻找彩绘大熊猫";
}
