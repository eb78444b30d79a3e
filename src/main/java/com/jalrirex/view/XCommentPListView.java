/*
 * Paged list of comments for one content item, built on BasePListView: loadData sends a page
 * request, parseList pulls the comments from the reply and createAdapter renders them. Tapping a
 * comment opens a reply popup over the row; submitting it opens a comment popup (the topic variant
 * when isTopic is set) aimed at that comment, and a sent comment reloads the list.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.ReviewDetails;
import com.jalrirex.model.request.BaseReq;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.task.ApiRequestTask;
import com.jalrirex.util.user.UserManager;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.jalrirex.view.popupwindow.PopupWindowCommentTopic;
import com.jalrirex.view.popupwindow.PopupWindowReply;
import com.ocean.net.NetCallBack;

import java.util.List;

/**
 * 内容的评论列表, 点击评论可回复
 */
public class XCommentPListView extends BasePListView<CommentStruct> {

	/** 评论列表请求 */
	static class CommentInitReq extends BaseReq {
		/**
		 * Fields carry the request values; hot stays "0" and pagesize stays 15, since loadData
		 * sets only commentid, auth and page.
		 */
		private static final long serialVersionUID = 1L;
		private String commentid, auth, hot = "0";
		private int page, pagesize = 15;
	}

	private String catId, contentId, title, source;
	private boolean isTopic;

	public XCommentPListView(Context context) {
		super(context);
	}

	public XCommentPListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCommentPListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * All values must be set before reload runs, because loadData and onItemClick read them from
	 * the fields.
	 */
	public void initCatID(String catId, String contentId, String title, boolean isTopic, String pageName, String source) {
		this.catId = catId;
		this.contentId = contentId;
		this.title = title;
		this.isTopic = isTopic;
		this.pageName = pageName;
		this.source = source;
		reload(true);
	}

	@Override
	protected void loadData(NetCallBack netCallBack) {
		CommentInitReq req = new CommentInitReq();
		// The comment thread id is derived from the category and content ids through
		// PopupWindowComment, the same class that later posts replies.
		req.commentid = PopupWindowComment.commentId(catId, contentId);
		req.auth = UserManager.getAuth();
		// currPage comes from the base class, so paging is driven there.
		req.page = currPage;
		new ApiRequestTask(netCallBack).execute(ApiConfig.commentInitUrl, req);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected List<CommentStruct> parseList(Object obj) {
		// Returns null when the reply is not a SingleResult or carries no data.
		if (obj instanceof SingleResult && ((SingleResult<ReviewDetails>) obj).getData() != null) {
			return ((SingleResult<ReviewDetails>) obj).getData().getLists();
		}
		return null;
	}

	@Override
	protected BaseAdapter createAdapter(List<CommentStruct> list) {
		return new CommentListAdapter(list, mContext);
	}

	@Override
	protected void onItemClick(View view, final CommentStruct item, int index) {
		// Popups need an Activity, so a click in any other context is ignored.
		if (!(mContext instanceof Activity)) {
			return;
		}
		final Activity act = (Activity) mContext;
		PopupWindowReply reply = new PopupWindowReply(act, new PopupWindowReply.ReplyListener() {
			@Override
			public void onReplyListener(String text) {
				PopupWindowComment.CommentListener l = new PopupWindowComment.CommentListener() {
					@Override
					public void sentComment(String commentId, String content) {
						reload(false);
					}
				};
				// Both popup variants get the tapped comment as the item being replied to, and the
				// same listener reloads the list with false once a comment is sent.
				PopupWindowComment comment = isTopic
						? new PopupWindowCommentTopic(act, source, catId, contentId, title, pageName, item, l)
						: new PopupWindowComment(act, source, catId, contentId, title, pageName, item, l);
				// Lets the popup take the soft keyboard and resize above it instead of being
				// covered.
				comment.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				comment.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// Anchored to this list view, at the bottom centre of its window.
				comment.showAtLocation(XCommentPListView.this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		// Offsets the drop-down right by half the row width and up by its full height so it sits
		// over the tapped row; for a 720 by 120 pixel row the offset is (360, -120).
		reply.showAsDropDown(view, view.getWidth() / 2, -view.getHeight());
	}
}
