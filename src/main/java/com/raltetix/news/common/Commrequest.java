/*
 * Builds and sends the app's HTTP requests to two base addresses, one from UrlUtil.getApiUrl and
 * one from UrlUtil.getStaticUrl. Each public static method takes either a new BaseModel or the
 * caller's model subclass and sets its urlPrefix and its urlEnd, which may include query
 * parameters. Some methods also copy a token from BaseApp into the model. The method then passes
 * the model to one of the private dispatchers at the bottom, which differ only in which
 * Okhttp3Utils method they call and in the boolean third argument: true for the Cache-named
 * variants and false for the NoCache ones. No method returns data or keeps state; results reach
 * the caller only through the listener it passes in.
 */
package com.raltetix.news.common;

import android.content.Context;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.httpModel.AnserToEditorModel;
import com.raltetix.news.httpModel.AppRegisterModel;
import com.raltetix.news.httpModel.BaoliaoCommentModel;
import com.raltetix.news.httpModel.BaseModel;
import com.raltetix.news.httpModel.CancelCollectionModel;
import com.raltetix.news.httpModel.CancelCollectionedStoryModel;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.CollectionStoryModel;
import com.raltetix.news.httpModel.DestroyModel;
import com.raltetix.news.httpModel.GetVerifycodeModel;
import com.raltetix.news.httpModel.GoodBaoliaoModel;
import com.raltetix.news.httpModel.GoodCommentModel;
import com.raltetix.news.httpModel.GoodNewsModel;
import com.raltetix.news.httpModel.LiveVideoCommentModel;
import com.raltetix.news.httpModel.LoginAndBindModel;
import com.raltetix.news.httpModel.LoginModel;
import com.raltetix.news.httpModel.ModifyInfoModel;
import com.raltetix.news.httpModel.ModifyMobileModel;
import com.raltetix.news.httpModel.ModifyPswModel;
import com.raltetix.news.httpModel.QrCodeInfoModel;
import com.raltetix.news.httpModel.StoryCommentModel;
import com.raltetix.news.httpModel.SubmitVoteModel;
import com.raltetix.news.httpModel.ThirdLoginModel;
import com.raltetix.news.httpModel.VerifycodeModel;
import com.raltetix.news.httpModel.VideoCommentModel;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.https.ResponsePageListener;
import com.raltetix.news.wangYangMing.apputils.CommentPathUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.zhuanjia.TiWenModel;

/**
 * Stateless holder of static request builders: there are no fields, so calls need no setup and can
 * run in any order. The only shared inputs are BaseApp's token and whatever UrlUtil returns for
 * the given Context.
 */
public class Commrequest {



    /**
     * 提交提问和关于留言
     * @param context
     * @param tiWen
     * @param responseListener
     */
    public static void postTiWenData(Context context, TiWenModel tiWen, ResponseListener responseListener){
        // The caller's TiWenModel is changed in place: urlPrefix, urlEnd and token are all
        // overwritten, so any address or token the caller put there is lost. The token is read
        // from the BaseApp.token field directly, while the GET builders below read
        // BaseApp.getToken() instead.
        tiWen.urlPrefix = UrlUtil.getApiUrl(context);
        tiWen.urlEnd = "/mobile/api/user/commitQuestion";
        tiWen.token=BaseApp.token;
        // Unlike most POST builders in this class, this one passes false as isApi.
        postNoCache(context,tiWen,false,responseListener);

    }


    /**
     * Generic GET against the static server: the caller supplies the whole urlEnd, so any path
     * segments or query string must already be assembled before the call.
     */
    public static void getLanMuData( Context context,ResponseListener responseListener,String urlEnd) {
        BaseModel base = new BaseModel();

        base.urlPrefix = UrlUtil.getStaticUrl(context);

        base.urlEnd = urlEnd;


        getNoCache(context, responseListener, false, base);

    }

    /**
     * 文化的百科类表
     * @param context
     * @param responseListener
     */
    public static void getBaikeWordStaticData(Context context, ResponseListener responseListener) {
        BaseModel base = new BaseModel();

        base.urlPrefix = UrlUtil.getStaticUrl(context);

        // Fixed asset path with no parameters, so every call asks for the same document on the
        // static server.
        base.urlEnd = "/asset/home/baike_word_static.json";


        getNoCache(context, responseListener, false, base);

    }


    /**
     * Same pattern as getBaikeWordStaticData: a fixed static-server path, sent through getNoCache
     * with isApi false.
     */
    public static void getShouYeData( Context context,ResponseListener responseListener) {
        BaseModel base = new BaseModel();

        base.urlPrefix = UrlUtil.getStaticUrl(context);

        base.urlEnd = "2532/index.json";


        getNoCache(context, responseListener, false, base);

    }
    /**
     * Fixed config document on the static server; nothing from the caller enters the URL.
     */
    public static void getXuanXiangData( Context context,ResponseListener responseListener) {
        BaseModel base = new BaseModel();

        base.urlPrefix = UrlUtil.getStaticUrl(context);

        base.urlEnd = "asset/book_prop/config.json";


        getNoCache(context, responseListener, false, base);

    }
  /* 索引选择
     * @param context
     * @param collectionStoryModel
     * @param responseListener
     */
    public static void getSuoyinCollection(Context context, CollectionStoryModel collectionStoryModel, ResponseListener responseListener) {
        // Sent to the API server, but through getNoCache with isApi false even though a token
        // travels in the query string.
        collectionStoryModel.urlPrefix = UrlUtil.getApiUrl(context);
        // The query string is built from the model's own token and story_idstr, so the caller must
        // set both before calling; by Java string concatenation a null field becomes the text
        // "null". data_type is fixed at 4 here.
        collectionStoryModel.urlEnd = "mobile/api/user/check_story_collected?data_type="+"4"+"&token="+collectionStoryModel.token+"&story_idstr="+collectionStoryModel.story_idstr;
        getNoCache(context, responseListener, false, collectionStoryModel);

    }

    /**
     * 查询订单信息
     *
     */
    public static void getOrderInfo(Context context, String code, ResponseListener responseListener) {
        // The model is used only to carry the address; none of CancelCollectionedStoryModel's own
        // fields are filled.
        CancelCollectionedStoryModel cancelCollectionedStoryModel = new CancelCollectionedStoryModel();
        cancelCollectionedStoryModel.urlPrefix = UrlUtil.getApiUrl(context);
        // The order code goes in as a path segment and the token as a query parameter, e.g. code
        // "A1" gives "mobile/api/order/getByCode/A1?token=<token>". A null token from getToken()
        // is appended as "null".
        cancelCollectionedStoryModel.urlEnd = "mobile/api/order/getByCode/"+code+"?token="+BaseApp.getToken();


        getNoCache(context, responseListener, false, cancelCollectionedStoryModel);

    }

    /**
     * 请求微信订单信息
     *
     */
    public static void getOrderWxInfo(Context context, String code, ResponseListener responseListener) {
        BaseModel baseModel = new BaseModel();
        baseModel.urlPrefix = UrlUtil.getApiUrl(context);
        // No token is attached. The WeChat and Alipay builders differ only in path and parameter
        // name (orderCode here, code in getAliInfo).
        baseModel.urlEnd = "pay/app/get_wx_pay_param?orderCode="+code;


        getNoCache(context, responseListener, false, baseModel);

    }

    /**
     * 请求支付宝订单信息
     *
     */
    public static void getAliInfo(Context context, String code, ResponseListener responseListener) {
        BaseModel baseModel = new BaseModel();
        baseModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Same shape as getOrderWxInfo, but the order code goes under the parameter name code.
        baseModel.urlEnd = "pay/alipayApp?code="+code;


        getNoCache(context, responseListener, false, baseModel);

    }





    /*取消收藏
     * @param context
     * @param cancelCollectionModel
     * @param responseListener
     */
    public static void cancelCollection(Context context, CancelCollectionModel cancelCollectionModel, ResponseListener responseListener) {
        cancelCollectionModel.urlPrefix = UrlUtil.getApiUrl(context);
        cancelCollectionModel.urlEnd = "mobile/api/user/cancel_collection";
        // Overwrites whatever token the caller set with BaseApp.token, so the caller only needs to
        // fill the collection fields.
        cancelCollectionModel.token=BaseApp.token;


        postNoCache(context, cancelCollectionModel, true, responseListener);

    }

    /*取消收藏文章
     * @param context
     * @param cancelCollectionModel
     * @param responseListener
     */
    public static void cancelSingeCollection(Context context, CancelCollectionedStoryModel cancelCollectionModel, ResponseListener responseListener) {
        cancelCollectionModel.urlPrefix = UrlUtil.getApiUrl(context);
        cancelCollectionModel.urlEnd = "mobile/api/user/cancel_collection_story";
        // Same as cancelCollection apart from the endpoint and the model type; the token is again
        // taken from BaseApp.token.
        cancelCollectionModel.token=BaseApp.token;


        postNoCache(context, cancelCollectionModel, true, responseListener);

    }

    /*索引选择或者取消
     * @param context
     * @param urlend
     * @param base
     * @param responseListener
     */
    public static void suoyinCollection(Context context, String urlend,CollectionStoryModel base, ResponseListener responseListener) {
        base.urlPrefix = UrlUtil.getApiUrl(context);
        // urlend names the endpoint under mobile/api/user/, e.g. urlend "collection_story" gives
        // "mobile/api/user/collection_story". Callers use this to select or cancel with one
        // method.
        base.urlEnd = "mobile/api/user/"+urlend;


        // This is the only builder sent through postSuoyinNoCache, and so through
        // Okhttp3Utils.postSuoyin instead of post.
        postSuoyinNoCache(context, base, true, responseListener);

    }
    /**
     * 收藏文章
     * @param collectionStoryModel
     */
    public static void collectionStory(Context context, CollectionStoryModel collectionStoryModel, ResponseListener responseListener) {
        collectionStoryModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Unlike cancelCollection, no token is copied here, so the model must already carry one
        // when passed in.
        collectionStoryModel.urlEnd = "mobile/api/user/collection_story";

        postNoCache(context, collectionStoryModel, true, responseListener);

    }

    /**
     * 获取收藏列表
     * @param context
     * @param responseLister
     */
    public static void getCollectionList(Context context,int page, ResponseListener responseLister){
        BaseModel model=new BaseModel();
        model.urlPrefix = UrlUtil.getApiUrl(context);
        // The page number is an int, so it goes in verbatim, e.g. page 2 gives
        // "...get_collection_list?token=<token>&page=2". The token is appended even when
        // getToken() returns null.
        model.urlEnd = "mobile/api/user/get_collection_list?token="+ BaseApp.getToken()+"&page="+page;
        getNoCache(context,responseLister,true,model);
    }

    /**
     * 首页搜索
     */
    public static void getSearchData( Context context,String keyword, ResponseListener responseListener){
        BaseModel base = new BaseModel();

        base.urlPrefix = UrlUtil.getStaticUrl(context);

        // The keyword is wrapped in literal double quotes, e.g. keyword abc gives
        // "apps/app_search/?text=\"abc\"". No escaping is done here, so any characters in keyword
        // reach urlEnd as they are.
        base.urlEnd = "apps/app_search/?text=\""+keyword+"\"";

        getNoCache(context,responseListener,false,base);
    }

    /**
     * 首页搜索更多
     */
    public static void getSearchMoreData(Context context, String scroll, ResponseListener responseListener){
        BaseModel base = new BaseModel();

        base.urlPrefix = UrlUtil.getStaticUrl(context);

        // Same endpoint as getSearchData, but carries only the scroll value and no text.
        // getRuleSearchMoreData builds exactly the same urlEnd.
        base.urlEnd = "apps/app_search/?scroll="+scroll;


        getNoCache(context,responseListener,false,base);
    }

    /**
     * 热词推荐搜索
     */
    public static void getRuleSearchData( Context context,String keyword1, String keyword2, String keyword3, ResponseListener responseListener){


        BaseModel base = new BaseModel();

        base.urlPrefix = UrlUtil.getStaticUrl(context);

        // The three keywords are joined with OR and no spaces, e.g. "a","b","c" gives
        // "text=(aORbORc)". No separators are added between a keyword and the OR text.
        base.urlEnd = "apps/app_search/?text=("+keyword1+"OR"+keyword2+"OR"+keyword3+")";

        getNoCache(context,responseListener,false,base);
    }

    /**
     * 热词推荐搜索更多
     */
    public static void getRuleSearchMoreData(Context context, String scroll, ResponseListener responseListener){
        BaseModel base = new BaseModel();

        base.urlPrefix = UrlUtil.getStaticUrl(context);

        // Identical urlEnd to getSearchMoreData; only the method name differs.
        base.urlEnd = "apps/app_search/?scroll="+scroll;


        getNoCache(context,responseListener,false,base);
    }

    /**
     * 获取新闻用户状态
     * @param context
     * @param responseListener
     */
    public static void getNewsUserState(Context context, String newsId,ResponseListener responseListener){
        BaseModel model=new BaseModel();
        model.urlPrefix = UrlUtil.getApiUrl(context);

        // The null test comes first so that equals is never called on null. The token and isApi
        // true are used only when a non-empty token exists; otherwise the request goes out
        // anonymously with isApi false.
        if(BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")) {
            model.urlEnd = "mobile/api/story/get_status?token="+ BaseApp.getToken()+"&story_id="+newsId;
            getNoCache(context,responseListener,true,model);
        }else {
            model.urlEnd = "mobile/api/story/get_status?story_id="+newsId;
            getNoCache(context,responseListener,false,model);
        }
    }

    /**
     * 获取爆料点过状态和赞数
     * @param context
     * @param responseListener
     */
    public static void getBaoliaoGoodState(Context context,int page, ResponseListener responseListener){
        BaseModel model=new BaseModel();
        model.urlPrefix = UrlUtil.getApiUrl(context);

        if(BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")) {
            // In the logged-in branch this is exactly the URL getCollectionList builds. The
            // no-token branch drops the token and passes isApi false.
            model.urlEnd = "mobile/api/user/get_collection_list?token="+ BaseApp.getToken()+"&page="+page;
            getNoCache(context,responseListener,true,model);
        }else {
            model.urlEnd = "mobile/api/user/get_collection_list?page="+page;
            getNoCache(context,responseListener,false,model);
        }
    }

    /**
     * 注销
     * @param context
     * @param responseLister
     */
    public static void logout(Context context,ResponseListener responseLister){
        BaseModel model=new BaseModel();
        model.urlPrefix = UrlUtil.getApiUrl(context);
        // The token is appended with no check, so a logged-out call sends "token=null" if
        // getToken() returns null.
        model.urlEnd = "mobile/api/guest/logout?token="+ BaseApp.getToken();
        getNoCache(context,responseLister,true,model);
    }

    /**
     * 登录
     * @param context
     * @param loginModel
     * @param responseListener
     */
    public static void login(Context context, LoginModel loginModel, ResponseListener responseListener){
        loginModel.urlPrefix = UrlUtil.getApiUrl(context);
        // No token is set before posting, so the LoginModel carries only what the caller filled.
        loginModel.urlEnd = "mobile/api/guest/login";
        postNoCache(context, loginModel, true, responseListener);
    }


    /**
     * 注销省平台用户
     * @param context
     * @param destroyModel
     * @param responseListener
     */
    public static void destroy(Context context, DestroyModel destroyModel, ResponseListener responseListener){
        destroyModel.urlPrefix = UrlUtil.getApiUrl(context);
        destroyModel.urlEnd = "mobile/api/user/destroy";
        // The token is overwritten from BaseApp.token before posting, so the account being removed
        // is the one currently held by BaseApp.
        destroyModel.token=BaseApp.token;
        postNoCache(context, destroyModel, true, responseListener);
    }


    /**
     * 第三方登录
     * @param context
     * @param thirdLoginModel
     * @param responseListener
     */
    public static void thirdLogin(Context context, ThirdLoginModel thirdLoginModel, ResponseListener responseListener){
        thirdLoginModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Like login, this sends the caller's ThirdLoginModel with no token added.
        thirdLoginModel.urlEnd = "mobile/api/guest/third_login";
        postNoCache(context, thirdLoginModel, true, responseListener);
    }

    /**
     * 登录绑定
     * @param context
     * @param loginAndBindModel
     * @param responseListener
     */
    public static void loginAndBind(Context context, LoginAndBindModel loginAndBindModel, ResponseListener responseListener){
        loginAndBindModel.urlPrefix = UrlUtil.getApiUrl(context);
        // This is the only POST endpoint here not under the mobile/api/guest or mobile/api/user
        // groups; it sits directly under mobile/api/.
        loginAndBindModel.urlEnd = "mobile/api/loginAndBindCount";
        postNoCache(context, loginAndBindModel, true, responseListener);
    }

    /**
     * 点赞
     * @param context
     * @param goodCommentModel
     * @param responseListener
     */
    public static void addGoodComment(Context context, GoodCommentModel goodCommentModel, ResponseListener responseListener){
        goodCommentModel.urlPrefix = UrlUtil.getApiUrl(context);
        // The token is not set here; the caller's GoodCommentModel must already hold it if the
        // endpoint needs one.
        goodCommentModel.urlEnd = "mobile/api/user/comment_good";
        postNoCache(context, goodCommentModel, true, responseListener);
    }

    /**
     * 添加专题栏目的订阅
     * @param context
     * @param addCancelSubscriptionModel
     * @param responseLister
     */
    public static void addSubscription(Context context, ZWHAddCancelSubscriptionModel addCancelSubscriptionModel, ResponseListener responseLister){
        addCancelSubscriptionModel.urlPrefix = UrlUtil.getApiUrl(context);
        // The same model type is named for adding and cancelling, but only the subscribe endpoint
        // is built here; the token is left as the caller set it.
        addCancelSubscriptionModel.urlEnd = "mobile/api/user/subscribe";
        postNoCache(context, addCancelSubscriptionModel, true, responseLister);
    }

    /**
     * 查询订阅列表
     * @param context
     * @param responseLister
     */
    public static void querySubscribe(Context context, ResponseListener responseLister){
        BaseModel base=new BaseModel();
        base.urlPrefix = UrlUtil.getApiUrl(context);
        base.urlEnd = "mobile/api/subject/query_subscribe?token="+BaseApp.getToken();

        // Uses getCache (third argument true), unlike the other token-bearing GET builders, which
        // go through getNoCache.
        getCache(context,responseLister,true,base);
    }

    /**
     * 查询评论点赞信息和点过状态
     * @param context
     * @param commentId
     * @param responseListener
     */
    public static void getCommentGoodInfo(Context context, String commentId, ResponseListener responseListener){
        BaseModel model=new BaseModel();
        model.urlPrefix = UrlUtil.getApiUrl(context);

        // Same split as getNewsUserState: token plus isApi true only for a non-empty token,
        // otherwise comment_id alone with isApi false.
        if(BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")) {
            model.urlEnd = "mobile/api/comment/get_good_info?token="+ BaseApp.getToken()+"&comment_id="+commentId;
            getNoCache(context,responseListener,true,model);
        }else {
            model.urlEnd = "mobile/api/comment/get_good_info?comment_id="+commentId;
            getNoCache(context,responseListener,false,model);
        }
    }

    /**
     * 获取编辑的回复
     * @param context
     * @param baoliaoID
     * @param responseListener
     */
    public static void getEditorAnswer(Context context,String baoliaoID,  ResponseListener responseListener){
        BaseModel model=new BaseModel();
        model.urlPrefix = UrlUtil.getApiUrl(context);

        // This method has no logged-out branch: the token is always appended and isApi is always
        // true, whatever getToken() returns.
        model.urlEnd = "mobile/api/bl/query_bl_answer"+"?token="+ BaseApp.getToken()+"&bl_id="+baoliaoID;
        getNoCache(context,responseListener,true,model);
    }

    /**
     * 新闻点赞
     * @param context
     * @param goodNewsModel
     * @param responseListener
     */
    public static void addGoodNews(Context context, GoodNewsModel goodNewsModel, ResponseListener responseListener){
        goodNewsModel.urlPrefix = UrlUtil.getApiUrl(context);
        // The token is not copied from BaseApp, so it comes from the caller's GoodNewsModel.
        goodNewsModel.urlEnd = "mobile/api/user/good_story";
        postNoCache(context, goodNewsModel, true, responseListener);
    }

    /**
     * 新闻取消点赞
     * @param context
     * @param goodNewsModel
     * @param responseListener
     */
    public static void cancelGoodNews(Context context, GoodNewsModel goodNewsModel, ResponseListener responseListener){
        goodNewsModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Takes the same model type as addGoodNews. Each call overwrites urlPrefix and urlEnd, so
        // one instance can be passed to either method.
        goodNewsModel.urlEnd = "mobile/api/user/cancel_good_story";
        postNoCache(context, goodNewsModel, true, responseListener);
    }

    /**
     * 爆料点赞
     * @param context
     * @param goodBaoliaoModel
     * @param responseListener
     */
    public static void addGoodBaoliao(Context context, GoodBaoliaoModel goodBaoliaoModel, ResponseListener responseListener){
        goodBaoliaoModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Like the news and comment likes, the token is left to the caller's model.
        goodBaoliaoModel.urlEnd = "mobile/api/user/good_bl";
        postNoCache(context, goodBaoliaoModel, true, responseListener);
    }

    /**
     * 查询爆料点赞信息点赞状态
     * @param context
     * @param baoliaoId
     * @param responseListener
     */
    public static void getBaoliaoGoodInfo(Context context, String baoliaoId, ResponseListener responseListener){
        BaseModel model=new BaseModel();
        model.urlPrefix = UrlUtil.getApiUrl(context);

        // Token and isApi true only when a non-empty token exists; otherwise only bl_id is sent,
        // with isApi false.
        if(BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")) {
            model.urlEnd = "mobile/api/get_bl_good_info?token="+ BaseApp.getToken()+"&bl_id="+baoliaoId;
            getNoCache(context,responseListener,true,model);
        }else {
            model.urlEnd = "mobile/api/get_bl_good_info?bl_id="+baoliaoId;
            getNoCache(context,responseListener,false,model);
        }
    }

    /**
     * 获取服务列表
     * @param context
     * @param responseListener
     */
    public static void services(Context context, String spKey, ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getApiUrl(context);
        // The path comes from UrlUtil.getServiceUrl(context) rather than a literal. spKey is
        // passed on to Okhttp3Utils.fromShareGet as its key, along with the third argument true.
        model.urlEnd = UrlUtil.getServiceUrl(context);

        getSharePreCache(context, responseListener, false, spKey, model);
    }

    /**
     * 获取热搜词列表
     * @param context
     * @param responseListener
     */
    public static void getHotWords(Context context, String spKey, ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getApiUrl(context);
        // A fixed asset path joined to the API prefix, not the static prefix, and sent with isApi
        // false through the keyed fromShareGet call.
        model.urlEnd = "asset/hot/index.json";
        getSharePreCache(context, responseListener, false, spKey, model);
    }
    /**
     * 获取评论详情
     *
     */
    public static void getGOOdCommentCount(Context context, String id,String spKey, ResponseListener responseListener){
        BaseModel model = new BaseModel();
        // The directory comes from CommentPathUtil.getPath(id) and is followed by the id itself,
        // e.g. id "9" gives "articles/tj/<getPath("9")>/9/index.json".
        String url= "articles/tj/"+ CommentPathUtil.getPath(id)+"/"+id+"/index.json";
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        model.urlEnd = url;
        getSharePreCache(context, responseListener, false, spKey, model);
    }
    /**
     * 获取掌玩湖北首页数据
     * @param context
     * @param responseListener
     */
    public static void getZWHHome(Context context, ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        model.urlEnd = "zwh/home.json";
        // Unkeyed variant: goes through getCache with no spKey, while getZWHIndex fetches a
        // different fixed path through the keyed call.
        getCache(context, responseListener, false, model);
    }

    /**
     * 获取湖北首页焦点数据
     * @param context
     * @param responseListener
     */
    public static void getZWHHomeFocus(Context context, String url, String spKey, ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        model.urlEnd = url;
        // The caller supplies the whole urlEnd; spKey is passed on as the key for fromShareGet.
        getSharePreCache(context, responseListener, false, spKey, model);
    }

    /**
     * 获取通用的Json文件
     * @param context
     * @param responseListener
     */
    public static void getCommonJson(Context context,  String url,ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        model.urlEnd = url;
        // Same as getZWHDetailChildrenList and the two-argument getZWHNewsList: a caller-supplied
        // static path through getCache.
        getCache(context, responseListener, false, model);
    }

    /**
     * 获取通用的Json文件,分页使用
     * @param context
     * @param responseListener
     */
    public static void getCommonPageJson(Context context,  String url,ResponsePageListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        model.urlEnd = url;
        // The only builder that takes a ResponsePageListener; it reaches Okhttp3Utils.getJson
        // through getPageCache instead of get.
        getPageCache(context, responseListener, false, model);
    }


    /**
     * 获取专题更多的菜单
     * @param context
     * @param responseListener
     */
    public static void getMoreZWWHMenu(Context context, String spKey, ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        model.urlEnd = "zwh/class/index.json";
        // Keyed fetch of a fixed static path; spKey is forwarded as the key.
        getSharePreCache(context, responseListener, false, spKey, model);
    }

    /**
     * 获取爆料的内容
     * @param context
     * @param responseListener
     */
    public static void getHotBaoliao(Context context,ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        // Same urlEnd as getMoreZWWHMenu but sent through getCache with no key, so the two are
        // dispatched through different Okhttp3Utils methods for the same address.
        model.urlEnd = "zwh/class/index.json";
        getCache(context, responseListener, false, model);
    }

    /**
     * 获取掌玩湖北首页数据
     * @param context
     * @param responseListener
     */
    public static void getZWHIndex(Context context, String spKey, ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        // Keyed fetch of the fixed "zwh/index.json" path; spKey is forwarded to fromShareGet.
        model.urlEnd = "zwh/index.json";
        getSharePreCache(context, responseListener, false, spKey, model);
    }

    /**
     * 获取掌玩湖北首页对应的专题菜单栏详情
     * @param context
     * @param responseListener
     */
    public static void getZWHDetail(Context context, String id, String spKey, ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        // The id becomes a directory name, e.g. id "12" gives "zwh/12/index.json".
        model.urlEnd = "zwh/"+id+"/index.json";
        getSharePreCache(context, responseListener, false, spKey, model);
    }

    /**
     * 获取专题详情
     * @param context
     * @param responseListener
     */
    public static void getZTDetail(Context context, String url, String spKey, ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        // The caller supplies the whole path; only the prefix and the spKey key are added here.
        model.urlEnd = url;
        getSharePreCache(context, responseListener, false, spKey, model);
    }
    /**
     * 获取掌玩湖北首页对应的二级专题菜单栏详情部分
     * @param context
     * @param url
     * @param responseListener
     */
    public static void getZWHDetailChildrenList(Context context, String url, ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        model.urlEnd = url;
        // Unkeyed getCache of a caller-supplied static path.
        getCache(context, responseListener, false, model);
    }


    /**
     * 获取新闻列表内容
     * @param context
     * @param responseListener
     */
    public static void getZWHNewsList(Context context,String url,ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        model.urlEnd = url;
        // Two-argument overload: no key, sent through getCache.
        getCache(context, responseListener, false, model);
    }
    /**
     * 获取新闻列表内容
     * @param context
     * @param responseListener
     */
    public static void getZWHNewsList(Context context,String url,String cacheKey,ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        model.urlEnd = url;
        // Overload with cacheKey: same address, but sent through getSharePreCache and so
        // fromShareGet with that key.
        getSharePreCache(context, responseListener, false, cacheKey, model);
    }


    /**
     * 获取生活服务内容
     * @param context
     * @param responseListener
     */
    public static void getLifeNewsList(Context context,String url,String cacheKey,ResponseListener responseListener){
        BaseModel model = new BaseModel();
        model.urlPrefix = UrlUtil.getStaticUrl(context);
        model.urlEnd = url;
        // Identical to the keyed getZWHNewsList except that it calls getSharePreCache1, the only
        // path to Okhttp3Utils.fromShareGetLife.
        getSharePreCache1(context, responseListener, false, cacheKey, model);
    }

    /**
     * 获取爆料列表
     * @param context
     * @param letGo
     * @param responseLister
     */
    public static void getBaoLiaoList(Context context,int letGo, String dataType, ResponseListener responseLister){
        BaseModel model=new BaseModel();
        model.urlPrefix = UrlUtil.getApiUrl(context);
        // letGo is written as the page parameter. The token is always appended, and the request is
        // sent with isApi false.
        model.urlEnd = "mobile/api/bl/query_my_bl_list"+"?token="+ BaseApp.getToken()+"&page="+letGo;
        getNoCache(context,responseLister,false,model);
    }

    /**
     * 获取验证码
     * @param context
     * @param getVerifycodeModel
     * @param responseLister
     */
    public static void getVarificationCode(Context context, GetVerifycodeModel getVerifycodeModel,ResponseListener responseLister){
        getVerifycodeModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Same endpoint as getValifycode; the two builders differ only in the model type they
        // accept.
        getVerifycodeModel.urlEnd = "mobile/api/guest/send_valification_code";
        postNoCache(context,getVerifycodeModel,true,responseLister);
    }

    /**
     * 修改密码
     * @param context
     * @param modifyPswModel
     * @param responseLister
     */
    public static void modifyPsw(Context context, ModifyPswModel modifyPswModel, ResponseListener responseLister){
        modifyPswModel.urlPrefix = UrlUtil.getApiUrl(context);
        modifyPswModel.urlEnd = "mobile/api/user/modify_psw";
        // The token is replaced with BaseApp.token before posting, as in the other
        // account-changing builders (modifyMobile, modifyInfo, destroy).
        modifyPswModel.token=BaseApp.token;
        postNoCache(context,modifyPswModel,true,responseLister);
    }

    /**
     * 提交问卷
     * @param context
     * @param submitVoteModel
     * @param responseListener
     */
    public static void submitVote(Context context, SubmitVoteModel submitVoteModel, ResponseListener responseListener){
        submitVoteModel.urlPrefix = UrlUtil.getApiUrl(context);
        submitVoteModel.urlEnd = "mobile/api/user/save_vote";
        // BaseApp.token is written into the model, so votes are tied to the current session token.
        submitVoteModel.token=BaseApp.token;
        postNoCache(context, submitVoteModel, true, responseListener);
    }

    /**
     * 查询问卷信息和状态
     * @param context
     * @param voteId
     * @param responseListener
     */
    public static void getVoteInfo(Context context, String voteId, ResponseListener responseListener){
        BaseModel model=new BaseModel();
        model.urlPrefix = UrlUtil.getApiUrl(context);

        // Token and isApi true only for a non-empty token; the other branch sends only vote_id
        // with isApi false.
        if(BaseApp.getToken()!=null&&!BaseApp.getToken().equals("")) {
            model.urlEnd = "mobile/api/vote/get_status?token="+ BaseApp.getToken()+"&vote_id="+voteId;
            getNoCache(context,responseListener,true,model);
        }else {
            model.urlEnd = "mobile/api/vote/get_status?&vote_id="+voteId;
            getNoCache(context,responseListener,false,model);
        }
    }

    /**
     * 改变手机号
     * @param context
     * @param modifyMobileModel
     * @param responseLister
     */
    public static void modifyMobile(Context context, ModifyMobileModel modifyMobileModel, ResponseListener responseLister){
        modifyMobileModel.urlPrefix = UrlUtil.getApiUrl(context);
        modifyMobileModel.urlEnd = "mobile/api/user/modify_mobile";
        // As in modifyPsw, the caller's token is replaced by BaseApp.token.
        modifyMobileModel.token=BaseApp.token;
        postNoCache(context,modifyMobileModel,true,responseLister);
    }

    /**
     * 修改头像
     * @param context
     * @param modifyInfoModel
     * @param responseLister
     */
    public static void modifyInfo(Context context, ModifyInfoModel modifyInfoModel, ResponseListener responseLister){
        modifyInfoModel.urlPrefix = UrlUtil.getApiUrl(context);
        modifyInfoModel.urlEnd = "mobile/api/user/modify_info";
        // Same token handling as modifyMobile; only the endpoint differs.
        modifyInfoModel.token=BaseApp.token;
        postNoCache(context,modifyInfoModel,true,responseLister);
    }



    /**
     * app方面上报PV,UV,DAU
     * @param context
     * @param appRegisterModel
     * @param responseLister
     */
    public static void appRegister(Context context, AppRegisterModel appRegisterModel, ResponseListener responseLister){
        appRegisterModel.urlPrefix = UrlUtil.getApiUrl(context);
        // No token is set; the caller's AppRegisterModel is posted as filled.
        appRegisterModel.urlEnd = "mobile/api/collect/register";
        postNoCache(context,appRegisterModel,true,responseLister);
    }

    /**
     * 应用上报
     * @param context
     * @param collectActionModel
     * @param responseLister
     */
    public static void collectAction(Context context, CollectAppActionModel collectActionModel, ResponseListener responseLister){
        collectActionModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Posts to the collect group's submit endpoint with the caller's model unchanged apart
        // from the address.
        collectActionModel.urlEnd = "mobile/api/collect/submit";
        postNoCache(context,collectActionModel,true,responseLister);
    }

    /**
     * 提交评论
     * @param context
     * @param responseLister
     */
    public static void submitComment(Context context,StoryCommentModel storyCommentModel, ResponseListener responseLister){
        storyCommentModel.urlPrefix = UrlUtil.getApiUrl(context);
        storyCommentModel.urlEnd = "mobile/api/user/save_story_comment";
        // The token is not copied from BaseApp, so the StoryCommentModel must arrive with it.
        postNoCache(context,storyCommentModel,true,responseLister);
    }

    /**
     * 提交爆料评论
     * @param context
     * @param baoliaoCommentModel
     * @param responseListener
     */
    public static void submitBaoliaoComment(Context context, BaoliaoCommentModel baoliaoCommentModel, ResponseListener responseListener){
        baoliaoCommentModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Same handling as submitComment, with the bl comment endpoint.
        baoliaoCommentModel.urlEnd = "mobile/api/user/save_bl_comment";
        postNoCache(context, baoliaoCommentModel, true, responseListener);
    }

    /**
     * 提交给编辑
     * @param context
     * @param anserToEditorModel
     * @param responseLister
     */
    public static void submitAnToEt(Context context, AnserToEditorModel anserToEditorModel,ResponseListener responseLister){
        anserToEditorModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Posts to the bl save_answer endpoint; getEditorAnswer reads from query_bl_answer.
        anserToEditorModel.urlEnd = "mobile/api/bl/save_answer";
        postNoCache(context,anserToEditorModel,true,responseLister);
    }

    /**
     * 提交视频评论
     * @param context
     * @param videoCommentModel
     * @param responseLister
     */
    public static void submitVideoComment(Context context, VideoCommentModel videoCommentModel, ResponseListener responseLister){
        videoCommentModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Video comments go to save_video_comment.
        videoCommentModel.urlEnd = "mobile/api/user/save_video_comment";
        postNoCache(context,videoCommentModel,true,responseLister);
    }

    /**
     * 提交直播评论
     * @param context
     * @param videoCommentModel
     * @param responseLister
     */
    public static void submitTWLiveComment(Context context, LiveVideoCommentModel videoCommentModel, ResponseListener responseLister){
        videoCommentModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Takes a LiveVideoCommentModel but posts to the same save_video_comment endpoint as
        // submitVideoComment.
        videoCommentModel.urlEnd = "mobile/api/user/save_video_comment";
        postNoCache(context,videoCommentModel,true,responseLister);
    }

    /**
     * 提交直播评论
     * @param context
     * @param videoCommentModel
     * @param responseLister
     */
    public static void submitLiveComment(Context context, LiveVideoCommentModel videoCommentModel, ResponseListener responseLister){
        videoCommentModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Posts the same model type as submitTWLiveComment, but to save_zhibo_comment.
        videoCommentModel.urlEnd = "mobile/api/user/save_zhibo_comment";
        postNoCache(context,videoCommentModel,true,responseLister);
    }

    /**
     * 查询直播状态
     * @param context
     * @param id
     * @param responseLister
     */
    public static void queryLiveStatus(Context context, String id, ResponseListener responseLister){
        BaseModel baseModel=new BaseModel();
        baseModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Only idstr is sent, with no token and isApi false.
        baseModel.urlEnd = "mobile/api/zb/get_zb_status"+"?idstr="+id;
        getNoCache(context,responseLister,false,baseModel);
    }
    /**
     * 获取多媒体列表
     * @param context
     * @param responseLister
     */
    public static void getArticlesDataCount(Context context, String url, ResponseListener responseLister){
        BaseModel baseModel=new BaseModel();
        baseModel.urlPrefix = UrlUtil.getStaticUrl(context);
        // Caller-supplied static path through getCache.
        baseModel.urlEnd = url;
        getCache(context,responseLister,false,baseModel);
    }
    /**
     * 获取热词列表
     * @param context
     * @param responseLister
     */
    public static void getRecommendList(Context context, String flagword, String classname, String keyword,ResponseListener responseLister){
        BaseModel baseModel=new BaseModel();
        baseModel.urlPrefix = UrlUtil.getStaticUrl(context);
        // The three values go in without escaping, e.g. "f","c","k" gives
        // "apps/search?flagword=f&classname=c&keyword=k". null values become the text "null".
        String url="apps/search?flagword="+flagword+"&classname="+classname+"&keyword="+keyword;
        baseModel.urlEnd = url;
        getCache(context,responseLister,false,baseModel);
    }

    /**
     * 获取语音验证码
     * @param context
     * @param verifycodeModel
     * @param responseLister
     */
    public static void getValifycode(Context context, VerifycodeModel verifycodeModel,ResponseListener responseLister){
        verifycodeModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Same endpoint and dispatch as getVarificationCode, but takes a VerifycodeModel.
        verifycodeModel.urlEnd = "mobile/api/guest/send_valification_code";
        postNoCache(context,verifycodeModel,true,responseLister);
    }

    /**
     * 检查是否注册
     * @param context
     * @param verifycodeModel
     * @param responseLister
     */
    public static void checkUserCodeRegister(Context context, VerifycodeModel verifycodeModel,ResponseListener responseLister){
        verifycodeModel.urlPrefix = UrlUtil.getApiUrl(context);
        // Reuses the VerifycodeModel type; only the endpoint under mobile/api/guest differs.
        verifycodeModel.urlEnd = "mobile/api/guest/check_usercode_register";
        postNoCache(context,verifycodeModel,true,responseLister);
    }


    /**
     * Passes true as the third argument to Okhttp3Utils.get; getNoCache differs only in passing
     * false there.
     */
    private static void getCache(Context context, ResponseListener responseListener, boolean isApi, BaseModel baseModel) {
        Okhttp3Utils.getInstance().get(context, baseModel, true,isApi, responseListener);
    }
    /**
     * Only caller is getCommonPageJson. It passes true as the third argument, like getCache, but
     * calls getJson with a page listener.
     */
    private static void getPageCache(Context context, ResponsePageListener responseListener, boolean isApi, BaseModel baseModel) {
        Okhttp3Utils.getInstance().getJson(context, baseModel, true,isApi, responseListener);
    }
    /**
     * Most GET builders route here; the third argument is false.
     */
    private static void getNoCache(Context context, ResponseListener responseListener, boolean isApi, BaseModel baseModel) {
        Okhttp3Utils.getInstance().get(context, baseModel, false,isApi, responseListener);
    }
    /**
     * Most POST builders route here; the third argument is false, and isApi is whatever each
     * builder chose.
     */
    private static void postNoCache(Context context,BaseModel baseModel,boolean isApi, ResponseListener responseListener) {
        Okhttp3Utils.getInstance().post(context, baseModel, false,isApi, responseListener);
    }
    /**
     * Typed to CollectionStoryModel because Okhttp3Utils.postSuoyin takes that type; its only
     * caller is suoyinCollection.
     */
    private static void postSuoyinNoCache(Context context,CollectionStoryModel baseModel,boolean isApi, ResponseListener responseListener) {
        Okhttp3Utils.getInstance().postSuoyin(context, baseModel, false,isApi, responseListener);
    }

    /**
     * The only POST dispatcher passing true as the third argument; its only caller is scanLogin.
     */
    private static void postCache(Context context,BaseModel baseModel,boolean isApi, ResponseListener responseListener) {
        Okhttp3Utils.getInstance().post(context, baseModel, true,isApi, responseListener);
    }

    /**
     * 从sp中获取缓存数据
     * @param context
     * @param responseListener
     * @param key
     * @param baseModel
     */
    private static void getSharePreCache(Context context, ResponseListener responseListener, boolean isApi, String key, BaseModel baseModel) {
        // key is passed to fromShareGet along with true as the third argument; every keyed builder
        // above comes through here except getLifeNewsList.
        Okhttp3Utils.getInstance().fromShareGet(context, baseModel, true,isApi, key, responseListener);
    }
    /**
     * Same arguments as getSharePreCache but calls fromShareGetLife; only getLifeNewsList uses it.
     */
    private static void getSharePreCache1(Context context, ResponseListener responseListener, boolean isApi, String key, BaseModel baseModel) {
        Okhttp3Utils.getInstance().fromShareGetLife(context, baseModel, true,isApi, key, responseListener);
    }

    /**
     * 查询二维码
     * @param context
     * @param qrCodeInfoModel
     * @param responseListener
     */
    public static void getQrCodeInfo(Context context, QrCodeInfoModel qrCodeInfoModel, ResponseListener responseListener){
        qrCodeInfoModel.urlPrefix = UrlUtil.getApiUrl(context);
        // app and key are read from the model, so the caller must set them first. isApi is true,
        // yet no token is added to this URL.
        qrCodeInfoModel.urlEnd = "mobile/api/guest/get_qcode_info?app="+qrCodeInfoModel.app+"&key="+qrCodeInfoModel.key;
        getNoCache(context, responseListener, true, qrCodeInfoModel);
    }

    /**
     * 扫描登录
     * @param context
     * @param qrCodeInfoModel
     * @param responseListener
     */
    public static void scanLogin(Context context, QrCodeInfoModel qrCodeInfoModel, ResponseListener responseListener){
        qrCodeInfoModel.urlPrefix = UrlUtil.getApiUrl(context);
        qrCodeInfoModel.urlEnd = "mobile/api/scan_login";
        // Uses postCache, unlike every other POST here. It takes the same model type as
        // getQrCodeInfo, and since each call overwrites urlPrefix and urlEnd, one instance can
        // carry app and key through both calls.
        postCache(context, qrCodeInfoModel, true, responseListener);
    }


}
