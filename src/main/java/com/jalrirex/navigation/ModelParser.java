/*
 * Converts org.json values from server answers into app models. Most methods pass the value to
 * fromJson, which turns it back into text and maps it with one shared Gson. List methods go
 * through listOf, which turns a missing array into an empty list. Exchange records and geo results
 * are copied key by key, because their keys or shapes differ from the model fields. Gson failures
 * are rethrown as JSONException, so callers handle one exception type.
 */
package com.jalrirex.navigation;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrirex.model.AdImageStruct;
import com.jalrirex.model.AwardStruct;
import com.jalrirex.model.BaiDuPointInfo;
import com.jalrirex.model.BmResultStruct;
import com.jalrirex.model.Commodity;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.ExChangeRecord;
import com.jalrirex.model.Notice;
import com.jalrirex.model.RankItemStruct;
import com.jalrirex.model.RankStruct;
import com.jalrirex.model.RegistrationCheckResult;
import com.jalrirex.model.RegistrationInfo;
import com.jalrirex.model.ReviewDetails;
import com.jalrirex.model.RoomInfo;
import com.jalrirex.model.ShakeResult;
import com.jalrirex.model.TvFmStruct;
import com.jalrirex.model.TvShakeVoiceResult;
import com.jalrirex.model.TvSound;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.VoiceCheckresult;
import com.jalrirex.model.WeatherStruct;
import com.jalrirex.model.WebInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the "data" part of the hand-built tasks' answers into models. Model field names are the
 * JSON keys, so most objects are mapped with Gson; the few whose names differ are mapped by hand.
 * A malformed answer throws JSONException.
 */
public class ModelParser {

    /**
     * One Gson is shared by every call. Gson instances are thread-safe, so no locking is needed.
     */
    private static final Gson gson = new Gson();

    /**
     * Maps any org.json value through its text form: toString on a JSONObject or JSONArray yields
     * JSON that Gson reads into the given type. A null input returns null instead of throwing.
     */
    private static <T> T fromJson(Object json, Type type) throws JSONException {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json.toString(), type);
        } catch (RuntimeException e) {
            // Gson's runtime errors, such as a syntax or type mismatch, become JSONException.
            // String.valueOf turns a null message into text before it is passed on.
            throw new JSONException(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Like fromJson, but never returns null: a missing array, for example from optJSONArray, gives
     * a new empty list.
     */
    private static <T> ArrayList<T> listOf(JSONArray array, Type listType) throws JSONException {
        ArrayList<T> list = fromJson(array, listType);
        return list == null ? new ArrayList<T>() : list;
    }

    public static BmResultStruct parseAccountInfo(JSONObject data) throws JSONException {
        return fromJson(data, BmResultStruct.class);
    }

    public static ArrayList<AwardStruct> parseAwardRecordList(JSONArray lists) throws JSONException {
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // AwardStruct items rather than maps.
        return listOf(lists, new TypeToken<ArrayList<AwardStruct>>() {
        }.getType());
    }

    public static ArrayList<ContentStruct> parseContentList(JSONArray lists) throws JSONException {
        return listOf(lists, new TypeToken<ArrayList<ContentStruct>>() {
        }.getType());
    }

    /**
     * Delegates to parseContentList, so both names share one mapping.
     */
    public static ArrayList<ContentStruct> parseLatestList(JSONArray lists) throws JSONException {
        return parseContentList(lists);
    }

    public static WebInfo parseCategory(JSONObject data) throws JSONException {
        return fromJson(data, WebInfo.class);
    }

    /** The message of an exchange answer. */
    public static String parseExchangeResult(JSONObject data) throws JSONException {
        // optString gives an empty string, not null, when message is absent. The data argument
        // itself must be non-null.
        return data.optString("message");
    }

    /** data = {lists: [rank rows], my: the user's own row}. */
    public static RankStruct parseUserRank(JSONObject data) throws JSONException {
        RankStruct rank = new RankStruct();
        // optJSONArray gives null for a missing or non-array lists key, and listOf then turns that
        // into an empty rankList.
        rank.rankList = listOf(data.optJSONArray("lists"), new TypeToken<ArrayList<RankItemStruct>>() {
        }.getType());
        // A missing my object leaves myRankStruct null, because fromJson returns null for null
        // input.
        rank.myRankStruct = fromJson(data.optJSONObject("my"), RankItemStruct.class);
        return rank;
    }

    /**
     * Award items use the Commodity model, so this delegates to parseCommodityList.
     */
    public static ArrayList<Commodity> parseAwardList(JSONArray data) throws JSONException {
        return parseCommodityList(data);
    }

    public static ArrayList<Commodity> parseCommodityList(JSONArray data) throws JSONException {
        return listOf(data, new TypeToken<ArrayList<Commodity>>() {
        }.getType());
    }

    /** Exchange records: the server's fa_/fre_/fu_ keys into ExChangeRecord's own names. */
    public static ArrayList<ExChangeRecord> parseExchangeRecordList(JSONArray lists)
            throws JSONException {
        ArrayList<ExChangeRecord> list = new ArrayList<ExChangeRecord>();
        // The null check in the loop condition makes a null array give an empty list.
        // getJSONObject throws if an element is not an object.
        for (int i = 0; lists != null && i < lists.length(); i++) {
            JSONObject jo = lists.getJSONObject(i);
            ExChangeRecord r = new ExChangeRecord();
            r.faTitle = jo.optString("fa_title");
            JSONArray pics = jo.optJSONArray("fa_pics");
            // A missing or non-array fa_pics gives a zero-length array rather than null, so
            // readers can iterate without a check.
            r.faPics = new String[pics == null ? 0 : pics.length()];
            for (int j = 0; j < r.faPics.length; j++) {
                r.faPics[j] = pics.optString(j);
            }
            r.freGold = jo.optString("fre_gold");
            r.freNumber = jo.optString("fre_number");
            r.fuMobile = jo.optString("fu_mobile");
            // optLong yields 0 when fre_time is missing or cannot be read as a number.
            r.freTime = jo.optLong("fre_time");
            String ifget = jo.optString("fre_ifget");
            // Accepts both encodings of the flag. "1", or "true" in any case, gives true; "0",
            // "false", an empty string or any other text gives false.
            r.freIfget = "1".equals(ifget) || "true".equalsIgnoreCase(ifget);
            list.add(r);
        }
        return list;
    }

    public static ReviewDetails parseComment(JSONObject data) throws JSONException {
        return fromJson(data, ReviewDetails.class);
    }

    public static AwardStruct parseFreshCode(JSONObject data) throws JSONException {
        return fromJson(data, AwardStruct.class);
    }

    /**
     * Baidu LBS cloud search "contents": {title, address, location: [lng, lat]}. A null array
     * gives an empty list.
     */
    public static List<BaiDuPointInfo> parseGeoContents(JSONArray contents) throws JSONException {
        List<BaiDuPointInfo> list = new ArrayList<BaiDuPointInfo>();
        // As with exchange records, a null contents array ends the loop at once.
        for (int i = 0; contents != null && i < contents.length(); i++) {
            JSONObject jo = contents.getJSONObject(i);
            BaiDuPointInfo p = new BaiDuPointInfo();
            p.title = jo.optString("title");
            p.address = jo.optString("address");
            JSONArray loc = jo.optJSONArray("location");
            // The array holds longitude first, but LatLng takes latitude first, so the indices are
            // swapped: [120.5, 30.2] becomes LatLng(30.2, 120.5). With fewer than two entries,
            // location stays unset.
            if (loc != null && loc.length() >= 2) {
                p.location = new LatLng(loc.getDouble(1), loc.getDouble(0));
            }
            list.add(p);
        }
        return list;
    }

    public static UserInfo parseUserInfo(JSONObject data) throws JSONException {
        return fromJson(data, UserInfo.class);
    }

    public static RegistrationCheckResult parseSignInCheck(JSONObject data) throws JSONException {
        return fromJson(data, RegistrationCheckResult.class);
    }

    public static RegistrationInfo parseSignIn(JSONObject data) throws JSONException {
        return fromJson(data, RegistrationInfo.class);
    }

    public static WeatherStruct parseWeather(JSONObject result) throws JSONException {
        return fromJson(result, WeatherStruct.class);
    }

    public static RoomInfo parseRoomDetail(JSONObject data) throws JSONException {
        return fromJson(data, RoomInfo.class);
    }

    public static List<Notice> parseRoomAnnouncements(JSONArray data) throws JSONException {
        return listOf(data, new TypeToken<ArrayList<Notice>>() {
        }.getType());
    }

    /** The result of one shake in an event room. */
    public static ShakeResult parseRoomInfo(JSONObject data) throws JSONException {
        // Maps into ShakeResult. parseRoomDetail is the method that produces RoomInfo.
        return fromJson(data, ShakeResult.class);
    }

    public static AdImageStruct parseSpaceInfo(JSONObject item) throws JSONException {
        return fromJson(item, AdImageStruct.class);
    }

    public static TvFmStruct parseTvFm(JSONObject data) throws JSONException {
        return fromJson(data, TvFmStruct.class);
    }

    public static List<TvSound> parseTvSoundList(JSONArray soundData) throws JSONException {
        return listOf(soundData, new TypeToken<ArrayList<TvSound>>() {
        }.getType());
    }

    public static VoiceCheckresult parseVoiceCheck(JSONObject data) throws JSONException {
        return fromJson(data, VoiceCheckresult.class);
    }

    public static TvShakeVoiceResult parseVoiceUpload(JSONObject data) throws JSONException {
        return fromJson(data, TvShakeVoiceResult.class);
    }
}
