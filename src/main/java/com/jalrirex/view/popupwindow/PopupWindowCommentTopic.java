/*
 * Topic-page comment popup with no behavior of its own: every argument is passed unchanged to the
 * comment popup, so posting and reply handling are identical.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;

import com.jalrirex.model.CommentStruct;

/**
 * 专题页的发表评论 pop
 */
public class PopupWindowCommentTopic extends PopupWindowComment {

	public PopupWindowCommentTopic(Activity context, String source, String catId, String contentId, String title,
			String pageName, CommentStruct replyTo, CommentListener listener) {
		super(context, source, catId, contentId, title, pageName, replyTo, listener);
	}
}
