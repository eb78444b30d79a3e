/*
 * Shows a swipeable gallery of image URLs passed in the intent, with a "current | total" page
 * counter, and holds helpers that download images and register files with the device media store.
 * onCreate runs initHeader, initViews and initData in that order. initData reads the intent and
 * hands over to showGallery, which wires the adapter's item-change callback to updatePageNumber.
 * currentIndex is 1-based, while the pager and the "index" extra are 0-based. The download path
 * posts a Task to the application's agent handler and reports back through messageHandler, where 1
 * means success and 2 means failure.
 */
package com.jalrirex.activity;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.Constants;
import com.jalrirex.api.WeakHandler;
import com.ocean.net.ITask;
import com.ocean.net.ITaskListener;
import com.ocean.net.Task;
import com.ocean.security.MD5Tool;
import com.ocean.util.AppTool;
import com.ocean.util.FileManager;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import com.ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 图集查看
 */
public class PicsWatchGalleryDowloadActivity extends BaseActivity {

	private GalleryViewPager viewPager;
	private TextView pageNumView;
	private TextView pageCountView;
	private UrlPagerAdapter galleryAdapter;
	private String sourceTag;

	/**
	 * 1-based page shown to the user. With an "index" extra of 2, it becomes 3 and the pager item
	 * is 2.
	 */
	private int currentIndex = 1;
	private List<String> imageUrls = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pics_watch_gallery_dowload);
		initPage();
	}

	private void initPage() {
		mContext = this;
		pageName = getResources().getString(R.string.PicsWatchGalleryActivity);
		initHeader();
		initViews();
		initData();
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		viewPager = (GalleryViewPager) findViewById(R.id.viewPager);
		pageNumView = (TextView) findViewById(R.id.pageNumTv);
		pageCountView = (TextView) findViewById(R.id.pageNumCount);

	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		// 如果没有获取到图片列表的参数，直接结束
		if (!ObjTool.isNotNull(getIntent().getSerializableExtra("imageUrls"))) {
			finish();
			return;
		}
		// The list is read a second time only after the null check above, so showGallery always
		// receives a non-null list on this path.
		imageUrls = (List<String>) getIntent().getSerializableExtra("imageUrls");
		// Converts the 0-based intent index to the 1-based counter. If the extra is missing, it
		// defaults to 0 and the counter shows page 1.
		currentIndex = getIntent().getIntExtra("index", 0) + 1;
		sourceTag = getIntent().getStringExtra("source");

		header.headLeftTv.setOnClickListener(headLeftClickListener);
		header.headRightTv.setVisibility(View.GONE);
		showGallery();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 加载图片
	 */
	void showGallery() {
		// 初始化页面
		if (ObjTool.isNotNull(imageUrls)) {
			// The adapter is created once and reused if showGallery runs again.
			if (galleryAdapter == null)
				galleryAdapter = new UrlPagerAdapter(mContext, imageUrls);
			// Keeps three pages on each side of the current one alive, so swiping back and forth
			// does not reload nearby images.
			viewPager.setOffscreenPageLimit(3);
			viewPager.setAdapter(galleryAdapter);
			// setAdapter must run before setCurrentItem, otherwise the pager has no pages to move
			// to.
			viewPager.setCurrentItem(currentIndex - 1);
			galleryAdapter.setOnItemChangeListener(new UrlPagerAdapter.OnItemChangeListener() {

				@Override
				public void onItemChange(int currentPosition) {
					updatePageNumber(currentPosition);
				}
			});
			// 更改页码
			updatePageNumber(currentIndex - 1);
		}
	}

	/**
	 * 更改页码
	 * 
	 * @param currentItem
	 */
	void updatePageNumber(int currentItem) {
		// Needs imageUrls to be non-null. The only callers run after showGallery has checked
		// it.
		currentIndex = currentItem + 1;
		// With currentItem 2 and five URLs, the counter shows "3" and " | 5".
		pageNumView.setText("" + currentIndex);
		pageCountView.setText(" | " + imageUrls.size());
	}

	/*
	 * 头部左按钮 Listener
	 */
	View.OnClickListener headLeftClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener is only attached to the header's left view; any other id is ignored.
			switch (v.getId()) {
			case R.id.headLeft:
				goBack();
				break;
			default:
				break;
			}
		}
	};

	public static final String scanDirAction = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

	/**
	 * Receives the download outcome from the task listener. 1 shows the success toast naming
	 * Constants.imageDirSuffix, 2 shows the failure toast, and any other value is ignored.
	 */
	private WeakHandler messageHandler = new WeakHandler(this) {
		@Override
		protected void onMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AppTool.tlMsg(mContext, "图片成功下载到" + Constants.imageDirSuffix);
				break;
			case 2:
				AppTool.tlMsg(mContext, "下载失败");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 下载图片
	 * 
	 * @param url
	 */
	private void downloadImage(String url) {
		AppTool.tlMsg(mContext, "开始下载");
		// The target file name is the MD5 of the URL plus the URL's image suffix, so the same URL
		// always maps to the same file under Constants.imageDirSuffix.
		Task task = FileManager.instance().downLoadFileToUrl(mContext, url, Constants.imageDirSuffix + MD5Tool.md5(url) + StringTool.getImageSuffix(url));
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!path.exists()) {
			path.mkdirs();
		}
		// If no task is returned, no listener is attached and nothing is posted, so only the
		// "开始下载" toast appears.
		if (task != null) {
			task.addListener(new ITaskListener<ITask>() {
				@Override
				public void onCanceled(ITask itask, Object object) {

				}

				@Override
				public void onFail(ITask itask, Object[] objects) {
					messageHandler.sendEmptyMessage(2);
				}

				@Override
				public void onStarted(ITask itask, Object object) {

				}

				@Override
				public void onSuccess(ITask itask, Object[] objects) {
					messageHandler.sendEmptyMessage(1);
				}

			});
			// The task is run by the application's agent handler, so the listener callbacks report
			// back through messageHandler rather than touching views directly.
			CustomApplication.getAgentHandler().post(task);
		}
	}

	/**
	 * 将文件插入到系统多媒体的数据表
	 * 
	 * @param fileName
	 * @param url
	 */
	private void insertImageToMediaStore(Context context, String fileName, String url) {
		File galleryFile = new File(fileName);
		try {
			// The media store entry's title is the same MD5-plus-suffix name that downloadImage
			// uses for the file.
			MediaStore.Images.Media.insertImage(mContext.getContentResolver(), galleryFile.getAbsolutePath(), MD5Tool.md5(url) + StringTool.getImageSuffix(url), null/* description */);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogUtils.e(e.getMessage());
		}
	}

	/**
	 * 扫描单个文件
	 * 
	 * @param ctx
	 *            上下文对象
	 * @param filePath
	 *            文件的路径
	 */
	public void scanFile(Context ctx, String filePath) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		ctx.sendBroadcast(scanIntent);
	}

	/**
	 * 扫描目录
	 * 
	 * @param ctx
	 * @param dir
	 */
	public void scanDir(Context ctx, String dir) {
		// Uses the custom scanDirAction string, not a constant defined by the Intent class.
		Intent scanIntent = new Intent(scanDirAction);
		scanIntent.setData(Uri.fromFile(new File(dir)));
		ctx.sendBroadcast(scanIntent);
	}

	/**
	 * 保存选中的图片到相册(PNG格式)
	 * 
	 * @param url
	 */
	public static boolean saveImageAsPng(String url) {
		// Returns false only when external storage is not mounted.
		String state = Environment.getExternalStorageState();
		boolean sdCardExist = state.equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (!sdCardExist) {
			return false;
		}
		LogUtils.e("path==" + url);

		try {

			ContentValues values = new ContentValues();

			values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());

			values.put(Images.Media.MIME_TYPE, "image/png");

			values.put(Images.ImageColumns.DATA, url);

			Application app = CustomApplication.getApp();

			ContentResolver cr = app.getContentResolver();

			// The row points at the given path through the DATA column with MIME type image/png;
			// no file is written here. An exception from the insert or the broadcast is printed,
			// and the method still reaches return true.
			cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);

			app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + url)));
		} catch (Exception E) {

			E.printStackTrace();
		}

		return true;

	}

	/**
	 * 保存图片到图库
	 * 
	 * @param fileName
	 *            图片绝对路径，如：/mnt/sdcard1/Download/dongman/4597760238844279319.jpg
	 * @param imageName
	 *            图片名，如：demo.jpg
	 */
	public static boolean saveImageToGallery(String fileName, String imageName) {

		String state = Environment.getExternalStorageState();
		boolean sdCardExist = state.equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (sdCardExist) {

			try {

				ContentValues values = new ContentValues();

				values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());

				values.put(Images.Media.MIME_TYPE, "image/jpeg");

				values.put(Images.ImageColumns.DATA, fileName);

				values.put(Images.ImageColumns.TITLE, imageName);

				values.put(Images.ImageColumns.DISPLAY_NAME, imageName);

				ContentResolver cr = CustomApplication.getApp().getContentResolver();

				// The query is run on the URI of the row just inserted, filtered to image/jpeg and
				// ordered by DATE_TAKEN, and is used only to log the DATA paths from last to
				// first.
				Uri uri = cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
				Cursor mCursor = cr.query(uri, null, Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg" }, Images.Media.DATE_TAKEN);
				try {
					// If the cursor is null or empty, the calls below throw. The outer catch then
					// returns false. A successful insert plus logging returns true.
					mCursor.moveToLast();
					do {
						String path2 = mCursor.getString(mCursor.getColumnIndex(Images.Media.DATA));
						LogUtils.e("path2:" + path2);
					} while (mCursor.moveToPrevious());
				} finally {
					if (mCursor != null) {
						mCursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			return true;

		}

		return false;

	}

	/**
	 * 添加到相册,下载完毕后在系统相册无法及时看到,必须得通知相册更新一下
	 * 
	 * @param filePath
	 * @param context
	 */
	public static void broadcastScanFile(String filePath, Context context) {
		// Tells the media scanner about a single file, so a finished download appears in the
		// system gallery without waiting for a full scan.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri scanUri = Uri.fromFile(new File(filePath));
		scanIntent.setData(scanUri);
		context.sendBroadcast(scanIntent);
	}

	/**
	 * The three demo helpers all work on the fixed file DemoPicture.jpg in the public Pictures
	 * directory. demoPictureExists checks that file regardless of its argument.
	 */
	void deleteDemoPicture() {
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(path, "DemoPicture.jpg");
		file.delete();
	}

	boolean demoPictureExists(String fileName) {
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(path, "DemoPicture.jpg");
		return file.exists();
	}

	void scanDemoPicture() {
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(path, "DemoPicture.jpg");
		// The directory is created before scanning so the path handed to the scanner exists.
		path.mkdirs(); // Make sure it exists
		// Scans asynchronously; the callback only logs the scanned path and the URI the media
		// store assigned.
		MediaScannerConnection.scanFile(this, new String[] { file.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
			@Override
			public void onScanCompleted(String path, Uri uri) {
				LogUtils.e("Scanned " + path + ":");
				LogUtils.e("-> uri=" + uri);
			}
		});
	}
}
