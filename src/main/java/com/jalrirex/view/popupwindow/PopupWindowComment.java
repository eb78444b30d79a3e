/*
 * Shows a full-width comment input bar and posts its text to the comment endpoint. When a reply
 * target is given, the text is wrapped by Navigator.buildCommentHtml and the target's id is sent
 * as reply_id. The constructor inflates the layout, wires the send button to send() and makes the
 * window focusable. send() validates the text, requires a login, builds a CommentPostReq and runs
 * it through ApiRequestTask. Both callbacks re-enable the button; on success the input is cleared,
 * the window dismissed and the listener told the catId-contentId key and the plain text.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.request.BaseReq;
import com.jalrirex.navigation.Navigator;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.util.user.UserManager;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.garvezo.app.R;

/**
 * 发表评论 pop (底部输入栏); replyTo 不为空时为回复该评论(盖楼)
 */
public class PopupWindowComment extends PopupWindow {

	public interface CommentListener {
		void sentComment(String commentId, String content);
	}

	/** 发表评论请求 */
	static class CommentPostReq extends BaseReq {
		private static final long serialVersionUID = 1L;
		/**
		 * All fields are set only in send(); reply_id is an empty string, not null, for a
		 * top-level comment.
		 */
		private String catid, id, commentid, content, auth, reply_id, source, title;
	}

	protected Activity context;
	private String source, catId, contentId, title, pageName;
	private CommentStruct replyTo;
	private CommentListener listener;
	private EditText commentEt;
	private Button sendBtn;

	@SuppressWarnings("deprecation")
	public PopupWindowComment(Activity context, String source, String catId, String contentId, String title,
			String pageName, CommentStruct replyTo, CommentListener listener) {
		super(context);
		this.context = context;
		this.source = source;
		this.catId = catId;
		this.contentId = contentId;
		this.title = title;
		this.pageName = pageName;
		this.replyTo = replyTo;
		this.listener = listener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.popup_comment, null);
		commentEt = (EditText) mMenuView.findViewById(R.id.comment_et);
		sendBtn = (Button) mMenuView.findViewById(R.id.send_btn);
		// With a reply target the hint names the user being answered; otherwise the layout's own
		// hint stays.
		if (replyTo != null) {
			commentEt.setHint("回复 " + replyTo.username);
		}
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the EditText inside the popup can take keyboard input.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/** 评论id: 栏目id-内容id */
	public static String commentId(String catId, String contentId) {
		// Example: catId "12" and contentId "345" give "12-345"; a null part becomes the text
		// "null" through string concatenation.
		return catId + "-" + contentId;
	}

	private void send() {
		// Trimmed first, so whitespace-only input is checked as empty; the same trimmed text is
		// posted and later passed to the listener.
		final String text = commentEt.getText().toString().trim();
		if (!ObjTool.isNotNull(text)) {
			AppTool.tsMsg(context, "请输入评论内容");
			return;
		}
		// Runs after the empty check, so empty input never triggers the login redirect; a false
		// result stops without sending.
		if (!Navigator.checkLoginOrRedirect(context)) {
			return;
		}
		CommentPostReq req = new CommentPostReq();
		req.catid = catId;
		req.id = contentId;
		req.commentid = commentId(catId, contentId);
		req.content = replyTo != null ? Navigator.buildCommentHtml(replyTo, text) : text;
		req.auth = UserManager.getAuth();
		req.reply_id = replyTo != null ? replyTo.id : "";
		req.source = source;
		req.title = title;
		// Disabled while the request runs so repeated taps cannot post twice; both callbacks
		// enable it again.
		sendBtn.setEnabled(false);
		new ApiRequestTask(new NetCallBack() {
			@Override
			public void onSuccess(Object... obj) {
				sendBtn.setEnabled(true);
				AppTool.tsMsg(context, "评论成功");
				commentEt.setText("");
				dismiss();
				if (listener != null) {
					// The listener gets the typed text even for replies, not the HTML that was
					// sent.
					listener.sentComment(commentId(catId, contentId), text);
				}
			}

			@Override
			public void onError(Object... obj) {
				sendBtn.setEnabled(true);
				AppTool.tsMsg(context, "评论失败");
			}
		}).execute(ApiConfig.commentPostUrl, req);
	}
}
