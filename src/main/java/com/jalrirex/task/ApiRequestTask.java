/*
 * Sends one signed JSON POST to an API URL and turns the reply into a typed result chosen by that
 * URL. doInBackground takes the URL as params[0] and an optional request object as params[1]. It
 * builds the signature query through ApiConfig, posts with NetConUtil, picks a Gson target type
 * from a chain of URL comparisons, and sets the inherited status and result from the reply's
 * numeric code. For some list, column, config and topic URLs it also writes the raw reply to a
 * file under Constants directories. loadLocalData parses that cached text back with the same
 * types, so both methods must change together when a cached URL or its model changes.
 */
package com.jalrirex.task;

import com.jalrirex.model.AdInfo;
import com.jalrirex.model.CateListStruct;
import com.jalrirex.model.ChengDuQuanList;
import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.LiveListStruct;
import com.jalrirex.model.NewPlayUrl;
import com.jalrirex.model.Notice;
import com.jalrirex.model.PlayBillListStruct;
import com.jalrirex.model.ReviewDetails;
import com.jalrirex.model.ShakeResult;
import com.jalrirex.model.ShopDetailStruct;
import com.jalrirex.model.ShopListBean;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.TakeOutCommentStruct;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.model.request.ColumnListReq;
import com.jalrirex.model.request.ConListReq;
import com.jalrirex.model.request.DaZhuanTiListReq;
import com.jalrirex.model.request.InterestListReq;
import com.jalrirex.model.response.ColumnListData;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.response.RoadInfoData;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.api.ApiConfig;
import com.jalrirex.api.Constants;
import com.jalrirex.navigation.Navigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.NetConUtil;
import com.ocean.util.ObjTool;

import java.util.ArrayList;

import org.json.JSONObject;

public class ApiRequestTask extends BaseNetTask {

    /**
     * Gson instances are thread-safe, so this single static one is shared by every task instance
     * and by the static loadLocalData.
     */
    private static Gson gson = new Gson();

    public ApiRequestTask(NetCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * Returns result and also leaves it, with status, in the inherited fields. If params is null
     * or empty nothing is sent, and result keeps whatever value it already held.
     */
    @Override
    protected Object doInBackground(Object... params) {

        try {
            // defaultText holds the request URL for the whole method. Every branch below compares
            // against it with equals, so it must match the ApiConfig constant exactly, including
            // any query part.
            if (ObjTool.isNotNull(params) && params.length >= 1) {
                defaultText = params[0] + "";
                JSONObject objParams = new JSONObject();
                String mk = "";
                // 添加请求json参数
                if (params.length >= 2) {
                    // A request object passed as params[1] is turned into JSON as is, and the
                    // signature query is computed from those fields. If the object's type does not
                    // match what a later branch casts params[1] to, the cast throws and the catch
                    // block reports the error result.
                    objParams = new JSONObject(gson.toJson(params[1]));
                    mk = ApiConfig.getSignatureParam(objParams);
                } else {
                    // With no request object, an empty JSON body gets the signature fields added
                    // first, and the query string is then derived from that signed body.
                    objParams = ApiConfig.addSignature(objParams);
                    mk = ApiConfig.getSignatureParam(objParams);
                }
                String jsonStr;
                // The signature query is appended with "&" when the URL already has a query and
                // with "?" otherwise. For example, "a/b?x=1" becomes "a/b?x=1&" + mk, while "a/b"
                // becomes "a/b?" + mk.
                if (defaultText.contains("?")) {
                    // 发送api请求
                    jsonStr = NetConUtil.sendPostRequestByJson(defaultText + "&" + mk, objParams);
                } else {
                    // 发送api请求
                    jsonStr = NetConUtil.sendPostRequestByJson(defaultText + "?" + mk, objParams);
                }
                // The reply is parsed once more as a plain JSONObject so the code and message can
                // be read below, whatever model type the branches choose. A reply that is not a
                // JSON object throws here, before any branch runs.
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The first matching branch sets result. A URL matching no branch leaves result
                // unchanged, and the status code is still evaluated.
                if (defaultText.equals(ApiConfig.ucLoginUrl)                   // 用户登录
                        || defaultText.equals(ApiConfig.ucRegisterUrl)         //用户注册
                        || defaultText.equals(ApiConfig.ucChangeUsernameUrl)         //修改昵称
                        || defaultText.equals(ApiConfig.ucProfileUrl)         //修改资料
                        || defaultText.equals(ApiConfig.ucChangePasswordUrl)         //修改密码
                        ) {
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<UserInfo>>() {}.getType());
                } else if(defaultText.equals(ApiConfig.ucRegisterCodeUrl)
                        ||defaultText.equals(ApiConfig.ucForgetCodeUrl)
                        || defaultText.equals(ApiConfig.ucForgetPasswordUrl)
                        || defaultText.equals(ApiConfig.certifyMobileUrl)
                        ){
                    result = gson.fromJson(jsonStr, new TypeToken<SingleResult<Object>>(){}.getType());
                } else if ( defaultText.equals(ApiConfig.addressDeleteUrl)) {
                    result = gson.fromJson(jsonStr, ObjResult.class);
                }else if( defaultText.equals(ApiConfig.addressListUrl)){
                    result = gson.fromJson(jsonStr, new TypeToken<ListResult<UserAddress>> (){}.getType());
                }else if( defaultText.equals(ApiConfig.addressEditUrl)
                        || defaultText.equals(ApiConfig.addressSetDefaultUrl)
                        || defaultText.equals(ApiConfig.addressAddUrl)){
                    result = gson.fromJson(jsonStr, new TypeToken<SingleResult<UserAddress>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.listsUrl)) {// 首页/频道/列表页
                    // Only the first page of a list is cached, in a file named after its catid, so
                    // a later page never overwrites the cached first page.
                    if(((ConListReq)params[1]).getPage()==1) {
                        FileTool.writeFileSdcardFile(Constants.listContentDir + ((ConListReq)params[1]).getCatid(), jsonStr);
                    }
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ConListData>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.interestUrl)) {// 热门兴趣内容
                    FileTool.writeFileSdcardFile(Constants.listContentDir + ((InterestListReq)params[1]).getUuid(), jsonStr);
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ConListData>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.categoryUrl)) {// 首页/全部\主栏目
                    // Column data is cached in mainColumnDir, keyed by catid. The system config
                    // below shares that directory under the fixed name "sys".
                    FileTool.writeFileSdcardFile(Constants.mainColumnDir + ((ColumnListReq)params[1]).getCatid(), jsonStr);
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ColumnListData>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.configUrl)) {// 系统参数
                    FileTool.writeFileSdcardFile(Constants.mainColumnDir + "sys", jsonStr);
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<SystemInfo>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.liveUrl)) {// 直播列表
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<LiveListStruct>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.categorysUrl)) {// 栏目列表
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<CateListStruct>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.showUrl)) {// 内容详情
                    // Unlike the other branches, this one returns only the data object, not the
                    // SingleResult wrapper. Each recent comment is replaced in place by the
                    // CommentStruct that Navigator.buildCommentFloors returns.
                    SingleResult<ContentStruct> results = gson.fromJson(jsonStr,new TypeToken<SingleResult<ContentStruct>> (){}.getType());
                    if (ObjTool.isNotNull(results.getData().getComment_recent_lists())) {
                        for (int i = 0; i < results.getData().getComment_recent_lists().size(); i++) {
                            CommentStruct cs = Navigator.buildCommentFloors(results.getData().getComment_recent_lists().get(i));
                            results.getData().getComment_recent_lists().set(i, cs);
                        }
                    }
                    result = results.getData();
                } else  if (defaultText.equals(ApiConfig.bbsAppUrl)) {// 成都圈
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ChengDuQuanList>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.categoryIndexUrl)) {// 栏目主页列表
                    FileTool.writeFileSdcardFile(Constants.listContentDir + ((DaZhuanTiListReq)params[1]).getCatid(), jsonStr);
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ZhuanTiInfo>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.announcementUrl)) {// 公告列表
                    result = gson.fromJson(jsonStr,new TypeToken<ListResult<Notice>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.playbillUrl)) {// 节目单列表
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<PlayBillListStruct>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.commentInitUrl)) {// 评论列表
                    // Each comment in the list is rebuilt through Navigator.buildCommentFloors,
                    // the same as for content details, but here the whole SingleResult is
                    // returned. A reply without data or lists throws, and the error path is taken.
                    SingleResult<ReviewDetails>re=gson.fromJson(jsonStr,new TypeToken<SingleResult<ReviewDetails>> (){}.getType());
                    for (int i = 0; i < re.getData().getLists().size(); i++) {
                        CommentStruct cs = Navigator.buildCommentFloors(re.getData().getLists().get(i));
                        re.getData().getLists().set(i, cs);
                    }
                    result=re;
                } else  if (defaultText.equals(ApiConfig.addFavoriteUrl)) {// 收藏栏目 | 内容
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<FavAddResult>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.favoriteAltUrl)&&params.length==2) {// 用户是否已收藏改记录
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<FavAddResult>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.favoriteUrl)&&params.length==3) {// 用户收藏列表
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ContentListResult>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.bookmarkUrl) || defaultText.equals(ApiConfig.relationUrl) ) {// 热门标签或相关标签
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ContentListResult>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.searchInitUrl)) {// 搜索热词
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ContentListResult>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.videoStreamUrl)) {// 获取直播流接口
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<NewPlayUrl>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.gameShakeUrl)) {// 摇钥匙接口
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ShakeResult>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.menuTreeUrl)) {// 栏目树结构
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ChildrenMenuList>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.posterNewUrl)) {// 获取广告信息
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<AdInfo>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.roadInfoUrl)) {// 路况信息
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<RoadInfoData>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.storeShopListUrl)) {// 店铺列表
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ShopListBean>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.storeShopDetailUrl)) {// 店铺详情
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<ShopDetailStruct>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.storeZanUrl)
                        || defaultText.equals(ApiConfig.storeRemoveZanUrl) ) {// 店铺点赞
                    // Like and unlike replies are parsed as a list of strings, not as a single
                    // object.
                    result = gson.fromJson(jsonStr, new TypeToken<ListResult<String>>() {}.getType());
                } else  if (defaultText.equals(ApiConfig.storeCommentListUrl)) {// 店铺评论列表
                    result = gson.fromJson(jsonStr,new TypeToken<SingleResult<TakeOutCommentStruct>> (){}.getType());
                } else  if (defaultText.equals(ApiConfig.storeCommentUrl)) {
                    result = gson.fromJson(jsonStr, new TypeToken<ListResult<String>>() {}.getType());
                }
                // 接口返回状态判定
                if (jsonObject.optInt("code")==0) {
                    // Status comes from the reply's code field, not from the parse above. optInt
                    // returns 0 when code is missing, so a reply without code counts as success.
                    status = successCode;
                } else {
                    status = errorCode;
                    // Only for code 10003 is the parsed model replaced by a two-element list of
                    // the code as text and the message. For example, {"code":10003,"message":"m"}
                    // yields ["10003","m"]. Other error codes keep the parsed model as result.
                    if(10003==jsonObject.optInt("code")){
                        result=new ArrayList<String>();
                        ((ArrayList) result).add(jsonObject.optInt("code")+"");
                        ((ArrayList) result).add(jsonObject.optString("message"));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, whether network, JSON, a cast or missing data, ends in the same
            // outcome: an ObjResult with code 99999 and errorCode status.
            LogUtils.e("request data fail: " + e);
            result=new ObjResult(99999,"数据异常");
            status = errorCode;
        }
        return result;
    }

    /**
     * 解析本地缓存json数据
     * @param reqUrl
     * @param jsonStr
     * @return
     */
    public static Object loadLocalData(String reqUrl, String jsonStr) {
        // Starts as an empty SingleResult, so a null URL, null text, an unmatched URL or a parse
        // failure all return this empty object rather than null.
        Object localData = new SingleResult<Object>();
        if (ObjTool.isNotNull(reqUrl) && ObjTool.isNotNull(jsonStr)) {
            try {
                // The URLs handled here are those that doInBackground writes to cache files, and
                // each uses the same Gson type as its network branch. The mapping must stay
                // identical to it, or cached text is parsed into the wrong model.
                if (reqUrl.equals(ApiConfig.listsUrl)) {// 首页/频道/列表页
                    localData = gson.fromJson(jsonStr,new TypeToken<SingleResult<ConListData>> (){}.getType());
                } else  if (reqUrl.equals(ApiConfig.interestUrl)) {// 热门兴趣内容
                    localData = gson.fromJson(jsonStr,new TypeToken<SingleResult<ConListData>> (){}.getType());
                } else if (reqUrl.equals(ApiConfig.categoryUrl)) {// 首页/全部\主栏目
                    localData = gson.fromJson(jsonStr,new TypeToken<SingleResult<ColumnListData>> (){}.getType());
                } else if (reqUrl.equals(ApiConfig.configUrl)) { // 系统信息
                    localData = gson.fromJson(jsonStr,new TypeToken<SingleResult<SystemInfo>> (){}.getType());
                } else if (reqUrl.equals(ApiConfig.categoryIndexUrl)) {// 大专题列表
                    localData = gson.fromJson(jsonStr,new TypeToken<SingleResult<ZhuanTiInfo>> (){}.getType());
                }
            } catch (Exception e) {
                // The exception is logged with the cached text and then ignored. Because the
                // assignment never completed, localData remains the empty SingleResult.
                LogUtils.e("获取本地数据异常jsonStr：" + jsonStr );
            }
        }
        return localData;
    }
}
