/*
 * Holds the app's server endpoint addresses as static strings, plus helpers for query strings,
 * request signing and HTTP headers. Most URLs are built at class load by joining a base host field
 * with a path, so they are fixed copies: changing a base field later does not change them. The
 * update methods rebuild a group from a new base, and useServer points almost everything at one
 * host, sets those base fields and then calls all three update methods. The static block at the
 * end runs after every field initializer, so a station.server system property overrides all the
 * defaults at load time. Signing takes two steps: addSignature stamps the JSON, then
 * getSignatureParam hashes its sorted values.
 */
package com.jalrirex.api;

import com.jalrirex.util.time.TimeUtil;
import com.ocean.app.BaseApplication;
import com.ocean.security.MD5Tool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口信息配置类
 * 
 */
public class ApiConfig {
	// 检查更新地址
	public static String checkUpdateUrl = "http://appstore.vendor.example/api/checkupdate";
	// 空值
	public static final String emptyValue = "";
	/**
	 * Final, so useServer cannot redirect this address; it always keeps this host.
	 */
	public static final String garvezoContentListUrl = "http://app.district.tvstation.example/index.php?m=content&c=index&a=lists&catid=38";
	/**
	 * Also final and left unchanged by useServer.
	 */
	public static final String cditvListUrl = "http://www.tvstation.example/list-1492-1.html";// 广电报小记者
	/**
	 * Not final, unlike its neighbours, because useServer rebuilds this form address on the new
	 * host.
	 */
	public static String cditvSignupFormUrl = "http://www.tvstation.example/index.php?m=formguide&c=index&a=show&formid=64&siteid=1";//广电报小记者报名
	public static String garvezoSignupFormUrl = "http://app.district.tvstation.example/index.php?m=formguide&c=index&a=show&formid=63&siteid=1&pc_hash=2AcsYR";//广电报小记者报名
	public static final String defaultFlag = "1";
	// 天气接口的地址
	public static String weatherUrl = "http://app.district.tvstation.example/index.php?m=wechat&c=index&a=getWeather";
	// 公共服务器IP地址
	public static String serverIp = "203.0.113.10";
	// 公共服务器端口地址
	public static int serverPort = 33333;
	// 后台查询配置参数的地址
	public static String configUrl = "http://sys.district.tvstation.example/api/config";
	// UC服务器地址
	public static String ucBaseUrl = "http://uc.district.tvstation.example";
	// MOB服务器地址
	public static String appBaseUrl = "http://app.district.tvstation.example";
	// 看点服务器地址
	public static String funBaseUrl = "http://fun.appapi.tvnetwork.example";
	// 自助开店服务器地址
	public static String sbkdBaseUrl = "http://shop.broadcaster.example";
	// BBS服务器地址
	public static String bbsBaseUrl = "http://bbs.district.tvstation.example";

	/*********************自助开店*************************/
	// 获取店铺列表
	public static String storeShopListUrl = sbkdBaseUrl + "/Api/Store/shopLs";
	// 获取店铺详情
	public static String storeShopDetailUrl = sbkdBaseUrl
			+ "/Api/Store/shopDetail";
	// 赞店铺
	public static String storeZanUrl = sbkdBaseUrl + "/Api/Store/zan";
	// 取消赞店铺
	public static String storeRemoveZanUrl = sbkdBaseUrl
			+ "/Api/Store/removeZan";
	// 获取店铺评论列表
	public static String storeCommentListUrl = sbkdBaseUrl
			+ "/Api/Store/commentLs";
	// 添加店铺评论
	public static String storeCommentUrl = sbkdBaseUrl + "/Api/Store/comment";

	/************************************************MOB*****************************************************/
	// 用户关系
	public static String relationUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=relation";
	// 用户兴趣
	public static String interestUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=interest";
	// 获取栏目接口
	public static String categoryUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=category";
	/**
	 * Same value as categoryUrl at load time; updateMobUrls sets both to the same _version=v2
	 * address.
	 */
	public static String categoryAltUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=category";
	// 获取某栏目的子栏目列表及信息专题
	public static String categoryShowUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=category_show";
	// 获得栏目的列表页数据
	public static String listsUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=lists";
	// 获取2级栏目入口
	public static String categorysUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=categorys";

	// 获取二级入口栏目列表
	public static String categoryIndexUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=category_index";
	// 获得内容详情页
	public static String showUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=show&nocleanstyle=1";
	// 头条接口
	public static String toutiaoUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=toutiao";

	// 搜索框初始化接口
	public static String searchInitUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=search&a=init";

	// 注册接口
	public static String registerUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=member&a=register";
	// qq登录第三方绑定登录接口
	public static String qqLoginUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=member&a=public_qq_login";

	// 评论初始化
	public static String commentInitUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=cditvcomment&a=init2";
	// 发表评论
	public static String commentPostUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=cditvcomment&a=post";
	// 添加收藏接口
	public static String addFavoriteUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=member&a=addfavorite";
	// 获取收藏列表接口
	public static String favoriteUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=member&a=favorite";
	/**
	 * Starts equal to favoriteUrl, and updateMobUrls keeps the two the same.
	 */
	public static String favoriteAltUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=member&a=favorite";
	// 添加书签接口
	public static String addBookmarkUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=member&a=addbookmark";
	// 书签接口
	public static String bookmarkUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=member&a=bookmark";
	/**
	 * Starts equal to bookmarkUrl, and updateMobUrls keeps the two the same.
	 */
	public static String bookmarkAltUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=member&a=bookmark";
	// 获取直播流接口
	public static String liveUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=cditvplay&a=live";
	/**
	 * Programme schedule endpoint, which updateMobUrls rebuilds with _version=v2.
	 */
	public static String playbillUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=cditvplay&a=playbill";
	// 获取点播视频播放流接口
	public static String videoStreamUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=cditvplay&a=getvideourl";
	/**
	 * Live stream address endpoint, kept on one line but rebuilt by updateMobUrls like the others.
	 */
	public static String liveStreamUrl = appBaseUrl + "/mob.php?m=mobile&c=cditvplay&a=getliveurl";
	// 获取回放流接口
	public static String hfStreamUrl = appBaseUrl + "/mob.php?m=mobile&c=cditvplay&a=gethfurl";
	// 获取app海报
	public static String posterNewUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=showposter&a=newst";

	// 获取权限接口
	public static String accountAuthUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=member&a=account_get_auth";
	// 爆料接口
	public static String baoliaoUrl = appBaseUrl
			+ "/mobweb.php?m=mobileweb&c=index&a=baoliao";
	// 道路交通情况
	public static String roadInfoUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=getRoadInfo";
	
	// 记录点击数
	public static String listClickUrl = appBaseUrl
			+ "/mob.php?m=mobile&c=index&a=listclick";

	/************************************************FUN*****************************************************/
	// 获取兑换的商品列表
	public static String awardListsUrl = funBaseUrl + "/award/lists";
	// 获取商品详情
	public static String awardInfoUrl = funBaseUrl + "/award/info";
	// 获取推荐中奖者列表
	public static String awardRecommendUrl = funBaseUrl + "/award/tuijian";
	// 获取排行,荣誉
	public static String userRankUrl = funBaseUrl + "/usercenter/rank";
	// 摇一摇开奖
	public static String gameShakeUrl = funBaseUrl + "/game/shake";
	// 获取频道列表
	public static String channelUrl = funBaseUrl + "/systemdata/channel";
	// 奖品兑换/充值
	public static String awardExchangeUrl = funBaseUrl + "/award/exchange";
	// 获取钱包充值/兑换记录
	public static String awardExchangeRecordUrl = funBaseUrl
			+ "/award/exchangerecord";
	// 获取警示语音
	public static String soundUrl = funBaseUrl + "/systemdata/sound";
	// 获取发货单记录
	public static String awardItemGetRecordUrl = funBaseUrl
			+ "/award/itemgetrecord";
	// 获取兑换记录(备用)
	public static String awardExchangeRecordAltUrl = funBaseUrl
			+ "/award/exchangerecord";
	// 重新生成兑换码
	public static String renewCodeUrl = funBaseUrl + "/award/renewcode";
	// 获取APP公告
	public static String announcementUrl = funBaseUrl + "/award/announcement";
	// 兑换/充值(备用)
	public static String awardExchangeAltUrl = funBaseUrl + "/award/exchange";
	// 领取奖品/发货单接口
	public static String awardItemGetUrl = funBaseUrl + "/award/itemget";
	// 签到
	public static String signInUrl = funBaseUrl + "/usercenter/qiandao";
	// 检查是否签到
	public static String signInCheckUrl = funBaseUrl + "/usercenter/qiandaocheck";
	// 便民检查
	public static String bianminCheckUrl = funBaseUrl + "/pay/bianmin/check";

	// 单机游戏获取房间信息
	public static String roomInfoUrl = funBaseUrl + "/single/getroominfo";
	// 单机游戏检查房间密码
	public static String roomPassCheckUrl = funBaseUrl + "/single/chkpass";
	// 单机游戏开奖
	public static String singleGameUrl = funBaseUrl + "/single/game";
	// 获取单机游戏公告
	public static String singleAnnouncementUrl = funBaseUrl
			+ "/single/announcement";
	// 语音识别
	public static String voiceRecognizeUrl = funBaseUrl + "/voice/recognize";
	// 检测语音识别结果
	public static String voiceCheckResultUrl = funBaseUrl + "/voice/checkresult";

	/************************************************BAIDU*****************************************************/
	// 根据距离搜索周边
	public static String baiduNearbyUrl = "http://api.map.baidu.com/geosearch/v3/nearby?";
	// 地区内
	public static String baiduLocalUrl = "http://api.map.baidu.com/geosearch/v3/local?";
	
	/************************************************3G业务相关*****************************************************/
	// 门户地址
	public static String ljcdUrl = "http://m.cityportal.example/index.php?m=wap&siteid=1";
	// 天气实况
	public static String weatherDataUrl = "http://www.tvstation.example/webservice/weather/data.php";
	/**
	 * useServer does not reassign this, so it keeps its original host even when a station.server
	 * override is set.
	 */
	public static String carLifeDownloadUrl = "http://sys.tvnetwork.example/downfiles.php?file=KanDuCarLife";
	// 彩星接口
    public static String qBaseUrl = "http://q.tvstation.example/m/";
	// 图片上传接口
	public static String qUploadUrl = "http://q.tvstation.example/upload/upload_pic";
	// 用户中心---登录
	public static String ucLoginUrl = ucBaseUrl + "/api/2/login";
	// 用户中心---注册
	public static String ucRegisterUrl = ucBaseUrl + "/api/2/register";
	// 用户中心---注册获取验证码
	public static String ucRegisterCodeUrl = ucBaseUrl
			+ "/api/2/register/getcode";
	// 用户中心---修改用户名
	public static String ucChangeUsernameUrl = ucBaseUrl
			+ "/api/2/profile/changeUsername";
	// 用户中心---获取用户信息
	public static String ucProfileUrl = ucBaseUrl + "/api/2/profile/index";
	// 用户中心---忘记密码---验证码
	public static String ucForgetCodeUrl = ucBaseUrl
			+ "/api/2/forgetpassword/getcode";
	// 用户中心---忘记密码
	public static String ucForgetPasswordUrl = ucBaseUrl
			+ "/api/2/forgetpassword";
	/**
	 * Change-password endpoint, rebuilt by updateUserCenterUrls.
	 */
	public static String ucChangePasswordUrl = ucBaseUrl
			+ "/api/2/profile/changePassword";
	// 用户中心---获取注册条款
	public static String ucLicenseUrl = ucBaseUrl + "/api/2/register/license";
	// 用户中心---获取邀请码
	public static String ucCodeGetUrl = ucBaseUrl + "/api/user/code/get";
	// 用户中心---添加收货地址
	public static String addressAddUrl = ucBaseUrl + "/api/2/address/add";
	// 用户中心---获取收货地址列表
	public static String addressListUrl = ucBaseUrl + "/api/2/address/ls";
	// 用户中心---删除收货地址
	public static String addressDeleteUrl = ucBaseUrl + "/api/2/address/delete";
	// 用户中心---修改收货地址
	public static String addressEditUrl = ucBaseUrl + "/api/2/address/edit";
	// 用户中心---设置默认地址
	public static String addressSetDefaultUrl = ucBaseUrl
			+ "/api/2/address/setDefault";
	// 用户中心---上传头像
	public static String avatarUploadUrl = ucBaseUrl + "/api/2/avatar/upload";
	// 用户中心---手机认证
	public static String certifyMobileUrl = ucBaseUrl + "/api/2/certify/mobile";
	// 晒百艾
	public static String sbaiUrl = "http://www.tvstation.example/index.php?m=sbai&c=m&a=index";
	// 论坛
	public static String bbsAppUrl = "http://bbs.district.tvstation.example/index.php/api/forum/app";
	// 主菜单接口
	public static String menuTreeUrl = "http://sys.city.tvstation.example/api/menu/tree?";
	
	
	
	/************************************************OTHER*****************************************************/
	//密码重置地址
	public static String forgetPasswordUrl = "http://mob.api.tvstation.example/mob.php?m=mobile&c=member&a=public_forget_password";
	
	/**
	 * 更新用户中心主机地址
	 * @param baseUrl 用户中心主机地址
	 */
	public static void updateUserCenterUrls(String baseUrl){
		// Each address is rebuilt from the argument with the same path as its field initializer.
		// ucBaseUrl itself is not changed here, and a null argument gives addresses beginning with
		// "null" through string concatenation.
		ucCodeGetUrl = baseUrl + "/api/user/code/get";
		ucLoginUrl = baseUrl + "/api/2/login";
		ucRegisterUrl = baseUrl + "/api/2/register";
		ucRegisterCodeUrl = baseUrl + "/api/2/register/getcode";
		ucChangeUsernameUrl = baseUrl + "/api/2/profile/changeUsername";
		ucProfileUrl = baseUrl + "/api/2/profile/index";
		ucForgetCodeUrl = baseUrl + "/api/2/forgetpassword/getcode";
		ucForgetPasswordUrl = baseUrl + "/api/2/forgetpassword";
		ucChangePasswordUrl = baseUrl + "/api/2/profile/changePassword";
		addressAddUrl = baseUrl + "/api/2/address/add";
		addressListUrl = baseUrl + "/api/2/address/ls";
		addressDeleteUrl = baseUrl + "/api/2/address/delete";
		addressEditUrl = baseUrl + "/api/2/address/edit";
		addressSetDefaultUrl = baseUrl + "/api/2/address/setDefault";
		avatarUploadUrl = baseUrl + "/api/2/avatar/upload";
		certifyMobileUrl = baseUrl + "/api/2/certify/mobile";
		ucLicenseUrl = ucBaseUrl + "/api/2/register/license";
	}
	
	/**
	 * 拼装多个键值对参数为URL拼接字符串
	 * @param params 参数键值对
	 * @return
	 */
	public static String buildQueryString(HashMap<String, String> params){
		// Starts empty, so a null or empty map returns "", not null.
		StringBuffer paramsString = new StringBuffer("");
		// Both checks guard the loop, so callers may pass null safely without a
		// NullPointerException.
		if(params != null && !params.isEmpty()){
			for (Map.Entry<String, String> entry : params.entrySet()) {  
				// Each pair gets a leading "&", so the result can be appended after an existing
				// "?..." query: {"page":"2"} gives "&page=2". Keys and values are appended as
				// given, and pair order follows HashMap iteration, not insertion order.
				paramsString.append("&").append(entry.getKey()).append("=").append(entry.getValue());
			}
		}
		return paramsString.toString();
	}
	
	/**
	 * 为JSON数据添加签名
	 * @param jsonObject 原始JSON对象
	 * @return 添加了签名的JSON对象
	 * @throws JSONException
	 */
	public static JSONObject addSignature(JSONObject jsonObject) throws JSONException{
		// Seconds since the epoch plus whatever offset TimeUtil.getTimeOffset() returns, in whole
		// seconds as a long.
		long timeDelta = System.currentTimeMillis() / 1000L + TimeUtil.getTimeOffset();
		// Mutates the caller's object in place; the same instance is returned, so the object
		// passed in also carries t and v.
		jsonObject.put("t", timeDelta);
		// v is the MD5 of timeDelta combined with Constants.secretKey. The server can only check
		// it against the same t, so t and v must be sent together.
		jsonObject.put("v", MD5Tool.md5(timeDelta + Constants.secretKey));
		return jsonObject;
	}
	
	/**
	 * 获取签名
	 * @param jsonObject 增加签名后的JSON对象
	 * @return 签名字符串
	 * @throws JSONException
	 */
	public static String getSignatureParam(JSONObject jsonObject) throws JSONException{
		// The public entry to buildSignature. Values added after this call are not covered by the
		// returned signature.
		return buildSignature(jsonObject);
	}
	/**
	 * 构造签名
	 * @param jsonObject 原始JSON对象
	 * @return 组合后的签名
	 * @throws JSONException
	 */
	private static String buildSignature(JSONObject jsonObject) throws JSONException{
		// Every key at the top level is collected. Keys inside nested objects are not listed, but
		// a nested value still goes into the hash through its string form.
		Iterator<String> iterator = jsonObject.keys();
		ArrayList<String> data = new ArrayList<String>();
		StringBuffer param = new StringBuffer();
	    while(iterator.hasNext()) {
	    	String name = iterator.next();
	    	data.add(name);
	    }
	    // Natural String order, case-sensitive, so uppercase keys sort before lowercase ones. This
	    // makes the result independent of JSONObject's key order.
	    Collections.sort(data);
	    Iterator<String> keys = data.iterator();
	    while(keys.hasNext()) {
	    	String key = keys.next();
	    	// Only values are appended, with no separator and no key names. For {"v":"ab","t":5}
	    	// the sorted keys are [t, v], giving "5ab".
	    	param.append(jsonObject.get(key));
	    }
	    // The first 16 characters of TvFmHolder.getKey() are appended after all values. substring
	    // throws StringIndexOutOfBoundsException if that key is shorter than 16 characters.
	    param.append(TvFmHolder.getKey().substring(0, 16));
		// Returned ready for use as a query parameter, such as "__=<md5>". Callers append it as a
		// whole pair, not as a bare hash.
		return "__=" + MD5Tool.md5(param.toString());
	}
	
	/**
	 * 更新MOB主机地址
	 * @param baseUrl MOB主机地址
	 */
	public static void updateMobUrls(String baseUrl){
		// categoryShowUrl, interestUrl and hfStreamUrl are rebuilt without _version=v2; every
		// other address here gets it. appBaseUrl, listClickUrl and roadInfoUrl are not touched
		// here.
		categoryShowUrl = baseUrl + "/mob.php?m=mobile&c=index&a=category_show";
		// From here on, most addresses get the _version=v2 marker, which the field initializers do
		// not have. Calling this method therefore changes the query as well as the host.
		relationUrl = baseUrl + "/mob.php?m=mobile&c=index&a=relation&_version=v2";
		interestUrl = baseUrl + "/mob.php?m=mobile&c=index&a=interest";
		categorysUrl = baseUrl + "/mob.php?m=mobile&c=index&a=categorys&_version=v2";
		categoryUrl = baseUrl + "/mob.php?m=mobile&c=index&a=category&_version=v2";
		categoryAltUrl = baseUrl + "/mob.php?m=mobile&c=index&a=category&_version=v2";
		listsUrl = baseUrl + "/mob.php?m=mobile&c=index&a=lists&_version=v2";
		categoryIndexUrl = baseUrl + "/mob.php?m=mobile&c=index&a=category_index&_version=v2";
		showUrl = baseUrl + "/mob.php?m=mobile&c=index&a=show&nocleanstyle=1&_version=v2";
		toutiaoUrl = baseUrl + "/mob.php?m=mobile&c=index&a=toutiao&_version=v2";
		searchInitUrl = baseUrl + "/mob.php?m=mobile&c=search&a=init&_version=v2";
		registerUrl = baseUrl + "/mob.php?m=mobile&c=member&a=register&_version=v2";
		qqLoginUrl = baseUrl + "/mob.php?m=mobile&c=member&a=public_qq_login&_version=v2";
		commentInitUrl = baseUrl + "/mob.php?m=mobile&c=cditvcomment&a=init2&_version=v2";
		commentPostUrl = baseUrl + "/mob.php?m=mobile&c=cditvcomment&a=post&_version=v2";
		addFavoriteUrl = baseUrl + "/mob.php?m=mobile&c=member&a=addfavorite&_version=v2";
		favoriteUrl = baseUrl + "/mob.php?m=mobile&c=member&a=favorite&_version=v2";
		favoriteAltUrl = baseUrl + "/mob.php?m=mobile&c=member&a=favorite&_version=v2";
		addBookmarkUrl = baseUrl + "/mob.php?m=mobile&c=member&a=addbookmark&_version=v2";
		bookmarkUrl = baseUrl + "/mob.php?m=mobile&c=member&a=bookmark&_version=v2";
		bookmarkAltUrl = baseUrl + "/mob.php?m=mobile&c=member&a=bookmark&_version=v2";
		liveUrl = baseUrl + "/mob.php?m=mobile&c=cditvplay&a=live&_version=v2";
		playbillUrl = baseUrl + "/mob.php?m=mobile&c=cditvplay&a=playbill&_version=v2";
		videoStreamUrl = baseUrl + "/mob.php?m=mobile&c=cditvplay&a=getvideourl&_version=v2";
		liveStreamUrl = baseUrl + "/mob.php?m=mobile&c=cditvplay&a=getliveurl&_version=v2";
		// Rebuilt without the _version=v2 marker, as its field initializer was.
		hfStreamUrl = baseUrl + "/mob.php?m=mobile&c=cditvplay&a=gethfurl";
		posterNewUrl = baseUrl + "/mob.php?m=mobile&c=showposter&a=newst&_version=v2";
		accountAuthUrl = baseUrl + "/mob.php?m=mobile&c=member&a=account_get_auth&_version=v2";
		baoliaoUrl = baseUrl + "/mobweb.php?m=mobileweb&c=index&a=baoliao&_version=v2";
	}
	
	/**
	 * 更新看点主机地址
	 * @param baseUrl 看点主机地址
	 */
	public static void updateFunUrls(String baseUrl){
		// Same paths as the FUN field initializers; only the host changes. funBaseUrl itself is
		// left as it was.
		awardListsUrl = baseUrl + "/award/lists";
		awardInfoUrl = baseUrl + "/award/info";
		awardRecommendUrl = baseUrl + "/award/tuijian";
		userRankUrl = baseUrl + "/usercenter/rank";
		gameShakeUrl = baseUrl + "/game/shake";
		channelUrl = baseUrl + "/systemdata/channel";
		awardExchangeUrl = baseUrl + "/award/exchange";
		awardExchangeRecordUrl = baseUrl + "/award/exchangerecord";
		soundUrl = baseUrl + "/systemdata/sound";
		awardItemGetRecordUrl = baseUrl + "/award/itemgetrecord";
		awardExchangeRecordAltUrl = baseUrl + "/award/exchangerecord";
		renewCodeUrl = baseUrl + "/award/renewcode";
		announcementUrl = baseUrl + "/award/announcement";
		awardExchangeAltUrl = baseUrl + "/award/exchange";
		awardItemGetUrl = baseUrl + "/award/itemget";
		signInUrl = baseUrl + "/usercenter/qiandao";
		signInCheckUrl = baseUrl + "/usercenter/qiandaocheck";
		bianminCheckUrl = baseUrl + "/pay/bianmin/check";
		
		// The single-game and voice endpoints also live on the FUN host, so they move with it.
		roomInfoUrl = baseUrl + "/single/getroominfo";
		roomPassCheckUrl = baseUrl + "/single/chkpass";
		singleGameUrl = baseUrl + "/single/game";
		singleAnnouncementUrl = baseUrl + "/single/announcement";
		voiceRecognizeUrl = baseUrl + "/voice/recognize";
		voiceCheckResultUrl = baseUrl + "/voice/checkresult";
	}
	
	/**
	 * 获取请求的头信息
	 * @return Request中头信息键值对
	 */
	public static Map<String,String> getRequestHeaders(){
		// A new map on every call, so callers may change the result without affecting later
		// requests.
		Map<String,String> paramsMapHeader = new HashMap<String, String>();
		// The map was just created, so this condition is always true and the block always runs.
		if(paramsMapHeader.size() == 0){
			paramsMapHeader.put("Content-type", "application/x-www-form-urlencoded");
			paramsMapHeader.put("User-Agent", BaseApplication.USER_AGENT);
			paramsMapHeader.put("HTTP-Version", "HTTP/1.1");
			// Sent with an empty value on every request.
			paramsMapHeader.put("tvmob", "");
			paramsMapHeader.put("tvos", "Android");
			paramsMapHeader.put("media_os", "android");
			paramsMapHeader.put("media_api", "2");
			// OS version comes from PhoneUtil and is added without a context check, unlike the two
			// headers below.
			paramsMapHeader.put("tvosver", PhoneUtil.getPhoneVersion());
			// App version and device id need an application context. Before
			// BaseApplication.mContext is set, these two headers are left out rather than failing.
			if (ObjTool.isNotNull(BaseApplication.mContext)) {
				paramsMapHeader.put("tvver", PhoneUtil.getApplicationVersion(BaseApplication.mContext));
				paramsMapHeader.put("tvsysid", PhoneUtil.getDeviceId(BaseApplication.mContext));
			}
			// Location strings are read from BaseApplication statics at call time, so each request
			// carries the latest values.
			paramsMapHeader.put("tvgps", BaseApplication.location);
			paramsMapHeader.put("tvquest", BaseApplication.clickLocation);
		}
		return paramsMapHeader;
	}

	/**
	 * 把所有服务器地址(含写死的主机)指向同一台主机, 例如本机的替代服务器 "http://127.0.0.1:8080";
	 * 启动时若设置了系统属性 station.server, 就用它
	 * @param base 主机地址, 不带结尾的 /
	 */
	public static void useServer(String base) {
		// Config and update-check addresses move to base, each keeping its own path.
		configUrl = base + "/api/config";
		checkUpdateUrl = base + "/api/checkupdate";
		// The chained assignment gives all five base fields the same value. It must come before
		// the store lines and update calls below, which read these fields.
		appBaseUrl = ucBaseUrl = funBaseUrl = sbkdBaseUrl = bbsBaseUrl = base;
		listClickUrl = base + "/mob.php?m=mobile&c=index&a=listclick";
		weatherUrl = base + "/index.php?m=wechat&c=index&a=getWeather";
		weatherDataUrl = base + "/webservice/weather/data.php";
		menuTreeUrl = base + "/api/menu/tree?";
		bbsAppUrl = base + "/index.php/api/forum/app";
		// qBaseUrl gets a "/bbs" path on the new host. qUploadUrl on the next line is built from
		// it, so the two must stay in this order.
		qBaseUrl = base + "/bbs";
		qUploadUrl = qBaseUrl + "/upload/upload_pic";
		// Store URLs were fixed at class load from the old sbkdBaseUrl, so they are rebuilt here
		// from the new value.
		storeShopListUrl = sbkdBaseUrl + "/Api/Store/shopLs";
		storeShopDetailUrl = sbkdBaseUrl + "/Api/Store/shopDetail";
		storeZanUrl = sbkdBaseUrl + "/Api/Store/zan";
		storeRemoveZanUrl = sbkdBaseUrl + "/Api/Store/removeZan";
		storeCommentListUrl = sbkdBaseUrl + "/Api/Store/commentLs";
		storeCommentUrl = sbkdBaseUrl + "/Api/Store/comment";
		// The Baidu geosearch paths are served from base as well, keeping their trailing "?" for
		// appended parameters.
		baiduNearbyUrl = base + "/geosearch/v3/nearby?";
		baiduLocalUrl = base + "/geosearch/v3/local?";
		roadInfoUrl = base + "/mob.php?m=mobile&c=index&a=getRoadInfo";
		cditvSignupFormUrl = base + "/index.php?m=formguide&c=index&a=show&formid=64&siteid=1";
		garvezoSignupFormUrl = base + "/index.php?m=formguide&c=index&a=show&formid=63&siteid=1&pc_hash=2AcsYR";
		// URI.create throws IllegalArgumentException for a malformed base. By that point the
		// fields above are already rewritten, while serverIp, serverPort and the grouped addresses
		// are not.
		java.net.URI uri = java.net.URI.create(base);
		serverIp = uri.getHost();
		serverPort = uri.getPort();
		// These three calls rebuild the MOB, FUN and user-centre groups from the base fields set
		// above. MOB addresses gain _version=v2 in the process.
		updateMobUrls(appBaseUrl);
		updateFunUrls(funBaseUrl);
		updateUserCenterUrls(ucBaseUrl);
	}

	static {
		// Static initializers run in textual order, so this block sees every field already set to
		// its default. Only a non-null property triggers the redirect; otherwise the defaults
		// stay. It runs once, on first use of the class.
		if (System.getProperty("station.server") != null) {
			useServer(System.getProperty("station.server"));
		}
	}
}
