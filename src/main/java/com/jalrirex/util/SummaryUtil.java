package com.jalrirex.util;

import com.jalrirex.adapter.SimpleContentListAdapter;

/**
 * Summary text of a list row: the rule of SimpleContentListAdapter.truncateSummary (null for empty
 * input, otherwise at most 35 chars plus "...").
 */
public class SummaryUtil {

    public static String formatSummary(String summary) {
        return SimpleContentListAdapter.truncateSummary(summary);
    }
}
