/*
 * Routes taps on menu items, content items, action menus, push notifications and block menus to
 * the matching screens. Each route packs extras into a Bundle or Intent and usually sends an
 * action log through MATool first. Shared static fields carry state between calls: thumbUrl and
 * shareTitle are set by the open*Content methods and later passed to the in-app web page, and
 * actionTitle is set by openPushAction and openBlockMenu and later read by dispatchSwitch and
 * reportContentPush. So those setters must run before the dispatch that reads them. The class also
 * holds dialog helpers, app launch and download through a bound service, byte and integer
 * conversions, an Adler-32 checksum, a signed auth query, comment-floor parsing and decoding of
 * one special encrypted URL form.
 */
package com.jalrirex.navigation;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jalrirex.activity.AudioActivity;
import com.jalrirex.activity.AudioPlayService;
import com.jalrirex.activity.BigImageListActivity;
import com.jalrirex.activity.CatConListActivity;
import com.jalrirex.activity.CommentListActivity;
import com.jalrirex.activity.LivePlayBillListActivity;
import com.jalrirex.activity.NXLPXQActivity;
import com.jalrirex.activity.PicsWatchGalleryActivity;
import com.jalrirex.activity.SearchResultActivity;
import com.jalrirex.activity.TxtImgActivity;
import com.jalrirex.activity.TxtPicListActivity;
import com.jalrirex.activity.VideoDBActivity;
import com.jalrirex.activity.VideoZBActivity;
import com.jalrirex.activity.WebInnerOpenActivity;
import com.jalrirex.activity.ZhuanTiActivity;
import com.jalrirex.activity.ZhuanTiSmallActivity;
import com.jalrirex.activity.game.HuoDongShakeActivity;
import com.jalrirex.activity.home.GameActivity;
import com.jalrirex.activity.home.HomeActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.util.CryptoTool;
import com.jalrirex.util.share.ShareHelper;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.util.time.TimeUtil;
import com.jalrirex.logic.yue.YueManager;
import com.jalrirex.push.YueRemindService;
import com.jalrirex.floorview.FloorComment;
import com.jalrirex.model.ActionMenuStruct;
import com.jalrirex.model.Block;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.TvInfo;
import com.jalrirex.model.YueStruct;
import com.jalrirex.model.response.ColumnListData;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.model.SlideClick;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.upgrade.service.DownloadService;
import com.jalrirex.upgrade.service.IDownloadService;
import com.jalrirex.view.CatImgModeView;
import com.jalrirex.view.CatNoImgModeView;
import com.jalrirex.view.dialog.ExitDialog;
import com.jalrirex.view.dialog.SureSubmitDialog;
import com.ocean.app.BaseApplication;
import com.ocean.app.ExitApplication;
import com.ocean.security.MD5Tool;
import com.ocean.util.AppTool;
import com.ocean.util.DateTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Navigator {
	// 各种跳转
	public static final int ADLER_MOD = 65521;
	/**
	 * Type ids are strings, so openMenuItem compares them with equals against
	 * getType_data().getType_id(); an id not listed here reaches the final "unsupported" toast.
	 */
	public static final String TYPE_VIDEO_ON_DEMAND = "16",TYPE_LIVE = "17",TYPE_PIC_GALLERY = "18",TYPE_STORE = "20",TYPE_WEB = "7",TYPE_APP = "9",TYPE_CALL = "10",TYPE_BIG_IMAGE = "13",TYPE_SMALL_TOPIC = "14",TYPE_TOPIC = "15",TYPE_SHAKE = "21",TYPE_TXT_IMG = "19",TYPE_ZBWC = "12";
	
	
	/**
	 * Set when DownloadService connects and cleared on disconnect; launchOrInstallApp and
	 * launchOrUpdateApp share it, so the most recent connection overwrites it.
	 */
	static IDownloadService downloadController;
	/**
	 * Shared by showOpenAppDialog, showNetworkSettingsDialog and showExitDialog; their listeners
	 * dismiss whatever this field holds when the button is pressed, which is the newest of these
	 * dialogs.
	 */
	private static ExitDialog exitDialog;
	/**
	 * Referenced from inside its own click listener so the confirm and cancel buttons can dismiss
	 * it.
	 */
	private static SureSubmitDialog callDialog;
	/**
	 * Filled from the last content opened through openSlideContent, openContent, openPushContent,
	 * openTopContent or openScanContent, and passed as the share image to every later openWebPage
	 * call until the next such call replaces it.
	 */
	private static String thumbUrl = "";
	/**
	 * Same lifetime as thumbUrl; passed as the share title for in-app web pages.
	 */
	private static String shareTitle = "";
	/**
	 * Written by openPushAction and openBlockMenu, read by dispatchSwitch for conTitle or title
	 * and by reportContentPush; other callers of dispatchSwitch see whatever value was left by the
	 * last writer.
	 */
	private static String actionTitle = "";
	/**
	 * Built once from the application context in the static block and replaced by the WebView
	 * given to launchOrUpdateApp.
	 */
	public static WebView sharedWebView ;
	
	static{
		// The static block runs the first time Navigator is touched and builds a WebView from the
		// application context, so the application object must already be set up by then.
		CustomApplication.getApp();
		Context context = CustomApplication.getAppContext();
		sharedWebView = new WebView(context);
	}
	
	/**
	 * 点击导航menu的处理
	 * @param mContext
	 * @param source
	 * @param menuItem
	 */
	public static void openMenuItem(Context mContext,
			String source,
			Block.MenusEntity menuItem,
			String pageName,
			LoginCallback needLogin){
		
		// A null item or null type data ends the call before anything is logged.
		if(!ObjTool.isNotNull(menuItem) || !ObjTool.isNotNull(menuItem.getType_data())){
			return;
		}
		
		// 记录日志
		OnClickInfo click = new OnClickInfo();
		// The label is pageName and the item name joined by an underscore, for example "home" and
		// "News" give "home_News"; the same string is used as the log page name with event
		// "nav_click".
		click.setLabel(pageName + "_" + menuItem.getName());
		MATool.getInstance().sendActionLog(mContext, pageName + "_" + menuItem.getName(), "nav_click", JSONHelper.toJSON(click));
		
		Bundle bundle = new Bundle();
		// Web items with target "1" open inside WebInnerOpenActivity; any other target goes to the
		// system browser.
		if(TYPE_WEB.equals(menuItem.getType_data().getType_id())){
			if("1".equals(menuItem.getType_data().getTarget())){
				/**
				 * 内部窗口打开web
				 */
				if("1".equals(menuItem.getType_data().getLogin())){
					/**
					 * 登录用户访问
					 */
					if(UserManager.isLogin()){
						//已经登录
						String str;
						// A URL that already has a query gets "&", otherwise "?", so the appended
						// parameters stay well formed: "page?x=1" becomes "page?x=1&auth=...".
						if(menuItem.getType_data().getUrl().contains("?")){
							str = menuItem.getType_data().getUrl() + "&";
						}else{
							str = menuItem.getType_data().getUrl() + "?";
						}
						String url = "";
						try {
							// buildAuthQuery's result itself starts with "&userid=", so after "k="
							// the query repeats userid and time and ends with the MD5 signature as
							// a second k; ua is the URL-encoded user agent.
							url = str + "auth=" + UserManager.getAuth()
									+ "&system=0&userid=" + UserManager.getUserId()
									+ "&time=" + TimeUtil.getCurrentTime() + "&k=" + Navigator.buildAuthQuery()+"&ua="+URLEncoder.encode(BaseApplication.USER_AGENT, "utf-8");
						} catch (UnsupportedEncodingException e) {
							// utf-8 is a charset every Java platform must support; if encoding did
							// fail, url stays "" and openWebPage shows its empty-URL toast.
							e.printStackTrace();
						}
						
						// The share image and title are whatever the last opened content left in
						// the static fields.
						Navigator.openWebPage(mContext, url,"","",Navigator.thumbUrl,shareTitle);
						
					}else{
						
						// A supplied callback receives this menu item so the caller can handle
						// login itself; without one LoginActivity is started directly.
						if(needLogin != null){
							needLogin.onNeedLogin(menuItem);
						}else{
							Intent intent =new Intent(mContext,LoginActivity.class);
							mContext.startActivity(intent);
						}
					}
				}else{
					// With auth "1" the same signed parameters are appended even when no login is
					// required, using whatever UserManager currently returns.
					if("1".equals(menuItem.getType_data().getAuth())){
						/**
						 * 添加鉴权信息
						 * 不需要登录用户也需要添加鉴权信息
						 */
						String str;
						if(menuItem.getType_data().getUrl().contains("?")){
							str = menuItem.getType_data().getUrl() + "&";
						}else{
							str = menuItem.getType_data().getUrl() + "?";
						}
						String url = "";
						try {
							url = str + "auth=" + UserManager.getAuth()
									+ "&system=0&userid=" + UserManager.getUserId()
									+ "&time=" + TimeUtil.getCurrentTime() + "&k=" + Navigator.buildAuthQuery()+"&ua="+URLEncoder.encode(BaseApplication.USER_AGENT, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						Navigator.openWebPage(mContext, url,"","",Navigator.thumbUrl,shareTitle);
					}else{
						// Neither login nor auth flag is set, so the configured URL is opened
						// unchanged.
						Navigator.openWebPage(mContext, menuItem.getType_data().getUrl(),"","",Navigator.thumbUrl,shareTitle);
					}
				}
				
			}else{
				/**
				 * 第三方窗口打开web
				 */
				Navigator.openUrlInBrowser(mContext, menuItem.getType_data().getUrl());
			}
		}else if(TYPE_APP.equals(menuItem.getType_data().getType_id())){
			/**
			 * 打开app
			 */
			String[] values = menuItem.getType_data().getUrl().split(";;");
			if(ObjTool.isNotNull(values) && values.length >= 4){
				
				Navigator.launchOrInstallApp(mContext,values[0],values[1],values[2],values[3]);
				
			}else{
				AppTool.tsMsg(mContext, "配置错误");
			}
		}else if(TYPE_CALL.equals(menuItem.getType_data().getType_id())){
			/**
			 * 打电话
			 */
			final String phonNumber = menuItem.getType_data().getNumber();
			// The confirm button dials through ACTION_CALL, which on Android requires the
			// CALL_PHONE permission; cancel only closes the dialog.
			callDialog = new SureSubmitDialog(mContext, R.style.MyDialog, new SureSubmitDialog.MySWOnclickListener() {
				
				@Override
				public void onClick(View v) {
					
					switch (v.getId()) {
					case R.id.button_ok:
						// The number comes from getNumber() unchanged and is prefixed with "tel:".
						Intent dialIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phonNumber)); 
						mContext.startActivity(dialIntent);
						callDialog.dismiss();
						break;
					case R.id.button_cancle:
						callDialog.dismiss();
						break;
					
					default:
						break;
					}
				}
			},"","是否拨打"+phonNumber+"?",3);
			// The dialog is stored in the static callDialog so the listener above can dismiss it.
			callDialog.show();
		}else if(TYPE_BIG_IMAGE.equals(menuItem.getType_data().getType_id())){
			/**
			 * 大图
			 */
			bundle.putSerializable("catId", menuItem.getType_data().getCatid());
			// Extra keys differ between destinations (catId here, catID for video), and each key
			// must match what its target activity reads.
			bundle.putSerializable("title", menuItem.getName());
			bundle.putSerializable("source", source);
			TranTool.toAct(mContext, BigImageListActivity.class, bundle);
		}else if(TYPE_SMALL_TOPIC.equals(menuItem.getType_data().getType_id())){
			/**
			 * 小专题
			 */
			bundle.putString("catId", menuItem.getType_data().getCatid());
			bundle.putString("title", menuItem.getName());
			bundle.putString("menu_id", menuItem.getMenu_id());
			// isZhengWu is always true for topic screens opened from navigation menus.
			bundle.putBoolean("isZhengWu", true);
			bundle.putString("source", source);
			TranTool.toAct(mContext, ZhuanTiSmallActivity.class, bundle);
			
		}else if(TYPE_TOPIC.equals(menuItem.getType_data().getType_id())){
			/**
			 * 专题
			 */
			bundle.putString("catId", menuItem.getType_data().getCatid());
			bundle.putString("title", menuItem.getName());
			bundle.putBoolean("isZhengWu", true);
			bundle.putString("source", source);
			TranTool.toAct(mContext, ZhuanTiActivity.class, bundle);
		}else if(TYPE_VIDEO_ON_DEMAND.equals(menuItem.getType_data().getType_id())){
			/**
			 * 点播
			 */
			bundle.putString("catID", menuItem.getType_data().getCatid());
			// Video on demand and live receive the same three keys plus source, with the menu name
			// as conTitle.
			bundle.putString("conID", menuItem.getType_data().getId());
			bundle.putString("conTitle", menuItem.getName());
			bundle.putString("source", source);
			TranTool.toAct(mContext, VideoDBActivity.class, bundle);
			
		}else if(TYPE_LIVE.equals(menuItem.getType_data().getType_id())){
			/**
			 * 直播
			 */
			bundle.putString("catID", menuItem.getType_data().getCatid());
			// Same extras as on-demand video but the target is VideoZBActivity.
			bundle.putString("conID", menuItem.getType_data().getId());
			bundle.putString("conTitle", menuItem.getName());
			bundle.putString("source", source);
			TranTool.toAct(mContext, VideoZBActivity.class, bundle);
		}else if(TYPE_PIC_GALLERY.equals(menuItem.getType_data().getType_id())){
			/**
			 * 图库
			 */
			bundle.putString("catID", menuItem.getType_data().getCatid());
			// Gallery and image-text screens get only category, content id and source, with no
			// title.
			bundle.putString("conID", menuItem.getType_data().getId());
			bundle.putString("source", source);
			TranTool.toAct(mContext, PicsWatchGalleryActivity.class, bundle);
		}else if(TYPE_TXT_IMG.equals(menuItem.getType_data().getType_id())){
			/**
			 * 图文
			 */
			bundle.putString("catID", menuItem.getType_data().getCatid());
			bundle.putString("conID", menuItem.getType_data().getId());
			bundle.putString("source", source);
			TranTool.toAct(mContext, TxtImgActivity.class, bundle);
		}else if(TYPE_STORE.equals(menuItem.getType_data().getType_id())){
			/**
			 * 商品详情
			 */
			bundle.putString("commodityId", menuItem.getType_data().getFa_id());
			// The commodity id comes from getFa_id(), not from catid or id.
			bundle.putString("source", source);
			TranTool.toAct(mContext, NXLPXQActivity.class, bundle);
		}else if(TYPE_SHAKE.equals(menuItem.getType_data().getType_id())){
			/**
			 * 摇一摇活动
			 */
			bundle.putString("roomId", menuItem.getType_data().getRoomid());
			// Only the room id is passed; source is not forwarded to this screen.
			TranTool.toAct(mContext, HuoDongShakeActivity.class, bundle);
		}else if(TYPE_ZBWC.equals(menuItem.getType_data().getType_id())){
			// TYPE_ZBWC opens the same small-topic screen as TYPE_SMALL_TOPIC, but with the fixed
			// source "zbwc" instead of the caller's source and without menu_id or isZhengWu.
			bundle.putString("catId", menuItem.getType_data().getCatid());
			bundle.putString("title", menuItem.getName());
			bundle.putString("source","zbwc");
			TranTool.toAct(mContext, ZhuanTiSmallActivity.class, bundle);
			
		}
		
		else{
			// Any type id not matched above ends here with an upgrade prompt.
			AppTool.tsMsg(mContext, "当前版本不支持该跳转类型，请升级到最新版本!");
		}
		
	}
	
	/**
	 * obj must be a SingleResult wrapping ConListData; missing data yields a new empty list,
	 * otherwise the list is whatever getLists returns.
	 */
	public static List<ContentStruct> getContentList(final Object obj){
		SingleResult<ConListData> result = (SingleResult<ConListData>)obj;
		List<ContentStruct> contentList;
		
		if(ObjTool.isNotNull(result.getData())){
			contentList = result.getData().getLists();
		}else{
			contentList = new ArrayList<>();
		}
		return contentList;
	}
	
	/**
	 * Same unwrapping as getContentList, but for ColumnListData and its children.
	 */
	public static List<CategoryStruct> getCategoryList(final Object obj){
		SingleResult<ColumnListData> result = (SingleResult<ColumnListData>)obj;
		List<CategoryStruct> catList;
		if(ObjTool.isNotNull(result.getData())){
			catList = result.getData().getChildren();
		}else{
			catList = new ArrayList<>();
		}
		return catList;
	}
	
	
	/**
	 * activity生命周期中
	 * 判断当前应用程序处于前台还是后台
	 */
	public static boolean isAppInForeground() {  
		
	    // The app counts as foreground only if a process named exactly like the package reports
	    // IMPORTANCE_FOREGROUND.
	    ActivityManager am = (ActivityManager)CustomApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);  
	    String packageName = CustomApplication.getAppContext().getPackageName();  
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();  
	    // getRunningAppProcesses can return null, which is treated as background.
	    if(appProcesses == null){  
	        return false;  
	    }  
	    
	    for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
	        // The name of the process that this object is associated with.  
	        if(appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){  
	            return true;  
	        }  
	    }
	    return false;  
	}  
	
	
	/**
	 * 使用浏览器打开url
	 * @param ctx
	 * @param url
	 */
	public static void openUrlInBrowser(Context ctx,String url){
		// ACTION_VIEW on the parsed URI lets the system choose a handler; FLAG_ACTIVITY_NEW_TASK
		// allows starting it from a non-Activity context.
		Intent mIntent = new Intent();   
        mIntent.setAction("android.intent.action.VIEW"); 
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content_url = Uri.parse(url);   
        mIntent.setData(content_url); 
        ctx.startActivity(mIntent);
	}
	
	/**
	 * 打开web通用
	 * @param context
	 * @param webUrl
	 * @param title
	 * @param op_auth
	 * @param imageUrl
	 * @param shareTitle
	 */
	public static void openWebPage(Context context,String webUrl,String title,String op_auth,String imageUrl,String shareTitle){
			// A URL rejected by isNotNull only produces a toast; otherwise all five values go to
			// WebInnerOpenActivity, and the NEW_TASK flag allows any context.
			if(ObjTool.isNotNull(webUrl)){
				Bundle bundle = new Bundle(); 
				bundle.putString("webUrl", webUrl);//链接
				bundle.putString("title", title);//标题
				bundle.putString("op_auth", op_auth);
				bundle.putString("imageUrl", imageUrl);
				bundle.putString("shareTitle", shareTitle);
				Intent intent = new Intent(context,WebInnerOpenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}else{
				AppTool.tsMsg(context, "url地址为空");
			}
	}
	
	/**
	 * 打开web通用
	 * @param context
	 * @param webUrl
	 * @param title
	 * @param op_auth
	 */
	public static void openWebPageNoShare(Context context,String webUrl,String title,String op_auth){
			// Unlike openWebPage this passes no share image or title and sets no NEW_TASK flag, so
			// the context must be an Activity for startActivity to succeed.
			if(ObjTool.isNotNull(webUrl)){
				Bundle bundle = new Bundle(); 
				bundle.putString("webUrl", webUrl);//链接
				bundle.putString("title", title);//标题
				bundle.putString("op_auth", op_auth);
				Intent intent = new Intent(context,WebInnerOpenActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}else{
				AppTool.tsMsg(context, "url地址为空");
			}
	}
	
	/**
	 * 评论列表
	 * @param context
	 * @param catID 栏目ID
	 * @param conID 内容ID
	 * @param source 来源应用
	 * @param conTitle 内容标题
	 * @param isTopic 是否专题页打开的
	 */
	public static void openCommentList(Context context,String catID,String conID,String conTitle,boolean isTopic,String source) {
		// The list opens when at least one of catID and conID is present; only when both are
		// missing does it refuse with a toast.
		if(!ObjTool.isNotNull(catID) && !ObjTool.isNotNull(conID)){
			AppTool.tsMsg(context, "ID为空,无法操作");
		}else{
			Intent intent = new Intent(context, CommentListActivity.class);
			intent.putExtra("catID", catID);// 栏目ID
			intent.putExtra("conID", conID);// 内容ID
			intent.putExtra("source", source);// 来源应用
			intent.putExtra("isTopic", isTopic);// 是否专题
			intent.putExtra("conTitle", conTitle);
			context.startActivity(intent);
		}
	}
	
	
	/**
	 * 淡出特效
	 * @param view
	 * @param duration
	 */
	public static void fadeOutView(View view,long duration){
		// Alpha runs from 1 to 0 over the given milliseconds; fill-after is not set, so the view
		// draws fully opaque again once the animation ends unless the caller hides it.
		AnimationSet fadeIn = new AnimationSet(true);
		//创建一个alpha动画
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(duration);
		fadeIn.addAnimation(alphaAnimation);
		view.startAnimation(fadeIn);
	}
	
	
	/**
	 * 打开栏目,CategoryStruct
	 * @param context
	 * @param category
	 * @param pageName
	 * @param mCat 主栏目根,在横向滑动部分该值为null
	 * @param source
	 */
	public static void openCategory(Context context,CategoryStruct category,String pageName,String mCat,String source){
		
		// Categories with children open the category list screen; leaf categories open the
		// small-topic screen, with pageName extended by the category name.
		if(category.hasChild){
			Intent intent = new Intent(context, CatConListActivity.class);
			intent.putExtra("catID", category.getCatid());// 栏目ID
			intent.putExtra("catName", category.getCatname());// 栏目名称
			intent.putExtra("pageName", pageName);// 栏目来源页面
			intent.putExtra("source", source);//来源应用
			context.startActivity(intent);
		}else{
			// 跳转到小专题
			Intent intent = new Intent(context, ZhuanTiSmallActivity.class);
			intent.putExtra("catId", category.getCatid());// 栏目ID
			intent.putExtra("title", category.getCatname());// 栏目名称
			intent.putExtra("source", source);// 来源应用
			intent.putExtra("pageName", pageName + "_" + category.getCatname());// 页面来源
			context.startActivity(intent);
		}
	}
	
	/**
	 * 点击头条滑动流
	 * @param context
	 * @param source
	 * @param data
	 * @param pageName
	 * @param cat
	 * @param isSlide
	 * @param index
	 */
	public static void openSlideContent(Context context,String source,ContentStruct data,String pageName,String cat,
			boolean isSlide,String index){
		// The share values are stored before dispatch so any web page opened from this content
		// shares its thumbnail and title.
		thumbUrl = data.getThumb();
		shareTitle = data.getTitle();
		// 日志记录
		SlideClick slider = new SlideClick();
		// index is the position of the tapped slide, logged as listnumber.
		slider.setListnumber(index);
		slider.setLocal(pageName);
		slider.setCat_id(data.getCatid());
		slider.setContent_id(data.getId());
		slider.setContent_title(data.getTitle());
		slider.setContent_type(data.getContenttype());
		slider.setIs_push("0");
		slider.setSwitch_type(data.getSwitchType());
		// view_time keeps only the first ten characters of the current time's decimal string, so a
		// 13-digit value keeps its leading ten digits; a value shorter than ten digits would throw
		// StringIndexOutOfBoundsException.
		slider.setView_time(String.valueOf(TimeUtil.getCurrentTime()).substring(0, 10));
		
		MATool.getInstance().sendActionLog(context, pageName, "slide_click", JSONHelper.toJSON(slider));
		// The content's full path is passed as the page name instead of pageName, and no login
		// callback is supplied.
		Navigator.openContentByType(context, data, data.getFull_path(), cat,null,source);
	}
	
	/**
	 * 点击栏目内容
	 * @param context
	 * @param data
	 * @param pageName
	 */
	public static void openContent(Context context,
			ContentStruct data
			,String pageName
			,String cat
			,String source){
		// Stored first for the same reason as in openSlideContent.
		thumbUrl = data.getThumb();
		shareTitle = data.getTitle();
		// 日志记录
		ContentView content = new ContentView();
		content.setCat_id(data.getCatid());
		content.setContent_id(data.getId());
		content.setContent_title(data.getTitle());
		content.setContent_type(data.getContenttype());
		content.setIs_push("0");
		content.setSwitch_type(data.getSwitchType());
		content.setView_time(String.valueOf(TimeUtil.getCurrentTime()).substring(0, 10));
		// ppage and the log page name are both pageName joined to the content title by an
		// underscore.
		content.setPpage(pageName + "_" + data.getTitle());
		content.setFromlocal("list-列表");
		
		LogUtils.e("normal contentview str: "+JSONHelper.toJSON(content));
		
		// Logged as "content_view"; openPushContent, openTopContent and openScanContent send the
		// same event with small changes to the fields.
		MATool.getInstance().sendActionLog(context, pageName + "_" + data.getTitle(), "content_view", JSONHelper.toJSON(content));
		Navigator.openContentByType(context, data, pageName, cat,null,source);
	}
	
	/**
	 * 点击机器推送
	 * @param context
	 * @param data
	 * @param pageName
	 * @param cat
	 */
	public static void openPushContent(Context context,ContentStruct data,String pageName,String cat,String source){
		thumbUrl = data.getThumb();
		shareTitle = data.getTitle();
		// 日志记录
		ContentView content = new ContentView();
		content.setCat_id(data.getCatid());
		content.setContent_id(data.getId());
		content.setContent_title(data.getTitle());
		content.setContent_type(data.getContenttype());
		// is_push "1" is the only field that differs from openContent.
		content.setIs_push("1");
		content.setSwitch_type(data.getSwitchType());
		content.setView_time(String.valueOf(TimeUtil.getCurrentTime()).substring(0, 10));
		content.setPpage(pageName + "_" + data.getTitle());
		content.setFromlocal("list-列表");
		LogUtils.e("push contentview str: "+JSONHelper.toJSON(content));
		MATool.getInstance().sendActionLog(context, pageName + "_" + data.getTitle(), "content_view", JSONHelper.toJSON(content));
		Navigator.openContentByType(context, data, pageName, cat,null,source);
	}
	
	/**
	 * 置顶
	 * @param context
	 * @param data
	 * @param pageName
	 * @param cat
	 */
	public static void openTopContent(Context context,ContentStruct data,String pageName,String cat,String source){
		thumbUrl = data.getThumb();
		shareTitle = data.getTitle();
		// 日志记录
		ContentView content = new ContentView();
		content.setCat_id(data.getCatid());
		content.setContent_id(data.getId());
		content.setContent_title(data.getTitle());
		content.setContent_type(data.getContenttype());
		content.setIs_push("0");
		// istop 1 is the only field that differs from openContent.
		content.setIstop(1);
		content.setSwitch_type(data.getSwitchType());
		content.setView_time(String.valueOf(TimeUtil.getCurrentTime()).substring(0, 10));
		content.setPpage(pageName + "_" + data.getTitle());
		content.setFromlocal("list-列表");
		LogUtils.e("top contentview str: "+JSONHelper.toJSON(content));
		MATool.getInstance().sendActionLog(context, pageName + "_" + data.getTitle(), "content_view", JSONHelper.toJSON(content));
		Navigator.openContentByType(context, data, pageName, cat,null,source);
	}
	
	/**
	 * 点击扫描到的节目单关联内容
	 * @param context
	 * @param data
	 * @param pageName
	 * @param cat
	 */
	public static void openScanContent(Context context,ContentStruct data,String pageName,String cat,LoginCallback loginCallback){
		thumbUrl = data.getThumb();
		shareTitle = data.getTitle();
		// 日志记录
		ContentView content = new ContentView();
		content.setCat_id(data.getCatid());
		content.setContent_id(data.getId());
		content.setContent_title(data.getTitle());
		content.setContent_type(data.getContenttype());
		content.setIs_push("0");
		content.setSwitch_type(data.getSwitchType());
		content.setView_time(String.valueOf(TimeUtil.getCurrentTime()).substring(0, 10));
		content.setPpage(pageName + "_" + data.getTitle());
		content.setFromlocal("list-列表");
		LogUtils.e("Scan contentview str: "+JSONHelper.toJSON(content));
		MATool.getInstance().sendActionLog(context, pageName + "_" + data.getTitle(), "content_view", JSONHelper.toJSON(content));
		// Scanned content always uses the fixed source "garvezo" and forwards the caller's login
		// callback.
		Navigator.openContentByType(context, data, pageName, cat,loginCallback,"garvezo");
	}
	
	/**
	 * 根据content类型跳转
	 * @param context
	 * @param data
	 * @param pageName
	 * @param cat
	 */
	public static void openContentByType(Context context, ContentStruct data, String pageName,String cat,LoginCallback needLogin
			,String source) {
		
		// Types "2" and "3" are excluded here, so image-text and galleries go to their own screens
		// even when their switch type is "clhlocaleactivity"; any other typed content with that
		// switch type and values opens the shake activity with the first value as room id.
		if (ObjTool.isNotNull(data.getContenttype()) 
				&&!data.getContenttype().equals("2")
				&& !data.getContenttype().equals("3")
				&&"clhlocaleactivity".equals(data.getSwitch_type()) 
				&& ObjTool.isNotNull(data.getSwitchValue())
				) {		
			//联创互动
			Bundle bundle = new Bundle(); 
			bundle.putString("roomId", data.getSwitchValue()[0]);
			TranTool.toAct(context, HuoDongShakeActivity.class,bundle);
		}else if (ObjTool.isNotNull(data.getContenttype())) {
			// Type "1" with a switch type other than "login" and non-empty values is routed
			// through dispatchSwitch as a non-push action.
			if (data.getContenttype().equals("1")) {
				if (ObjTool.isNotNull(data.getSwitch_type()) && !"login".equals(data.getSwitch_type())  
						&& ObjTool.isNotNull(data.getSwitchValue())
						 ){
					// 其他针对跳转值的特殊处理
					Navigator.dispatchSwitch(context, source,
							data.getSwitch_type(), data.getSwitchValue(), pageName, cat,false,needLogin);
				} else {
					// A "login" switch type either hands control to the callback, with no menu
					// item, or opens LoginActivity.
					if(ObjTool.isNotNull(data.getSwitch_type()) && "login".equals(data.getSwitch_type())){
						if(needLogin != null){
							LogUtils.e("need login");
							needLogin.onNeedLogin(null);
						}else{
							TranTool.toAct(context, LoginActivity.class);
						}
					}else{
						// 视频
						Navigator.openVideoDetail(context,source, data);
					}
				}
			} else if (data.getContenttype().equals("2")) {
				// 图文
				Bundle bundle = new Bundle();
				// Image-text also receives the update time and the page name.
				bundle.putString("catID", data.getCatid());
				bundle.putString("conID", data.getId());
				bundle.putString("time", data.getUpdateTime());
				bundle.putString("pageName", pageName);
				bundle.putString("source", source);
				TranTool.toAct(context, TxtImgActivity.class, bundle);
			} else if (data.getContenttype().equals("3")) {
				// 图集
				Bundle bundle = new Bundle();
				bundle.putString("catID", data.getCatid());
				bundle.putString("conID", data.getId());
				bundle.putString("source", source);
				TranTool.toAct(context, PicsWatchGalleryActivity.class, bundle);
			} else if (data.getContenttype().equals("4")) {
				// 音视频
				Bundle bundle = new Bundle();
				// Type "4" opens AudioActivity; any content type other than "1" to "4" matches no
				// branch and opens nothing.
				bundle.putString("catID", data.getCatid());
				bundle.putString("conID", data.getId());
				bundle.putString("source", source);
				TranTool.toAct(context, AudioActivity.class, bundle);
			}
		} else {
			// 视频点播
			Navigator.openVideoDetail(context,source, data);
		}
	}

	/**
	 * 打开导航栏目,ActionMenu
	 * @param context
	 * @param actionStruct
	 */
	public static void openActionMenu(Context context,String source,ActionMenuStruct actionStruct,String catName,String label){
		// label is passed as pageName and catName as cat; actionTitle is not updated, so titles in
		// the bundle come from the last push or block menu.
		dispatchSwitch(context, source, actionStruct.getType(), actionStruct.getValueArray(),label, catName,false,null);
	}
	
	/**
	 * 点击推送的通知
	 * @param context
	 * @param actionStruct
	 */
	public static void openPushAction(Context context,String source,ActionMenuStruct actionStruct){
		LogUtils.e(actionStruct.toString());
		// actionTitle is set before dispatch so the bundle titles and the push report carry the
		// notification title.
		actionTitle = actionStruct.getTitle();
		dispatchSwitch(context, source, actionStruct.getType(), actionStruct.getValueArray(), "推送", "",true,null);
	}
	
	/**
	 * 各种跳转
	 * @param context
	 * @param switchType
	 */
	public static void dispatchSwitch(Context context,String source
			,String switchType
			,String[] switchValueArray
			,String pageName
			,String cat
			,boolean isPush,LoginCallback needLogin){
		// push_flag marks bundles started from a push; handlePushIntent looks for this extra.
		Bundle bundle = new Bundle();
		if(isPush){
			bundle.putString("push_flag", "PUSH推送");
		}
		
		// switchType is dereferenced directly, so it must be non-null, and nearly every branch
		// reads switchValueArray[0], so the array needs at least one element.
		if (switchType.equals("clhlocaleactivity")) {
			//联创互动
			bundle.putString("roomId", switchValueArray[0]);
			if(isPush){
				// Push launches go through toPushAct, normal taps through toAct.
				TranTool.toPushAct(context, HuoDongShakeActivity.class,bundle);
			}else{
				TranTool.toAct(context, HuoDongShakeActivity.class,bundle);
			}
		} else if (switchType.equals("audio")) {
			// 音频
			bundle.putString("catID", switchValueArray[0]);
			// Values are catID then optional conID: ["12","345"] gives catID 12 and conID 345,
			// while ["12"] leaves conID unset.
			if(switchValueArray.length >= 2){
				bundle.putString("conID", switchValueArray[1]);
			}
			bundle.putString("conTitle", actionTitle);
			bundle.putString("source", source);
			if(isPush){
				TranTool.toPushAct(context, AudioActivity.class, bundle);
				// The push report is sent after the launch; the last argument is the content-type
				// code, "4" for audio, "1" for vod, live and jmd, "3" for images and "2" for new.
				reportContentPush(context,switchType,switchValueArray,"4");
				
			}else{
				TranTool.toAct(context, AudioActivity.class, bundle);
			}
		} else if (switchType.equals("vod")) {
			// 点播
			bundle.putString("catID", switchValueArray[0]);
			if(switchValueArray.length >= 2){
				bundle.putString("conID", switchValueArray[1]);
			}
			bundle.putString("conTitle", actionTitle);
			bundle.putString("source", source);
			if(isPush){
				TranTool.toPushAct(context, VideoDBActivity.class, bundle);
				reportContentPush(context,switchType,switchValueArray,"1");
			}else{
				TranTool.toAct(context, VideoDBActivity.class, bundle);
			}
			
		} else if (switchType.equals("live")) {
			// 直播
			bundle.putString("catID", switchValueArray[0]);
			if(switchValueArray.length >= 2){
				bundle.putString("conID", switchValueArray[1]);
			}
			// Live puts the title under "title", while audio and vod use "conTitle".
			bundle.putString("title", actionTitle);
			bundle.putString("source", source);
			if(isPush){
				TranTool.toPushAct(context, VideoZBActivity.class, bundle);
				reportContentPush(context,switchType,switchValueArray,"1");
			}else{
				TranTool.toAct(context, VideoZBActivity.class, bundle);
			}

			
		} else if (switchType.equals("cat_big")) {
			// 大合集
			bundle.putString("catId", switchValueArray[0]);
			// For both collection types the optional second value is the title, not a content id.
			if(switchValueArray.length >= 2){
				bundle.putString("title", switchValueArray[1]);
			}
			bundle.putString("pageName", pageName);
			bundle.putBoolean("isPush", isPush);
			bundle.putString("source", source);
			if(isPush){
				TranTool.toPushAct(context, ZhuanTiActivity.class, bundle);
			}else{
				TranTool.toAct(context, ZhuanTiActivity.class, bundle);
			}
		} else if (switchType.equals("cat_small")) {
			// 小合集
			bundle.putString("catId", switchValueArray[0]);
			if(switchValueArray.length >= 2){
				bundle.putString("title", switchValueArray[1]);
			}
			bundle.putString("pageName", pageName);
			bundle.putBoolean("isPush", isPush);
			bundle.putString("source", source);
			if(isPush){
				TranTool.toPushAct(context, ZhuanTiSmallActivity.class, bundle);
			}else{
				TranTool.toAct(context, ZhuanTiSmallActivity.class, bundle);
			}
			
		} else if (switchType.equals("images")) {
			// 图集
			bundle.putString("catID", switchValueArray[0]);
			// Gallery extras are the same as audio's but without a title.
			bundle.putString("source", source);
			if(switchValueArray.length >= 2){
				bundle.putString("conID", switchValueArray[1]);
			}
			if(isPush){
				TranTool.toPushAct(context, PicsWatchGalleryActivity.class, bundle);
				reportContentPush(context,switchType,switchValueArray,"3");
			}else{
				TranTool.toAct(context, PicsWatchGalleryActivity.class, bundle);
			}
		} else if (switchType.equals("new")) {
			// 图文
			bundle.putString("catID", switchValueArray[0]);
			if(switchValueArray.length >= 2){
				bundle.putString("conID", switchValueArray[1]);
			}
			// Image-text also receives pageName, like the "2" branch of openContentByType.
			bundle.putString("pageName", pageName);
			bundle.putString("source", source);
			if(isPush){
				TranTool.toPushAct(context, TxtImgActivity.class, bundle);
				reportContentPush(context,switchType,switchValueArray,"2");
			}else{
				TranTool.toAct(context, TxtImgActivity.class, bundle);
			}
		} else if (switchType.equals("storedesc")) {
			// 商品详情
			bundle.putString("commodityId", switchValueArray[0]);
			bundle.putString("source", source);
			if(isPush){
				TranTool.toPushAct(context, NXLPXQActivity.class, bundle);
			}else{
				TranTool.toAct(context, NXLPXQActivity.class, bundle);
			}
		} else if ("jmd".equalsIgnoreCase(switchType)) {
			// 节目单
			bundle.putString("title", "节目单");
			bundle.putString("catID", switchValueArray[0]);
			bundle.putString("source", source);
			if(switchValueArray.length >= 2){
				bundle.putString("conID", switchValueArray[1]);
			}
			if(switchValueArray.length >= 3){
				bundle.putString("playBillID", switchValueArray[2]);
			}
			if(isPush){
				TranTool.toPushAct(context, LivePlayBillListActivity.class, bundle);
				reportContentPush(context,switchType,switchValueArray,"1");
			}else{
				TranTool.toAct(context, LivePlayBillListActivity.class, bundle);
			}

		} else if (switchType.equals("app")) {
			// Values are name, package and fallback URL; an installed package gets a confirm
			// dialog, otherwise the third value opens in the browser, so that path needs three
			// elements.
			if (PhoneUtil.checkApkExist(context, switchValueArray[1])) {
				// 打开app
				showOpenAppDialog(context, switchValueArray[0],switchValueArray[1]);
			} else {
				// 没安装跳会web
				openUrlInBrowser(context, switchValueArray[2]);
			}

		} else if (switchType.equals("url")) {
			// 跳转web请求
			if (switchValueArray.length <= 1) {
				if (UserManager.isLogin()) {
					String str = "";
					if (switchValueArray[0].contains("?")) {
						str = switchValueArray[0] + "&";
					} else {
						str = switchValueArray[0] + "?";
					}
					String url = "";
					try {
						url = str + "auth=" + UserManager.getAuth()
								+ "&system=0&userid=" + UserManager.getUserId()
								+ "&time=" + TimeUtil.getCurrentTime() + "&k=" + buildAuthQuery()+"&ua="+URLEncoder.encode(BaseApplication.USER_AGENT, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Navigator.openWebPage(context, url,"","",Navigator.thumbUrl,shareTitle);
				} else {
					Navigator.openWebPage(context, switchValueArray[0],"","",Navigator.thumbUrl,shareTitle);
				}
			} else {
				// With two or more values the first is a flag: "1" requires login, "0" appends the
				// auth query without login, and any other flag opens nothing.
				if (switchValueArray[0].equals("1")) {
					// 需要登陆
					if (UserManager.isLogin() && switchValueArray.length >= 2) {
						String str = "";
						if (switchValueArray[1].contains("?")) {
							str = switchValueArray[1] + "&";
						} else {
							str = switchValueArray[1] + "?";
						}
						String url = "";
						try {
							url = str + "auth=" + UserManager.getAuth()
									+ "&system=0&userid=" + UserManager.getUserId()
									+ "&time=" + TimeUtil.getCurrentTime() + "&k=" + buildAuthQuery()+"&ua="+URLEncoder.encode(BaseApplication.USER_AGENT, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						Navigator.openWebPage(context, url,"","",Navigator.thumbUrl,shareTitle);
					} else {
						if(needLogin != null){
							needLogin.onNeedLogin(null);
						}else{
							Intent intent = new Intent(context,LoginActivity.class);
							String str = "";
							if (switchValueArray[1].contains("?")) {
								str = switchValueArray[1] + "&";
							} else {
								str = switchValueArray[1] + "?";
							}
							bundle.putString("isPush", "isPush");
							bundle.putString("url", str);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					}
				} else {
					// 不需要登录
					if (switchValueArray[0].equals("0")
							&& switchValueArray.length >= 2) {
						String str = "";
						if (switchValueArray[1].contains("?")) {
							str = switchValueArray[1] + "&";
						} else {
							str = switchValueArray[1] + "?";
						}
						String url = "";
						try {
							url = str + "auth=" + UserManager.getAuth()
									+ "&system=0&userid=" + UserManager.getUserId()
									+ "&time=" + TimeUtil.getCurrentTime() + "&k=" + buildAuthQuery()+"&ua="+URLEncoder.encode(BaseApplication.USER_AGENT, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						Navigator.openWebPage(context, url,"","",Navigator.thumbUrl,shareTitle);
					}
				}
			}

		} else if (switchType.equals("outurl")) {
			// outurl always opens the first value in the system browser.
			Navigator.openUrlInBrowser(context, switchValueArray[0]);
		} else if ("yue".equalsIgnoreCase(switchType)) {
			// 预约
			boolean ok = true;
			try {
				// Values are name, catID, conID and time string, so four are needed; the name
				// fills both pdName and catName, and the time string is kept both raw and as a
				// timestamp.
				YueStruct yueStruct = new YueStruct();
				yueStruct.catID = switchValueArray[1];
				yueStruct.conID = switchValueArray[2];
				yueStruct.timeStamp = StringTool
						.strDateToTimeStamp(switchValueArray[3]);
				yueStruct.pdName = switchValueArray[0];
				yueStruct.catName = switchValueArray[0];
				yueStruct.time = switchValueArray[3];

				YueManager.addYue(yueStruct);
				// the reminder service polls the reservations (nothing else starts it)
				context.startService(new Intent(context, YueRemindService.class));
			} catch (ParseException e) {
				// Only a ParseException from the time string counts as failure; the reminder
				// service is then not started and 预约失败 is shown.
				ok = false;
				e.printStackTrace();
			}

			if (ok) {
				AppTool.tsMsg(context, "预约成功");
			} else {
				AppTool.tsMsg(context, "预约失败");
			}
		} else if ("share".equalsIgnoreCase(switchType)) {
			// 分享
			ShareHelper.share(context, switchValueArray[0], "", cat,
					pageName, "content_view_share");
		} else if ("app_android".equalsIgnoreCase(switchType)) {
			// app_android behaves exactly like the "app" branch, with the same three-value layout.
			if (PhoneUtil.checkApkExist(context, switchValueArray[1])) {
				// 打开app
				showOpenAppDialog(context, switchValueArray[0],switchValueArray[1]);
			} else {
				// 没安装跳会web
				openUrlInBrowser(context, switchValueArray[2]);
			}
		}
		else if ("shake".equalsIgnoreCase(switchType)) {
			// 摇一摇
			if(switchValueArray.length == 4){
				// shake requires exactly four values, mapped in order to fc_id, fc_short, fc_name
				// and fc_type; any other count shows a data-error toast.
				TvInfo tvInfo = new TvInfo();
				tvInfo.setFc_id(switchValueArray[0]);
				tvInfo.setFc_short(switchValueArray[1]);
				tvInfo.setFc_name(switchValueArray[2]);
				tvInfo.setFc_type(switchValueArray[3]);
				bundle.putSerializable("tvinfo", tvInfo);
				TranTool.toAct(context, GameActivity.class, bundle);
			}else{
				AppTool.tsMsg(context, "数据异常,请检查该数据是否正常");
			}
		}else {
			// Switch types not matched above show the upgrade prompt.
			AppTool.tsMsg(context, "当前版本不支持该跳转类型，请升级到最新版本!");
		}
	}
	
	/**
	 *  各种上报移动分析
	 */
	private static void reportContentPush(Context mContext,
			String switchType,
			String[] switchValueArray,String ContentType){
		// A context rejected by isNotNull skips the report entirely.
		if(!ObjTool.isNotNull(mContext)){
			return;
		}
		// 日志记录
		ContentView content = new ContentView();
		content.setCat_id(switchValueArray[0]);
		// A one-element array reports a null content id.
		content.setContent_id(switchValueArray.length >= 2 ? switchValueArray[1] : null);
		// The title comes from the shared actionTitle, so it is only accurate when the caller set
		// it for this push.
		content.setContent_title(Navigator.actionTitle);
		content.setContent_type(ContentType);
		content.setIs_push("1");
		content.setSwitch_type(switchType);
		content.setView_time(String.valueOf(TimeUtil.getCurrentTime()).substring(0, 10));
		// Every push report uses the fixed page name 内容点击 and event "content_view".
		MATool.getInstance().sendActionLog(mContext, "内容点击", "content_view", JSONHelper.toJSON(content));
	}
	
	/**
	 * Bundle for VideoDBActivity built from content fields: isTopic is true only when getIsTopic()
	 * is "1", and bookMarkTime carries getNowtime().
	 */
	private static void openVideoDetail(Context context,String source, ContentStruct data) {
		Bundle bundle = new Bundle();
		bundle.putString("catID", data.getCatid());
		bundle.putString("conID", data.getId());
		bundle.putString("conTitle", data.getTitle());
		bundle.putBoolean("isTopic", "1".equals(data.getIsTopic()));
		bundle.putString("bookMarkTime", data.getNowtime());
		bundle.putString("source", source);
		TranTool.toAct(context, VideoDBActivity.class, bundle);
	}
	
	
	/**
	 * 添加栏目项目
	 * @param context
	 * @param mainContainer
	 * @param catConList
	 * @param source
	 */
	public static void addCategoryViews(Context context,LinearLayout mainContainer,List<CategoryStruct> catConList,String source) {
		
		
		// A list rejected by isNotNull adds no views and shows a toast; otherwise each category
		// becomes one view, appended in list order.
		if (ObjTool.isNotNull(catConList)) {
			for (int i = 0; i < catConList.size(); i++) {
				CategoryStruct cStruct = catConList.get(i);
				
				// Categories with an image use the image layout, the rest the text-only layout.
				if(ObjTool.isNotNull(cStruct.getImage())){
					CatImgModeView view = new CatImgModeView(context);
					view.setCatData(cStruct, source);
					mainContainer.addView(view);
				}else{
					CatNoImgModeView view = new CatNoImgModeView(context);
					view.setCatData(cStruct, source);
					mainContainer.addView(view);
				}
			}
		}  else {
			AppTool.tsMsg(context, "栏目下无数据");
		}
	}
	
	/**
	 * Opens the search result screen with the query text and source.
	 */
	public static void openSearchResult(Context context,String searchValue,String source){
		Bundle bundle = new Bundle();
		bundle.putString("searchValue", searchValue);
		bundle.putString("source",source);
		TranTool.toAct(context, SearchResultActivity.class, bundle);
	}
	
	/**
	 * An intent without push_flag sends the user back to HomeActivity with the back stack cleared
	 * above it; push-opened intents and a null intent are left alone.
	 */
	public static void handlePushIntent(Context context,Intent intent){
		if(intent != null && !ObjTool.isNotNull(intent.getStringExtra("push_flag"))){
			TranTool.toActClearTop(context, HomeActivity.class);
		}
	}
	
	/**
	 * 启动app
	 * @param mContext
	 * @param apkName
	 * @param pkg
	 */
	public static void showOpenAppDialog(final Context mContext, final String apkName,
			final String pkg) {
		// Confirming launches the package through AppTool.startApkActivity; apkName is not shown
		// in the dialog text.
		exitDialog = new ExitDialog(mContext, R.style.MyDialog,
				new ExitDialog.MyEOnclickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.button_ok:
							AppTool.startApkActivity(mContext, pkg);
							exitDialog.dismiss();
							break;
						case R.id.button_cancle:
							exitDialog.dismiss();
							break;

						default:
							break;
						}
					}
				}, "是否打开程序?");
		exitDialog.show();
	}

	
	/**
	 * 检查登录,如果没有登录,跳转到登录页面
	 * @param context
	 * @return true-已登录, false-未登录
	 */
	public static boolean checkLoginOrRedirect(Context context){
		// Returns false and redirects to login when no user is signed in; callers should stop
		// their action on false.
		boolean result = true;
		if(!UserManager.isLogin()){
			result = false;
			AppTool.tsMsg(context, "请先登录");
			TranTool.toAct(context, LoginActivity.class);
		}
		return result;
	}
	
	/**
	 * 打开网络设置
	 * @param mContext
	 */
	public static void showNetworkSettingsDialog(final Context mContext) {
		// Both buttons end in ExitApplication.exit(); confirm first opens the wireless settings
		// screen.
		exitDialog = new ExitDialog(mContext, R.style.MyDialog,
				new ExitDialog.MyEOnclickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.button_ok:
							openWirelessSettings(mContext);
							exitDialog.dismiss();
							ExitApplication.getInstance().exit();
							break;
						case R.id.button_cancle:
							exitDialog.dismiss();
							ExitApplication.getInstance().exit();
							break;

						default:
							break;
						}
					}
				}, "网络连接不可用,是否进行设置?");
		exitDialog.show();
	}
	
	/**
	 * 跳转到网络设置界面
	 * @param mContext
	 */
	public static void openWirelessSettings(Context mContext){
	    Intent intent;
	    // API levels above 10 use the WIRELESS_SETTINGS action; older ones target the settings
	    // app's component directly.
	    if(Build.VERSION.SDK_INT>10){
	        intent = new Intent("android.settings.WIRELESS_SETTINGS");
	    }else{
	        intent = new Intent();
	        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
	        intent.setComponent(comp);
	        intent.setAction("android.intent.action.VIEW");
	    }
	    mContext.startActivity(intent);
	}
	
	/**
	 * 显示退出对话框
	 * @param mContext
	 */
	public static void showExitDialog(final Context mContext){
		exitDialog = new ExitDialog(mContext, R.style.MyDialog, new ExitDialog.MyEOnclickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.button_ok:
					// Confirm clears HomeActivity.isInForeground and stops audio before exiting,
					// without dismissing the dialog first.
					HomeActivity.isInForeground = false;
					stopAudioService();
					ExitApplication.getInstance().exit();
					break;
				case R.id.button_cancle:
					exitDialog.dismiss();
					break;
				
				default:
					break;
				}
			}
		},"是否退出？");
		exitDialog.show();
	}
	
	
	/**
	 * 关闭声音服务
	 */
	public static void stopAudioService(){
		// 停止声音服务
		Intent myIntent = new Intent(CustomApplication.getAppContext(),AudioPlayService.class);
		// stopService matches the running service by its component, so these extras have no effect
		// on which service stops.
		myIntent.putExtra("url", "url");
		myIntent.putExtra("position", "");
		myIntent.putExtra("flag", 4);
		myIntent.putExtra("isLiving", 1);
		myIntent.putExtra("title", "");
		myIntent.putExtra("content", "");
		CustomApplication.getAppContext().stopService(myIntent);
	}
	
	/**
	 * 启动或安装app
	 * @param mContext
	 * @param downloadUrl
	 * @param packageName
	 * @param firstActivity
	 * @param title
	 */
	public static void launchOrInstallApp(final Context mContext,
			final String downloadUrl,
			String packageName,
			String firstActivity,
			final String title){
		// An installed package is started at the given activity through an explicit component;
		// otherwise the user is asked to install it.
		if(PhoneUtil.checkApkExist(mContext, packageName)){
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packageName, firstActivity));
			mContext.startActivity(intent);
		}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setIcon(R.drawable.info_ico).setTitle(
						"您需安装" + title
								+ ",是否安装?");
				builder.setPositiveButton("安装",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The download needs external storage; without it only a toast is
								// shown.
								if (!FileTool.isSDExist()) {
									AppTool.tsMsg(mContext,
											"sdcard不存在,请sdcard后再尝试");
								} else {

									Intent it = new Intent(mContext,
											DownloadService.class);
									it.putExtra("apkUrl", downloadUrl);
									// Every install from this path saves to the same file name and
									// passes versioncode -1.
									it.putExtra("saveFileName","bank_pay.apk");
									it.putExtra("titleStr", title);
									it.putExtra("iconId", R.drawable.ic_launcher);
									it.putExtra("versioncode", -1);
									// The service is started before binding, so it keeps running
									// after the unbind that follows startDownload.
									mContext.startService(it);
									mContext.getApplicationContext()
											.bindService(
													it,
													new ServiceConnection() {

														@Override
														public void onServiceDisconnected(
																ComponentName name) {
															downloadController = null;
														}

														@Override
														public void onServiceConnected(
																ComponentName name,
																IBinder service) {

															// The binder is wrapped in the service interface and
															// startDownload is called once per connection.
															downloadController = IDownloadService.DownloadServiceStub
																	.asInterface(service);
															try {
																downloadController
																		.startDownload();
															} catch (RemoteException e) {
																e.printStackTrace();
															}
															// Unbinding right after the call keeps no connection
															// open; the started service carries on alone.
															mContext.getApplicationContext().unbindService(this);
														}
													},
													Context.BIND_AUTO_CREATE);
								}
							}
						});
				// The cancel button does nothing more; AlertDialog dismisses itself when a button
				// is pressed.
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
		}
	}
	
	/**
	 * 升级或启动app
	 */
	public static void launchOrUpdateApp(final Context mContext,
			final String downloadUrl,
			String packageName,
			String firstActivity,
			final String name,
			final String buttonId,
			final int versionCode,
			WebView wv)
	{
		// The given WebView replaces the shared one before any other step, even when the app is
		// only launched.
		sharedWebView = wv;
		
		if(PhoneUtil.checkApkExist(mContext, packageName)){
			// An installed app is downloaded again only when PhoneUtil.isUpdata reports an update
			// for versionCode; otherwise it is launched.
			if(PhoneUtil.isUpdata(mContext, packageName, versionCode)){
				if (!FileTool.isSDExist()) {
					AppTool.tsMsg(mContext, "sdcard不存在,请sdcard后再尝试");
				} else {
					// The file is saved as name plus ".apk", and buttonId and versionCode are
					// passed on to the service.
					Intent it = new Intent(mContext, DownloadService.class);
					it.putExtra("apkUrl", downloadUrl);
					it.putExtra("saveFileName", name + ".apk");
					it.putExtra("titleStr", name);
					it.putExtra("iconId", R.drawable.ic_launcher);
					it.putExtra("buttonId", buttonId);
					it.putExtra("versioncode", versionCode);
					mContext.startService(it);
					// Unlike launchOrInstallApp, this binds and unbinds on the given context
					// rather than the application context.
					mContext.bindService(it, new ServiceConnection() {

						@Override
						public void onServiceDisconnected(ComponentName name) {
							downloadController = null;
						}

						@Override
						public void onServiceConnected(ComponentName name,
								IBinder service) {

							downloadController = IDownloadService.DownloadServiceStub
									.asInterface(service);
							try {
								downloadController.startDownload();
							} catch (RemoteException e) {
								e.printStackTrace();
							}
							mContext.unbindService(this);
						}
					}, Context.BIND_AUTO_CREATE);
				}
			}else{
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, firstActivity));
				mContext.startActivity(intent);
			}
		}else{
			if (!FileTool.isSDExist()) {
				AppTool.tsMsg(mContext, "sdcard不存在,请sdcard后再尝试");
			} else {
				// A missing app takes the same download path as an update.
				Intent it = new Intent(mContext, DownloadService.class);
				it.putExtra("apkUrl", downloadUrl);
				it.putExtra("saveFileName", name + ".apk");
				it.putExtra("titleStr", name);
				it.putExtra("iconId", R.drawable.ic_launcher);
				it.putExtra("buttonId", buttonId);
				it.putExtra("versioncode", versionCode);
				mContext.startService(it);
				mContext.bindService(it, new ServiceConnection() {

					@Override
					public void onServiceDisconnected(ComponentName name) {
						downloadController = null;
					}

					@Override
					public void onServiceConnected(ComponentName name,
							IBinder service) {

						downloadController = IDownloadService.DownloadServiceStub
								.asInterface(service);
						try {
							downloadController.startDownload();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						mContext.unbindService(this);
					}
				}, Context.BIND_AUTO_CREATE);
			}
		}
	}
	
	/**
	 * openMenuItem passes the tapped menu item; openContentByType and dispatchSwitch pass null.
	 */
	public interface LoginCallback{
		public void onNeedLogin(Block.MenusEntity menuItem);
	}
	
	
	/**
	 * 设置点击位置
	 */
	public static void setClickLocation(Context mContext,float x,float y){
		
		// Builds six colon-separated numbers: the integer and fractional digits of x, the same for
		// y, then screen width and height, each mapped through -(7000 - n*3/2). For x = 120.5,
		// "120" gives -(7000-180) = -6820 and "5" gives 5*3/2 = 7, so -6993.
		StringBuilder stb = new StringBuilder();
		String[] arr = (""+x).split("\\.");
		if(arr.length > 0){
			stb.append(-(7000 - Integer.parseInt(arr[0])*3/2));
		}
		// The fractional part is read as its written digits, so 120.5 and 120.05 both yield 5; a
		// missing part is written as -7000.
		if(arr.length > 1){
			stb.append(":");
			stb.append(-(7000 - Integer.parseInt(arr[1])*3/2));
		}else{
			stb.append(":");
			stb.append(-7000);
		}
		
		// y is encoded the same way as x.
		arr = (""+y).split("\\.");
		if(arr.length > 0){
			stb.append(":");
			stb.append(-(7000 - Integer.parseInt(arr[0])*3/2));
		}
		if(arr.length > 1){
			stb.append(":");
			stb.append(-(7000 - Integer.parseInt(arr[1])*3/2));
		}else{
			stb.append(":");
			stb.append(-7000);
		}
		stb.append(":");
		// Screen width comes from PhoneUtil and height from display metrics, both through the same
		// mapping.
		stb.append(-(7000 - PhoneUtil.getDMWidth(mContext)*3/2));
		stb.append(":");
		stb.append(-(7000 - mContext.getResources().getDisplayMetrics().heightPixels*3/2));
		// The result is stored on CustomApplication.clickLocation for later readers.
		CustomApplication.clickLocation = stb.toString();
	}
	
	/** int到byte[] 由高位到低位 */
	public static byte[] intToBytes(int res) {
		// Big-endian: 0x01020304 becomes {1, 2, 3, 4}.
		byte[] targets = new byte[4];

		targets[3] = (byte) (res & 0xff);// 最低位
		targets[2] = (byte) ((res >> 8) & 0xff);// 次低位
		targets[1] = (byte) ((res >> 16) & 0xff);// 次高位
		// The cast keeps only the low eight bits, so >>> gives the same byte as >> would.
		targets[0] = (byte) (res >>> 24);// 最高位,无符号右移。
		return targets;
	}

	/**
	 * 将一个 long 型变量分成八个字节. 高序字节将放在字节数组的头一个位置.
	 * 
	 */

	public static byte[] longToBytes(long x) {
		// Big-endian eight-byte split; each cast keeps the low eight bits of the shifted value.
		byte[] bb = new byte[8];
		bb[0] = (byte) (x >> 56);
		bb[1] = (byte) (x >> 48);
		bb[2] = (byte) (x >> 40);
		bb[3] = (byte) (x >> 32);
		bb[4] = (byte) (x >> 24);
		bb[5] = (byte) (x >> 16);
		bb[6] = (byte) (x >> 8);
		bb[7] = (byte) (x >> 0);
		return bb;
	}

	public static long adler32(byte[] data) {
		// Starting sums of 1 and 0 follow the Adler-32 definition, so an empty array returns 1.
		int s1 = 1;
		int s2 = 0;

		for (int index = 0; index < data.length; ++index) {

			// Bytes are masked to 0 to 255 before adding, and reducing every step keeps both sums
			// below 65521, so the ints cannot overflow. For {1, 2}: s1 = 2, s2 = 2, then s1 = 4,
			// s2 = 6.
			s1 = ((data[index] & 0xff) + s1) % ADLER_MOD;

			s2 = (s2 + s1) % ADLER_MOD;

		}

		// s2 is widened to long before the shift because 65520 << 16 would overflow an int; {1, 2}
		// gives 6 << 16 | 4 = 393220.
		return (long) s2 << 16 | s1; // 计算出 Adler-32 校验和
	}
	
	/**
	 * bytes[]转Int(小边序)
	 * @param bys
	 * @param start
	 * @param len
	 * @return
	 */
	public static int parseLittleEndianInt(byte[] bys,int start,int len){
		// Reads len % 5 bytes with the least significant byte first.
		return decodeInt(bys, start, len, false);
	}
	
	/**
	 * bytes[]全部转Int(小边序)
	 * @param bys
	 * @return
	 */
	public static int parseLittleEndianIntAll(byte[] bys){
		// Because decodeInt uses len % 5, an 8-byte array yields only its first three bytes.
		return decodeInt(bys, 0, bys.length, false);
	}
	
	/**
	 * bytes[]转Int(大边序)
	 * @param bys
	 * @param start
	 * @param len
	 * @return
	 */
	public static int parseBigEndianInt(byte[] bys,int start,int len){
		// Same byte window as the little-endian form, with the first byte most significant.
		return decodeInt(bys, start, len, true);
	}
	
	/**
	 * bytes[]全部转Int(大边序)
	 * @param bys
	 * @return
	 */
	public static int parseBigEndianIntAll(byte[] bys){
		return decodeInt(bys, 0, bys.length, true);
	}
	
	/**
	 * 构建鉴权串
	 * @return
	 */
	public static String buildAuthQuery()
	{
		// Returns a fragment that starts with "&", so it can be appended after existing query
		// parameters.
		StringBuffer sb = new StringBuffer();
		String userID = UserManager.getUserId();
		// Seconds since the epoch plus TimeUtil's offset are both the sent time and part of the
		// signed input.
		long t= System.currentTimeMillis()/1000 ;
		t += TimeUtil.getTimeOffset();
		String KEY = "SIGN_KEY_PLACEHOLDER";
		
		sb.append("&userid=").append(userID);
		sb.append("&time=").append(t);
		// The MD5 input is userID, the decimal time and the key joined with no separators; a null
		// userID is concatenated as "null".
		sb.append("&k=").append(MD5Tool.md5(userID + t + KEY));
		return sb.toString();
	}
	
	/**
	 * 复杂情况
	 * @param bys
	 * @param start
	 * @param len
	 * @param isBigEndian
	 * @return
	 */
	private static int decodeInt(byte[] bys,int start,int len,boolean isBigEndian){
		// Only len % 5 bytes are read: len 4 reads four, len 5 reads none and returns 0, len 6
		// reads one.
		int k = start + len%5;
		int n = 0;
		for (int i = start; i < k; i++){
			// Little-endian shifts byte i by its offset from start; big-endian counts down from
			// the last byte: bytes {4, 3} give 772 little-endian and 1027 big-endian.
			int j = isBigEndian ? k - i - 1:i - start;
			// Four bytes with the top bit set produce a negative int.
			n |= ((bys[i] & 0xff) << (8 * j));
		}
		return n;
	}
	
	/**
	 * 从content生成评论楼层列表
	 * @param commentStruct
	 * @return
	 */
	public static CommentStruct buildCommentFloors(CommentStruct commentStruct) {
		
		// Content written by buildCommentHtml is read back one quoted floor at a time until
		// nothing remains; a null content leaves an empty floor list.
		boolean isStart = true;
		String str = commentStruct.getContent();
		List<FloorComment> list = new ArrayList<FloorComment>();

		while (isStart) {
		    if(str == null)  {
		        isStart = false;
		    }else {
		        FloorComment comm = new FloorComment();
		        
		        /**
		         * 解析用户名和回复内容
		         */
                int i = str.indexOf("<span class=\"blue f12\">");
                // 23 is the length of the opening user span, so i+23 is where the user name
                // starts.
                if(i > -1){
                    // 一楼或者中间的楼
                    int j = str.indexOf("</div>");
                    // Text between the span's end and the first "</div>" holds the user name, then
                    // "</span>", then the reply; if the name cannot start before "</div>" no floor
                    // is added, but the text is still consumed.
                    if(i+23<j && str.length()>i+23){
                    	String st = str.substring(i+23, j);
                    	int k = st.indexOf("</span>");
		                // Only the first floor gets parent -1 and has five leading characters cut
		                // up to "</pre>" when that tag appears after index 6; later floors get
		                // parent 2.
		                if(list.size() == 0){
		                	comm.setParentId(-1L);
		                	String strs = st.substring(k+7);
		                	int l = strs.indexOf("</pre>");
		                	if(l > -1 && l>6){
		                		comm.setContent(strs.substring(5,l));
		                	}else {
		                		comm.setContent(strs);
		                	}
		                }else {
		                    comm.setParentId(2L);
		                    comm.setContent(st.substring(k+7));
		                }
		                // The name runs up to "</span>", whose seven characters are skipped to
		                // reach the content.
		                comm.setUserName(st.substring(0, k));
		                comm.setCommentId(commentStruct.id);
                        comm.setFloorNum(list.size()+1);
                        list.add(comm);
                    }
                    // Parsing continues after the six-character "</div>"; nothing after it ends
                    // the loop.
                    if(str.length()>j+6){
                    	String s = str.substring(j+6);
                    	str = s;
                    }else{
                    	str = null;
                    }
                }else {
                    // Without a user span, text after the 13-character empty-span marker becomes
                    // the newest floor, owned by this comment's user; for "<div
                    // class=\"content\"><span class=\"blue f12\">u1</span>hi</div><span></span>ok"
                    // floor 1 is u1 "hi" and floor 2 is "ok".
                    int l = str.indexOf("<span></span>");
                    if(l > -1 && str.length()>l+13){
                    	comm.setParentId(2L);
                    	comm.setUserName(commentStruct.username);
	                    // creat_at is in seconds; multiplying by 1000L gives milliseconds as a
	                    // long before formatting as yyyy-MM-dd.
	                    comm.setDate(DateTool.parseDateString(commentStruct.getCreat_at()*1000L,"yyyy-MM-dd"));
	                    comm.setContent(str.substring(l+13));
	                    comm.setFloorNum(list.size()+1);
	                    comm.setCommentId(commentStruct.id);
	                    list.add(comm);
	                    str = null;
                    }else{
                    	// Content with no markers at all becomes a single floor holding the whole
                    	// text.
                    	comm.setParentId(-1L);
                    	comm.setUserName(commentStruct.username);
	                    comm.setDate(DateTool.parseDateString(commentStruct.getCreat_at()*1000L,"yyyy-MM-dd"));
	                    comm.setContent(commentStruct.getContent());
	                    comm.setFloorNum(list.size()+1);
	                    comm.setCommentId(commentStruct.id);
	                    list.add(comm);
	                    str = null;
                    }
                }
		       
		    }
		    // The same list object is set on every pass, so the struct always ends holding the
		    // complete list.
		    commentStruct.setCommentLists(list);
		}
		
		return commentStruct;
	}

	/**
	 * 从content生成html
	 * @param comments
	 * @return
	 */
	public static String buildCommentHtml(CommentStruct comments,String appendStr){
		// Content must be non-null; the result wraps it in the format that buildCommentFloors
		// parses.
		String contents = comments.getContent(); 
		int markerIndex = contents.indexOf("<span></span>");
		StringBuilder sb = new StringBuilder();
		
		// With an earlier reply marker, the older quoted text goes before this user's span and the
		// text after the marker after it: "X<span></span>Y" becomes a div holding X, the span "u1
		// 于  T发布" and Y, then the marker and appendStr.
		if(markerIndex > -1){
			String newString = contents.substring(0, markerIndex);
			String lastRepaly = contents.substring(markerIndex+13);
			
			sb.append("<div class=\"content\">");
			sb.append(newString);
			sb.append("<span class=\"blue f12\">");
			sb.append(comments.username);
			sb.append(" 于  ");
			// creat_at is appended as its raw value, not formatted as a date.
			sb.append(comments.getCreat_at());
			sb.append("发布</span>");
			sb.append(lastRepaly);
			sb.append("</div>");
			sb.append("<span></span>");
			sb.append(appendStr);
			
		}
		else{
			// Without the marker the whole content follows the user span inside one div.
			sb.append("<div class=\"content\">");
			sb.append("<span class=\"blue f12\">");
			sb.append(comments.username);
			sb.append(" 于  ");
			sb.append(comments.getCreat_at());
			sb.append("发布</span>");
			sb.append(contents);
			sb.append("</div>");
			sb.append("<span></span>");
			sb.append(appendStr);
		}
		
		return sb.toString();
	}
	
	/**
	 * 解析跳转特殊接口
	 * @param url
	 * @return
	 */
	public static ContentStruct parseCanDoUrl(String url){
		ContentStruct reContentStruct = null;
		// Returns null for any URL without the marker path, and also when URL decoding or
		// decryption fails.
		if(url.indexOf("_Cditv_CanDo_Url_Parse.php?__=") != -1){
			reContentStruct = new ContentStruct();
			// contenttype defaults to "1" when the decrypted parameters have no ct key.
			String contenttype = "1";
			String switch_type = null;
			String switch_value = null;
			String callback = null;
			HashMap<String, String> paramMap = new HashMap<>();
			int paramIndex = url.indexOf("?__=");
			if(paramIndex != -1){
				// 获取?__=之后的字符串
				String paramStr = url.substring(paramIndex + 4);
				LogUtils.e("param str: " + paramStr);
				try {
					// aes之前先url解码
					paramStr = URLDecoder.decode(paramStr, "utf-8");
					LogUtils.e("first jiexi: " + paramStr);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					LogUtils.e("URLDecoder失败: " + e);
					return null;
				} 
				try {
					// AES解密
					paramStr = CryptoTool.decrypt("AES_KEY_16_BYTES", paramStr);
					LogUtils.e("aes jiexi: " + paramStr);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.e("aes解码失败: " + e + ",message: " + e.getMessage());
					return null;
				} 
				// 解密成功之后根据&分割
				String[] paramArray = paramStr.split("&");
				if(ObjTool.isNotNull(paramArray)){
					for (int i = 0; i < paramArray.length; i++) {
						// A pair without "=" maps its key to ""; a value containing "=" keeps only
						// the part before the next "="; a repeated key keeps its last value.
						String[] singleArray = paramArray[i].split("=");
						if(ObjTool.isNotNull(singleArray)){
							if(singleArray.length >= 2){
								paramMap.put(singleArray[0], singleArray[1]);
							}else{
								paramMap.put(singleArray[0], "");
							}
						}
					}
				}
				// Only ct, t, v and callback are used; other keys are ignored, and a failed decode
				// leaves that field at its previous value.
				Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry<String, String> entry = iterator.next();
					// 根据key获取参数对应的值
					if("ct".equals(entry.getKey())){
						//contenttype
						try {
							contenttype = URLDecoder.decode(entry.getValue(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							LogUtils.e("解析contenttype失败");
						}
					}else if("t".equals(entry.getKey())){
						//switch_type
						try {
							switch_type = URLDecoder.decode(entry.getValue(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							LogUtils.e("解析switch_type失败");
						}
					}else if("v".equals(entry.getKey())){
						//switch_value
						try {
							switch_value = URLDecoder.decode(entry.getValue(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							LogUtils.e("解析switch_value失败");
						}
					}else if("callback".equals(entry.getKey())){
						//callback
						try {
							callback = URLDecoder.decode(entry.getValue(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							LogUtils.e("解析callback失败");
						}
					}
				}
				reContentStruct.setContenttype(contenttype);
				reContentStruct.setSwitch_type(switch_type);
				reContentStruct.setSwitch_value_android(switch_value);
				reContentStruct.setCallback(callback);
				
				// Types 2, 3 and 4 copy the first two switch values into catid and id when at
				// least two exist, so openContentByType can open them; type "1" keeps only the
				// switch fields.
				if(ObjTool.isNotNull(reContentStruct.getContenttype()) 
						&&!"1".equals(reContentStruct.getContenttype())){
					String[] valueArray = reContentStruct.getSwitchValue();
					if(reContentStruct.getContenttype().equals("2")){
						// 图文
						if(ObjTool.isNotNull(valueArray)){
							if(valueArray.length >= 2){
								reContentStruct.setCatid(valueArray[0]);
								reContentStruct.setId(valueArray[1]);
							}
						}
					}else if(reContentStruct.getContenttype().equals("3")){
						// 图集
						if(ObjTool.isNotNull(valueArray)){
							if(valueArray.length >= 2){
								reContentStruct.setCatid(valueArray[0]);
								reContentStruct.setId(valueArray[1]);
							}
						}
					}else if(reContentStruct.getContenttype().equals("4")){
						if(ObjTool.isNotNull(valueArray)){
							if(valueArray.length >= 2){
								reContentStruct.setCatid(valueArray[0]);
								reContentStruct.setId(valueArray[1]);
							}
						}
					}
				}
			}
		}
		return reContentStruct;
	}
	
	/**
	 * 打开区块菜单
	 * @param menu
	 * @param isPush
	 * @param context
	 */
	public static void openBlockMenu(Block.MenusEntity menu,boolean isPush,Context context,String pagename){
		// Logged as "nav_click" the same way as openMenuItem; a null menu or null type data
		// returns before logging.
		if(!ObjTool.isNotNull(menu) || !ObjTool.isNotNull(menu.getType_data())){
			return;
		}
		
		// 记录日志
		OnClickInfo click = new OnClickInfo();
		click.setLabel(pagename + "_" + menu.getName());
		MATool.getInstance().sendActionLog(context, pagename + "_" + menu.getName(), "nav_click", JSONHelper.toJSON(click));
		
		String switchType = menu.getType_data().getSwitch_type();
		Bundle bundle = new Bundle();
		String catid = menu.getType_data().getCatid();
		String pageName = menu.getName();
		String bannerId = menu.getType_data().getBanner_catid();
		// The menu name becomes the shared actionTitle, so later dispatchSwitch calls without
		// their own title reuse it.
		actionTitle = menu.getName();
		
		// switch_type "1" and "7" both open ZhuanTiActivity with identical extras.
		if("1".equals(switchType)){
			// 大合集
			bundle.putString("catId", catid);
			bundle.putString("title", actionTitle);
			bundle.putString("pageName", pageName);
			bundle.putBoolean("isPush", isPush);
			bundle.putString("source", "");
			if(isPush){
				TranTool.toPushAct(context, ZhuanTiActivity.class, bundle);
			}else{
				TranTool.toAct(context, ZhuanTiActivity.class, bundle);
			}
		}else if("2".equals(switchType)){
			// 小合集
			bundle.putString("catId", catid);
			bundle.putString("title", actionTitle);
			bundle.putString("pageName", pageName);
			bundle.putBoolean("isPush", isPush);
			bundle.putString("source", "");
			if(isPush){
				TranTool.toPushAct(context, ZhuanTiSmallActivity.class, bundle);
			}else{
				TranTool.toAct(context, ZhuanTiSmallActivity.class, bundle);
			}
			
		}else if("3".equals(switchType)){
			// 新闻列表 
			bundle.putString("catId", catid);
			bundle.putString("title", actionTitle);
			bundle.putString("pageName", pageName);
			bundle.putBoolean("isPush", isPush);
			bundle.putString("source", "");
			// The news list also receives the banner category id.
			bundle.putString("bannerId", bannerId);
			if(isPush){
				TranTool.toPushAct(context, TxtPicListActivity.class, bundle);
			}else{
				TranTool.toAct(context, TxtPicListActivity.class, bundle);
			}
		}else if("4".equals(switchType)){
			// 大图滚动列表
			bundle.putString("catId", catid);
			bundle.putString("title", actionTitle);
			bundle.putString("source", "");
			TranTool.toAct(context, BigImageListActivity.class, bundle);
		}else if("5".equals(switchType)){
			bundle.putString("catId", catid);
			bundle.putString("title", actionTitle);
			bundle.putString("source", "");
			TranTool.toAct(context, BigImageListActivity.class, bundle);
		}else if("6".equals(switchType)){
			// 直播
			bundle.putString("catID", catid);
			// Live takes its content id from getContentid() and uses the menu name as title.
			bundle.putString("conID", menu.getType_data().getContentid());
			bundle.putString("title", pageName);
			bundle.putString("source", "");
			if(isPush){
				TranTool.toPushAct(context, VideoZBActivity.class, bundle);
			}else{
				TranTool.toAct(context, VideoZBActivity.class, bundle);
			}
		}else if("7".equals(switchType)){
			// 合集大图
			bundle.putString("catId", catid);
			bundle.putString("title", actionTitle);
			bundle.putString("pageName", pageName);
			bundle.putBoolean("isPush", isPush);
			bundle.putString("source", "");
			if(isPush){
				TranTool.toPushAct(context, ZhuanTiActivity.class, bundle);
			}else{
				TranTool.toAct(context, ZhuanTiActivity.class, bundle);
			}
		}else if("8".equals(switchType)){
			// 外链
			openUrlInBrowser(context, menu.getType_data().getUrl());
		}
	}
	
	
}
