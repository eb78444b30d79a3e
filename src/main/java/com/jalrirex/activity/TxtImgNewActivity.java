/*
 * Shows an article in a WebView. initData reads the category id and title from the intent, and
 * requestData fetches a WebInfo through CategoryTask. refreshContent sets the title and wraps the
 * content in a styled HTML page for loadHtml. When a page finishes loading, injected script hooks
 * every image's click to ImageJsBridge, which opens the tapped image in a zoom screen.
 */
package com.jalrirex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.model.PicStruct;
import com.jalrirex.model.WebInfo;
import com.jalrirex.task.CategoryTask;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.garvezo.app.R;

import java.util.ArrayList;

public class TxtImgNewActivity extends BaseActivity {
	private String catId,source;
	private WebView webView;
	private TextView titleTv;
	private WebInfo webInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_txt_img_new); 
		// Runs header, views and data setup in that order; initData reads the extras and starts
		// the request.
		init();//初始化控件

		// 初始化ShareSDK
		ShareSDK.initSDK(this); 
	}

	private int webWidth = 480; // 网页宽度
	private int webHeight = 360;


	void  init() {
		mContext = this;
		initHeader();
		//加载界面
		initViews();
		//加载控件数据
		initData();
	}

	@Override
	public void initViews() {
		titleTv = (TextView) findViewById(R.id.titTv);
		webView = (WebView) findViewById(R.id.wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLoadWithOverviewMode(true); 

		webView.setWebViewClient(new PageWebViewClient());
		// The name given here must match the window.imagelistner object that the injected scripts
		// call.
		webView.addJavascriptInterface(new ImageJsBridge(this), "imagelistner");

	}

	private String title = null;
	@Override
	public void initData(){ 
		catId = getIntent().getStringExtra("catID");
		source = getIntent().getStringExtra("source");
		title = getIntent().getStringExtra("title");

		// Sets webWidth and webHeight from the screen width before content arrives.
		computeWebSize();

		header.headLeftTv.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		pageName = "图文新闻页";

		if (ObjTool.isNotNull(title)) {
			header.headTitleTv.setText(title); 
		}else{
			header.headTitleTv.setText(""); 
		} 
		requestData();
	}

	@Override
	public void onClick(View v) { 
	}

	void  requestData(){
		showLoading();
		// The loading indicator is dismissed in both callback branches.
		new CategoryTask(callBack).execute(catId); 
	}

	NetCallBack  callBack = new NetCallBack() { 
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			if(ObjTool.isNotNull(obj)){
				// The content arrives as the first argument and is kept for later reloads.
				webInfo = (WebInfo) obj[0];  
				refreshContent();
			}
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, obj[0]+"");
		}
	};

	void refreshContent(){

		// webInfo is null until the request succeeds, so an earlier onResume loads nothing; after
		// that, every resume reloads the HTML.
		if (webInfo!=null) {
			titleTv.setText(webInfo.getTitle());
			loadHtml(webInfo.getContent()); 
		}

	}

	@Override
	protected void onResume() { 
		refreshContent();
		super.onResume();
	}


	/**
	 * Builds an HTML video tag with the given size, the cover as poster and the URL as an MP4
	 * source.
	 */
	private static String buildVideoHtml(String vidoeCover, String vidoUrl,int videoWidth, int videoHeight) { 
		StringBuffer displayHTML = new StringBuffer();
		displayHTML.append("<video width=\"") ;
		displayHTML.append(videoWidth);
		displayHTML.append("\" height=\"" );
		displayHTML.append(videoHeight);
		displayHTML.append("\" poster=\"" ); 
		displayHTML.append(vidoeCover);
		displayHTML.append("\"   " );
		displayHTML.append(" preload=\"preload\" controls=\"controls\" >" );
		displayHTML.append(" <source src=\"" );
		displayHTML.append(vidoUrl);
		displayHTML.append("\" type=\"video/mp4\"");
		displayHTML.append(" /> ");		 
		displayHTML.append("  </video>"); 
		return displayHTML.toString();
	} 

	//加载html数据 
	void loadHtml(String html) { 
		// Finishes the style block opened in the template below; the body font size is the dp18
		// dimension converted by PhoneUtil.px2dip.
		String div="px;   display: block;\tmargin:0 auto;}  body {background-color: #FFFFFF; font-size: "
				+PhoneUtil.px2dip(mContext, getResources().getDimension(R.dimen.dp18))
				+"px; color:#444444;   line-height:150%; letter-spacing:1px}</style>";
		// With a null base URL, the article HTML is placed as-is inside the body of the template.
		webView.loadDataWithBaseURL(
				null, 
				"<HTML><HEAD><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" /><style> img{width:100%;height:auto;"
				+ div
				+ "</head><body>" 
				+html+"</body></HTML>",

				"text/html", "utf-8", null);

		webView.requestFocus();
	}

	private void injectImageClick(){
		// Sets an onclick on each img that passes its src to ImageJsBridge.openImage.
		webView.loadUrl("javascript:(function(){" +  
				"var objs = document.getElementsByTagName(\"img\"); " +
				"for(var i=0;i<objs.length;i++)  " +
				"{    objs[i].onclick=function()  " +    
				"    {          window.imagelistner.openImage(this.src);  " +  //通过js代码找到标签为img的代码块，设置点击的监听方法与本地的openImage方法进行连接    
				"    }  " +  
				"}})()"); 		 
	}

	private void injectImageList(){
		// Builds one string with an entry "src@alt;;" for each image, the format openPics splits
		// apart, and passes the matching index as pos.
		webView.loadUrl("javascript:(function(){" + 
				"var objs = document.getElementsByTagName('img'); " + 
				"\tvar imgsStr ='';\tfor(var j=0;j<objs.length;j++){" +
				"        imgsStr+=objs[j].src+'@'+objs[j].alt+';;';\t\tvar nowsrc=objs[j].src;\t\tobjs[j].onclick=function(){" + 
				"\t\t\tfor(var jj=0;jj<objs.length;jj++){\t\t\t\tif(nowsrc == objs[jj].src){\t\t\t\t window.imagelistner.openPics(imgsStr,jj);" +
				"\t\t\t\t\t\tbreak;" + 
				"\t\t\t}" + 
				"\t\t\t}" +
				"\t}" + 
				"\t}})()"); 
	}

	/**
	 * 获取网页宽和高
	 */
	void computeWebSize() {
		// If px2dip gives 360 for the screen width, webWidth is 340 and webHeight is 255, a 4:3
		// ratio.
		webWidth = PhoneUtil.px2dip(mContext, PhoneUtil.getDMWidth(mContext))-20;
		webHeight =(int) (webWidth*0.75);
	}


	private class PageWebViewClient extends WebViewClient {  
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {   
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) { 
			view.getSettings().setJavaScriptEnabled(true);    
			super.onPageFinished(view, url); 
			// Runs on each finished load, so the image click hooks are attached again after every
			// loadHtml.
			injectImageClick();//点击图片加监听
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) { 
			view.getSettings().setJavaScriptEnabled(true); 
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	//点击图片监听
	public class ImageJsBridge {
		private Context context;

		public ImageJsBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img) {
			// Only sources that StringTool.isPic accepts open the zoom screen; other taps are
			// ignored.
			if (StringTool.isPic(img)) {
				//打开新的界面
				Intent intent = new Intent(mContext, ScaleImageViewActivity.class);
				intent.putExtra("imgUrl", img);
				mContext.startActivity(intent); 
			} 
		}

		@JavascriptInterface
		public void openPics(String list,String pos){
			if (ObjTool.isNotNull(list)) {
				ArrayList<PicStruct> images = new ArrayList<PicStruct>(); 
				// For example, "a.jpg@x;;b.jpg@y;;" splits into two entries, giving pictures a.jpg
				// with x and b.jpg with y.
				String[] splitList = list.split(";;"); 
				for (int i = 0; i < splitList.length; i++) {  
					String[] imgs = splitList[i].split("@");
					images.add(new PicStruct(imgs[0], imgs[1]));
				}  
				Intent intent = new Intent(mContext, PicsWatchGalleryActivity.class);
				intent.putExtra("img_list", images);
				// pos comes from JavaScript as text and is parsed into the gallery's starting
				// index.
				intent.putExtra("dselectPos", Integer.parseInt(pos)); 
				mContext.startActivity(intent);
			}
		}
	}
}
