/*
 * Wraps a copy of a comment list already sorted by ascending floorNum, so later adds or removals
 * on the caller's list do not show here, though the comment objects themselves are shared.
 */
package com.jalrirex.floorview.view;

import com.jalrirex.floorview.FloorComment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FloorCommentList {


    private List<FloorComment> comments;

    /**
     *
     * @param cmts 排好序的评论，根据floorNum升序排序
     */
    public FloorCommentList(List<FloorComment> cmts) {
        // A null input stays null: size() then reports 0 and iterator() returns null.
        if (cmts != null) {
            this.comments = new ArrayList<FloorComment>(cmts);
        }else{
            this.comments = null;
        }
    }

    public int size() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Reads the last element, so the list must be non-null and non-empty; with ascending order
     * this is the highest floor number.
     */
    public  int getLastFloorNum() {
        return comments.get(comments.size() - 1).getFloorNum();
    }

    public FloorComment getComment(int i) {
        return comments.get(i);
    }

    public Iterator<FloorComment> iterator() {
    	return comments == null ? null : comments.iterator();
    }
}
