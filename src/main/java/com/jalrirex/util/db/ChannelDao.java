/*
 * Reads and writes the channel table created by DbHelper, using a database handle the caller
 * supplies and owns. save inserts one new row per call with no uniqueness check, so rewriting the
 * list means deleteAll followed by one save per channel; otherwise rows repeat. queryList returns
 * rows as column-to-text maps, ordered by numeric orderId.
 */
package com.jalrirex.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrirex.model.ChannelEntity;
import com.jalrirex.model.TypeDataEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's channel choice: one row per channel, isSelected "1" for chosen ones, orderId the
 * position in the chosen list, channel_id/channel_name the group the channel belongs to.
 */
public class ChannelDao {

    /**
     * Package-private so DbHelper creates and drops the table under the same name.
     */
    static final String TABLE = "channel";
    private SQLiteDatabase db;

    public ChannelDao(SQLiteDatabase db) {
        this.db = db;
    }

    public void deleteAll() {
        // A null where clause removes every row.
        db.delete(TABLE, null, null);
    }

    /** The rows matching the selection, sorted by orderId; each row maps column name to text. */
    public List<Map<String, String>> queryList(String selection, String[] selectionArgs) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Cursor cursor = db.query(TABLE, null, selection, selectionArgs, null, null,
                "CAST(orderId AS INTEGER) ASC");
        try {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString returns each column as text; NULL columns become null values in
                    // the map.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(row);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading throws.
            cursor.close();
        }
        return list;
    }

    public void save(ChannelEntity channel, String channelId, String channelName) {
        ContentValues values = new ContentValues();
        values.put("rss_id", channel.getRss_id());
        values.put("name", channel.getName());
        values.put("orderId", String.valueOf(channel.getOrderId()));
        values.put("isSelected", String.valueOf(channel.getSelected()));
        values.put("cate_id", channel.getCate_id());
        values.put("fixed", channel.getFixed());
        values.put("isdefault", channel.getIsdefault());
        values.put("sord", channel.sort);
        values.put("source", channel.getSource());
        TypeDataEntity typeData = channel.getType_data();
        // Without type data, those six columns stay NULL in the row.
        if (typeData != null) {
            values.put("auth", typeData.getAuth());
            values.put("banner_catid", typeData.getBanner_catid());
            values.put("catid", typeData.getCatid());
            values.put("checked", typeData.getCheck());
            values.put("login", typeData.getLogin());
            values.put("type_id", typeData.getType_id());
        }
        // The group this channel belongs to, not the channel's own id (that is rss_id).
        values.put("channel_id", channelId);
        values.put("channel_name", channelName);
        db.insert(TABLE, null, values);
    }
}
