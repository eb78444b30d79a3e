/*
 * Runs the account screen for a logged-in user, showing the username, a masked mobile number and
 * its verification state, the avatar and the Sina Weibo binding, and routing taps to the pages or
 * dialogs that change them. Each onResume checks login, refreshes the Weibo label from ShareSDK
 * and requests the profile. UserInfoCallBack saves the result through UserManager, and
 * showUserInfo then reads it back into the views. An avatar change runs as a chain of activity
 * results: picker or camera, then a square 180x180 crop, then the cropped bitmap is written to
 * temp_head_crop.jpg under Constants.imgDir and AvatarUploadTask sends that file. Both the Weibo
 * bind and unbind paths post message 1 to the handler, which re-reads the platform state into the
 * label.
 */
package com.jalrirex.activity.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.jalrirex.activity.AuthenticationPhoneActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.request.GetUserInfoReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.task.AvatarUploadTask;
import com.jalrirex.view.CircleImageView;
import com.jalrirex.view.popupwindow.PopupWindowListener;
import com.jalrirex.view.popupwindow.PopupWindowSelectPic;
import com.jalrirex.view.popupwindow.PopupWindowTwoButton;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.BitmapUtil;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;
import com.garvezo.app.CustomApplication;
import com.garvezo.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * The activity-level onClick is empty. Every tap on this screen goes through menuClickListener or
 * picSelectListener instead, and the dialogs use their own PopupWindowListener callbacks.
 */
public class UserInfoActivity extends BaseActivity {

    private TextView accountText;
    private TextView phoneText;
    private TextView statusText;
    private TextView checkedText;
    private TextView sinaWeiboText;
    private RelativeLayout sinaWeiboLayout;
    private CircleImageView headIcon;
	/**
	 * Starts as an empty object so a tap on the phone row before the first profile load still
	 * calls isMobile_checked on a non-null value. showUserInfo replaces it with the stored user.
	 */
	private UserInfo userInfo = new UserInfo();
	private RelativeLayout userNameLayout = null;
	private RelativeLayout phoneNumLayout = null;
	private RelativeLayout avatarLayout = null;
	private RelativeLayout passwordLayout = null;
	private Button cancelButton;
	AlertDialog dialog;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_userinfo);
		init();
	}

	/**
	 * mContext and pageName are set first because the click handlers pass both to MATool.
	 * initViews must run before initData, because initData attaches listeners to the views that
	 * initViews looks up.
	 */
	void init() {
		mContext = this;
		pageName = "个人中心_我的账户";

		initHeader();
		initViews();
		initData();

	}

	@Override
	public void onClick(View v) {
		
	}
    /**
     * Builds a new two-button popup each time and stores it in the shared twoButtonPopup field,
     * centred over the header bar. Only the left-button callback acts: it opens the phone
     * authentication screen. The right and close callbacks do nothing.
     */
    private void showPhoneDialog(Spanned titleT,Spanned contentT,String rightButStr, String leftButStr)
    {
        twoButtonPopup = new PopupWindowTwoButton((Activity)mContext, new PopupWindowListener() {
            @Override
            public void rightButListener(float x, float y) {

            }

            @Override
            public void leftButListener(float x, float y,Object obj) {
                TranTool.toAct(mContext, AuthenticationPhoneActivity.class);
            }

            @Override
            public void forkListener(float x, float y) {

            }
        });
        twoButtonPopup.initData(titleT, contentT, rightButStr, leftButStr);
        twoButtonPopup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
    }
    /**
     * Confirmation popup for unbinding Weibo. It is only shown from bindSinaWeibo after
     * sinaPlatform has been set and found valid, and its right-button callback relies on that
     * field.
     */
    private void showUnbindDialog(Spanned titleT,Spanned contentT,String rightButStr, String leftButStr)
    {
        twoButtonPopup = new PopupWindowTwoButton((Activity)mContext, new PopupWindowListener() {
            // Removes the stored Weibo account, then posts message 1 so the handler re-reads the
            // platform and turns the label back to the bind text. The click is then logged under
            // pageName.
            @Override
            public void rightButListener(float x, float y) {
                //解除新浪微博绑定状态
                sinaPlatform.removeAccount();
                handler.sendEmptyMessage(1);
                clickInfo.setLabel("新浪微博解绑");
                MATool.getInstance().sendActionLog(mContext,pageName,"btn_click", JSONHelper.toJSON(clickInfo));
            }

            @Override
            public void leftButListener(float x, float y,Object obj) {

            }

            @Override
            public void forkListener(float x, float y) {

            }
        });
        twoButtonPopup.initData(titleT, contentT, rightButStr, leftButStr);
        twoButtonPopup.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
    }

    @Override
    public void initViews() {
		accountText = (TextView) findViewById(R.id.account_tv);
        sinaWeiboText = (TextView) findViewById(R.id.sina_wb_iv);
        phoneText = (TextView) findViewById(R.id.phone);
        checkedText = (TextView) findViewById(R.id.is_checked);
		userNameLayout = (RelativeLayout) findViewById(R.id.user_name_ll);
		phoneNumLayout = (RelativeLayout) findViewById(R.id.phone_num_ll);
		avatarLayout = (RelativeLayout) findViewById(R.id.xgtx_ll);
		passwordLayout = (RelativeLayout) findViewById(R.id.xgmm_ll);
        sinaWeiboLayout = (RelativeLayout) findViewById(R.id.rl_xlwb);
		headIcon = (CircleImageView) findViewById(R.id.headIcon);
		cancelButton = (Button) findViewById(R.id.cancel);
	}

    /**
     * Every row, the header back button and the cancel button share menuClickListener, which picks
     * the action by view id.
     */
    @Override
    public void initData() {
		header.headTitleTv.setText("详细资料");
		header.headLeftTv.setOnClickListener(menuClickListener);
		passwordLayout.setOnClickListener(menuClickListener);
		avatarLayout.setOnClickListener(menuClickListener);
		sinaWeiboLayout.setOnClickListener(menuClickListener);
		userNameLayout.setOnClickListener(menuClickListener);
		phoneNumLayout.setOnClickListener(menuClickListener);
		cancelButton.setOnClickListener(menuClickListener);
	}
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.headLeft:
				goBack();
				break;
			case R.id.xgtx_ll:
				// Taking or picking a photo goes through files under Constants.imgDir, so the
				// avatar row only opens the picture popup when FileTool reports an SD card.
				// Otherwise it shows a toast and logs nothing.
				if (FileTool.isSDExist()) {
					showSelectPicPopup();

                    clickInfo.setLabel("修改头像");
                    MATool.getInstance().sendActionLog(mContext,pageName,"btn_click", JSONHelper.toJSON(clickInfo));
				} else {
					AppTool.tsMsg(mContext, "请插入SD卡后再进行操作");
				}
				break;
			case R.id.user_name_ll:
				TranTool.toAct(mContext, UserModifyNickNameActivity.class);

                clickInfo.setLabel("修改昵称");
                MATool.getInstance().sendActionLog(mContext,pageName,"btn_click",JSONHelper.toJSON(clickInfo));
				break;
			case R.id.phone_num_ll:

                clickInfo.setLabel("认证手机号");
                MATool.getInstance().sendActionLog(mContext,pageName,"btn_click",JSONHelper.toJSON(clickInfo));

                // Reads the field as last loaded by showUserInfo. A verified number gets a popup
                // showing the unmasked number, while an unverified one goes straight to the
                // authentication screen.
                if(userInfo.isMobile_checked()) {
                    showPhoneDialog(Html.fromHtml("手机号已认证"),Html.fromHtml("当前认证手机号为："+userInfo.getMobile()), "修改手机号", "取消");
                } else {
				    TranTool.toAct(mContext, AuthenticationPhoneActivity.class);
                }
				break;
			case R.id.xgmm_ll:
				TranTool.toAct(mContext, UserModifyPwdActivity.class);

                clickInfo.setLabel("登录密码");
                MATool.getInstance().sendActionLog(mContext,pageName,"btn_click",JSONHelper.toJSON(clickInfo));
				break;
			case R.id.rl_xlwb:
                bindSinaWeibo();
                break;
			// The cancel button logs the user out rather than closing a dialog.
			case R.id.cancel:
                logout();
                break;

			default:
				break;
			}
		}
	};
	/**
	 * Posts GetUserInfoReq built from "app" and the stored auth to the profile URL. The reply
	 * arrives in a new UserInfoCallBack instance.
	 */
	private void requestUserInfo(){
		ApiRequestTask requestTask = new ApiRequestTask(new UserInfoCallBack());
		requestTask.execute(ApiConfig.ucProfileUrl, new GetUserInfoReq("app",UserManager.getAuth()));
	}

    @Override
	protected void onResume() {
		super.onResume();
        // Runs on every resume, so the data is fetched again after returning from the nickname,
        // password or phone screens. When checkLogin fails, the activity is already finishing and
        // nothing is requested.
        if(checkLogin(mContext)) {
            refreshWeiboState();

			requestUserInfo();
        }
	}
	/**
	 * Returns UserManager's login flag unchanged. When it is false, the method also shows a toast,
	 * opens LoginActivity and finishes this activity as a side effect.
	 */
	public boolean checkLogin(Context context){
		boolean hasLogin = UserManager.isLogin();
		if(!hasLogin){
			AppTool.tsMsg(context, "请先登录");
			TranTool.toAct(context, LoginActivity.class);
			finish();
		}
		return hasLogin;
	}
	/**
	 * The three request codes let onActivityResult tell the camera, gallery and crop results
	 * apart. Their values only need to be distinct.
	 */
	private final int captureRequestCode = 1;
	private final int pickRequestCode = 2;
	private final int cutRequestCode = 3;
	private final static String IMAGE_TYPE = "image/*";
	private PopupWindowSelectPic selectPicPopup;
	private PopupWindowTwoButton twoButtonPopup = null;
	/**
	 * Assigned in bindSinaWeibo and read later by the unbind popup's callback.
	 */
	private Platform sinaPlatform = null;

    /**
     * Message 1 is the only case handled. It re-reads the Weibo state after an unbind or a
     * completed authorization.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    updateWeiboStatus();
                    break;
            }
        };
    };
    private void refreshWeiboState() {
        updateWeiboStatus();
    }

    /**
     * Shows "已登录" only when ShareSDK returns a platform whose isValid is true. A null platform or
     * an invalid one shows the bind text.
     */
    private void updateWeiboStatus() {
        Platform platform = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
        if (platform != null && platform.isValid()) {
            sinaWeiboText.setText("已登录");
        } else{
            sinaWeiboText.setText("绑定");
        }
    }
    /**
     * Has three outcomes. With no platform it shows an "unavailable" toast. With a valid one it
     * asks to unbind. Otherwise it logs the click, attaches a listener and starts authorization.
     */
    void bindSinaWeibo() {
        sinaPlatform = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
        if (sinaPlatform != null) {
            if (sinaPlatform.isValid()) {
                showUnbindDialog(Html.fromHtml("账户中心"),Html.fromHtml("你确定退出新浪微博吗？"), "取消", "确定");
            } else {
                clickInfo.setLabel("新浪微博绑定");
                MATool.getInstance().sendActionLog(mContext,pageName,"btn_click", JSONHelper.toJSON(clickInfo));
                // onError and onCancel are empty, so a failed or cancelled authorization leaves
                // the label at the bind text.
                sinaPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                    }

                    @Override
                    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> obj) {

                        // On success the label first shows the returned "name" value. The message
                        // posted below then re-reads the platform, and if it is valid the label is
                        // overwritten with "已登录".
                        if (ObjTool.isNotNull(obj)) {
                            LogUtils.e("新浪微博:" + obj.get("name"));
                            sinaWeiboText.setText(obj.get("name") + "");
                        } else {
                            LogUtils.e("新浪微博:" + obj + "为空");
                        }
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                    }
                });
                sinaPlatform.authorize();
            }
        } else {
            AppTool.tsMsg(mContext, "新浪微博不可用");
        }
    }
	/**
	 * The masked number and the verified flag come from the user stored in UserManager, while the
	 * avatar comes from fetchedUserInfo. fetchedUserInfo is only set by UserInfoCallBack before it
	 * calls this method.
	 */
	private void showUserInfo(){
		userInfo = UserManager.getUserInfo();
		accountText.setText(userInfo.getUsername());
		String tmp_mobile = userInfo.getMobile();
		if(ObjTool.isNotNull(tmp_mobile)){
			// Masks characters 3-5 of the number and needs a mobile of at least 6 characters, so
			// "13812345678" becomes "138****45678".
			tmp_mobile = tmp_mobile.substring(0,3)+"****"+tmp_mobile.substring(6);
		}
		phoneText.setText(tmp_mobile);
		CustomApplication.instance.getImageLoader().displayImage(fetchedUserInfo.getAvatar(), headIcon, CustomApplication.avatarImageOptions, CustomApplication.appState);
		if(userInfo.isMobile_checked()){
			checkedText.setText("已认证");
		}else{
			checkedText.setText("未认证");
		}
	}
	/**
	 * Handles both buttons of the picture popup. The gallery button launches ACTION_PICK on
	 * external images, and the photo button launches the camera with pickRequestCode or
	 * captureRequestCode respectively.
	 */
	private View.OnClickListener picSelectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (v.getId() == R.id.local_img_btn) {
				selectPicPopup.dismiss();
				Intent getImageByPick = new Intent(Intent.ACTION_PICK, null);
				getImageByPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
				startActivityForResult(getImageByPick, pickRequestCode);
			} else if (v.getId() == R.id.photo_btn) {
				selectPicPopup.dismiss();
				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
				FileTool.createDirPrefixx(Constants.imgDir);
				// Both temp files are deleted before capture. onActivityResult decides whether a
				// photo was taken by checking that temp_head.jpg exists, so a file left from an
				// earlier attempt would otherwise be cropped and uploaded again.
				FileTool.delFile(Constants.imgDir + "temp_head.jpg");
				FileTool.delFile(Constants.imgDir + "temp_head_crop.jpg");
				// The camera writes the full photo to this file URI instead of returning it in the
				// result intent.
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.imgDir, "temp_head.jpg")));
				startActivityForResult(getImageByCamera, captureRequestCode);
			}
		}
	};

	private void showSelectPicPopup() {
		selectPicPopup = new PopupWindowSelectPic(this, picSelectListener);
		selectPicPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * showLoading is paired with dismissProgress in both branches of uploadCallBack.
	 */
	private void uploadAvatar() {
		showLoading();
		AvatarUploadTask uploadTask = new AvatarUploadTask(uploadCallBack);
		// AvatarUploadTask receives the auth value, the URL, the directory and file name of the
		// cropped image, and "app". The file must already have been written by the crop branch of
		// onActivityResult.
		uploadTask.execute(UserManager.getAuth(),ApiConfig.avatarUploadUrl,Constants.imgDir,"temp_head_crop.jpg","app");
	}

	NetCallBack uploadCallBack = new NetCallBack(){
		@Override
		public void onSuccess(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "上传成功");
			// obj[0] is saved as the new avatar string. It is concatenated with "" so that a
			// non-String value is still stored as text.
			UserManager.saveAvatar("" + obj[0]);
		}

		@Override
		public void onError(Object... obj) {
			dismissProgress();
			AppTool.tsMsg(mContext, "" + obj[0]);
		}
	};

    NetCallBack userInfoCallBack = new NetCallBack() {
        @Override
        public void onSuccess(Object... obj) {
            String login_auth = UserManager.getUserInfo().getAuth();
            if (ObjTool.isNotNull(obj)) {
                ((UserInfo) obj[0]).setAuth(login_auth);
                UserManager.saveUserInfo((UserInfo) obj[0]);
                showUserInfo();
            }

        }

        @Override
        public void onError(Object... obj) {
            dismissProgress();
            AppTool.tsMsg(mContext, "" + obj[0]);
        }
    };

	/**
	 * Holds the bitmap from the last crop result. It is written to the SD card before the upload
	 * starts.
	 */
	Bitmap headBitmap = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not consulted in any branch. The camera branch relies on the output file
		// existing, and the gallery and crop branches rely on data being non-null.
		if (requestCode == captureRequestCode) {
			String filePath = Constants.imgDir + "temp_head.jpg";
			if (FileTool.isFileExist(filePath)) {
				File picture = new File(filePath);
				Uri pictureUri = Uri.fromFile(picture);
				cropImage(pictureUri);
			}
		} else if (requestCode == pickRequestCode) {
			// A gallery pick returns the chosen image as the intent's data URI, which goes
			// straight to the crop step.
			if (data != null) {
				Uri pictureUri = data.getData();
				cropImage(pictureUri);
			}
		} else if (requestCode == cutRequestCode) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// With return-data set in cropImage, the cropped bitmap comes back in the
					// extras under "data".
					headBitmap = (Bitmap) bundle.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				headBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				try {
					// If writing the file throws IOException, the error is only logged and
					// uploadAvatar still runs on whatever file is at that path.
					BitmapUtil.storeToSD(Constants.imgDir + "temp_head_crop.jpg", headBitmap);
				} catch (IOException e) {
					logError(e, mContext);
					LogUtils.e(mContext.getClass().getName() + ":onActivityResult()" + e.getMessage());
				}

				uploadAvatar();
				}
			}
		}
		// super is called after the branches, including for request codes this activity does not
		// use.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop activity for a 1:1 selection scaled to 180x180 pixels. Its result
	 * returns with cutRequestCode.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		// The result is requested inside the intent rather than as a file, which is why the crop
		// branch reads extras instead of reading a file.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, cutRequestCode);
	}

	/**
	 * 退出登录
	 */
	private void logout() {
		// The user state is cleared before goBack, so the screen is not left showing the account
		// after logout.
		UserManager.logout();
		goBack();
	}

    // 退出新浪微博
    private void removeWeiboAccount() {
        // This local variable shadows the field of the same name and reads the user stored in
        // UserManager.
        UserInfo userInfo = UserManager.getUserInfo();
        // 仅对通过新浪微博登录的用户解除授权
        if(userInfo != null
                && ObjTool.isNotNull(userInfo.getPlatform())
                && !userInfo.getPlatform().equalsIgnoreCase(Constants.shareKeys[0])
                && userInfo.getPlatform().equalsIgnoreCase(Constants.shareKeys[1])) {
            // Reached only when the stored platform is non-empty, differs from shareKeys[0] and
            // matches shareKeys[1], ignoring case.
            Platform weibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
            weibo.removeAccount();
        }
    }

	/**
	 * Set only when a profile request succeeds. showUserInfo reads the avatar URL from it.
	 */
	public UserInfo fetchedUserInfo;
	class UserInfoCallBack implements NetCallBack{

		@Override
		public void onError(Object... obj) {
			// The error payload is cast to SingleResult, and its message is shown with tlMsg.
			SingleResult<Object> singleResult = (SingleResult<Object>)obj[0];
			AppTool.tlMsg(mContext, singleResult.getMessage());
		}

		@Override
		public void onSuccess(Object... obj) {
			// A null array or a null first element leaves both the views and the stored user
			// unchanged.
			if(obj!=null&&obj[0]!=null){
				SingleResult<UserInfo> userResult = (SingleResult<UserInfo>)obj[0];
				fetchedUserInfo = userResult.getData();
				// The profile is saved before showUserInfo because that method reads the user back
				// from UserManager.
				UserManager.saveMobile(fetchedUserInfo.getMobile());
				// The fetched profile takes the auth value of the currently stored user before it
				// replaces that user, so the saved record keeps the same auth that later requests
				// send.
				fetchedUserInfo.setAuth(UserManager.getUserInfo().getAuth());
				UserManager.saveUserInfo(fetchedUserInfo);
				showUserInfo();
			}
		}
	}
}
