/*
 * Robolectric tests of the messages screen and the comment flow, reusing start, next and popupView
 * from PrizeJobsTest. The messages test opens a row, switches to edit mode and drives a row's
 * slide by hand until it is open. The comment test logs in a new user, posts a comment from an
 * article's popup, opens the comment list, then replies to the first floor and checks how the
 * reply's row quotes that floor. floors waits until the list has real rows beyond its header and
 * footer, and floorText reads a row's content by position counted after the headers.
 */
package com.jalrirex.activity;

import static com.jalrirex.activity.PrizeJobsTest.next;
import static com.jalrirex.activity.PrizeJobsTest.popupView;
import static com.jalrirex.activity.PrizeJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvezo.app.R;
import com.garvezo.app.TestServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrirex.activity.user.MyReceiveMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My messages, comment floors, posting and replying. */
@RunWith(RobolectricTestRunner.class)
public class MsgCommentJobsTest {

	@Test
	public void myMessagesOpenSentAndReceived() throws Exception {
		MymsgActivity msgs = start(MymsgActivity.class, new Intent());
		ListView[] lists = new ListView[1];
		// The list sits in a page that may not exist yet, so the lookup is repeated until it is
		// found, shown and holding items. The one-element array keeps it for later lines.
		TestServer.waitFor(() -> (lists[0] = msgs.findViewById(R.id.listview)) != null && lists[0].isShown()
				&& lists[0].getAdapter().getCount() > 0);
		// Which screen opens depends on the row, so either the sent or the received message screen
		// passes.
		lists[0].performItemClick(null, 0, 0);
		Intent opened = org.robolectric.Shadows.shadowOf(msgs).getNextStartedActivity();
		assertTrue(opened.getComponent().getClassName().equals(MySendMsgActivity.class.getName())
				|| opened.getComponent().getClassName().equals(MyReceiveMsgActivity.class.getName()));
		// Entering edit mode changes the header button's label to "完成".
		msgs.findViewById(R.id.headRight).performClick();
		assertEquals("完成", ((TextView) msgs.findViewById(R.id.headRight)).getText().toString());
		// editing slides each row of the current list open to show its left part
		java.util.List<android.support.v4.app.Fragment> tabs = org.robolectric.util.ReflectionHelpers.getField(msgs, "fragments");
		ListView list = tabs.get(((android.support.v4.view.ViewPager) msgs.findViewById(R.id.viewpager)).getCurrentItem())
				.getView().findViewById(R.id.listview);
		TestServer.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
		// Takes the first real row after any headers.
		android.view.ViewGroup row = (android.view.ViewGroup) list.getChildAt(list.getHeaderViewsCount());
		// the row's slide advances as it is drawn, which Robolectric leaves out
		TestServer.waitFor(() -> {
			row.computeScroll();
			// The row is open once its third child begins where its first child ends, that is, at
			// that child's width.
			return row.getChildAt(2).getLeft() == row.getChildAt(0).getWidth();
		});
	}

	private static ListView floors(CommentListActivity list) throws Exception {
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// Header and footer views count in the adapter, so the list only has content when the
		// count is larger than both together.
		TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		return lv;
	}

	private static String floorText(ListView lv, int row) {
		// row 0 means the first real row: the header count is added to it.
		View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
		return ((TextView) v.findViewById(R.id.content_tv)).getText().toString();
	}

	@Test
	public void postACommentReadTheFloorsAndReply() throws Exception {
		// Posting needs a logged-in user, so a new one is created first.
		PrizeJobsTest.newUser();
		// nanoTime keeps the comment unique, so the later checks can only match this post.
		String text = "好消息" + System.nanoTime();
		TxtImgActivity article = start(TxtImgActivity.class, new Intent().putExtra("catID", "6").putExtra("conID", "1001"));
		TestServer.waitFor(() -> ((TextView) article.findViewById(R.id.titTv)).length() > 0);
		// The write button opens a popup that holds the text box and the send button.
		article.findViewById(R.id.comment_write_tv).performClick();
		((EditText) popupView(R.id.comment_et)).setText(text);
		popupView(R.id.send_btn).performClick();
		TestServer.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

		article.findViewById(R.id.comment_tv).performClick();
		Intent open = next(article, CommentListActivity.class);
		// The comment list must be told whether it shows a topic's comments, through the isTopic
		// extra.
		assertTrue(open.hasExtra("isTopic"));
		CommentListActivity list = start(CommentListActivity.class, open);
		ListView lv = floors(list);
		assertTrue(floorText(lv, 0).contains(text));
		// The first floor's user name is kept so the quoted part of the reply can be checked.
		String user = ((TextView) lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.username_tv)).getText().toString();

		// the library's list puts its pull header at position 0, so the first floor is position 1
		lv.performItemClick(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv), 1, 0);
		// Tapping the floor opens a popup whose reply item opens the same write popup that was
		// used for the post.
		popupView(R.id.reply).performClick();
		((EditText) popupView(R.id.comment_et)).setText("同意");
		popupView(R.id.send_btn).performClick();
		// Waits until exactly two real rows are present: the new reply above the original floor.
		TestServer.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);
		// the reply's row: the quoted floor (its user and text), then the reply's own text, no markup
		String reply = floorText(lv, 0);
		// The reply row begins with the quoted user, contains the quoted text and ends with a
		// newline before "同意". It contains no "<", so no markup reaches the text.
		assertTrue(reply, reply.startsWith(user) && reply.contains(text) && reply.endsWith("\n同意") && !reply.contains("<"));
	}
}
