/*
 * Holds the text of a scanned QR code and what it resolved to, and decides which screen shows it.
 * parseResultWithOriContent sorts the text: null fails; text that is not a URL, or not a valid
 * one, becomes Other; a URL outside the fixed local prefixes becomes WebLink; a URL under one of
 * them becomes Local. For Local, the key is sent to the server and the reply fills a new instance.
 * The listener receives that instance, and handleResult turns its type and action into an Intent.
 * The class is Serializable so the whole instance can travel as an Intent extra.
 */
package com.raltetix.news.qrcodescan.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raltetix.news.activity.WebActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.httpModel.QrCodeInfoModel;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.qrcodescan.activity.ScanCodeLoginResultActivity;
import com.raltetix.news.qrcodescan.activity.ScanCodeOtherResultActivity;
import com.raltetix.news.qrcodescan.activity.ScanQRCodeActivity;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ Description  二维码解析后封装类
 */
public class ScanQrParsedResult  implements Serializable {


    /**
     * Where the decoded text came from; the scanner activity sets it and it is copied into each
     * result.
     */
    public enum Source{
        Camera,
        Pic,
        Other
    }

    /**
     * Local is a URL under one of the known prefixes, WebLink is any other URL, and Other is plain
     * text or a URL that cannot be parsed.
     */
    public enum ParsedResultType{
        Local,
        WebLink,
        Other
    }

    public interface ParseResultListener {
        void onFinished(ScanQrParsedResult scanQrParsedResult);
        void onFailed(String errorCode, String errorMsg);
    }

    /**
     * For null, non-URL, malformed and non-local content the listener is called before this method
     * returns. Local content is reported from the callbacks of the server request.
     */
    public static void parseResultWithOriContent(Context context, String oriContent, Source source, final ParseResultListener listener){
        final ScanQrParsedResult result = new ScanQrParsedResult();
        result.oriContent = oriContent;
        result.source = source;
        result.parsedResultType = ParsedResultType.Other;
        // Null content fails with an empty error code and a fixed message.
        if(result.oriContent == null){
            result.isInited = true;
            listener.onFailed("","无法识别二维码内容");
            return;
        }

        if (!result.isUrl()){
            result.parsedResultType = ParsedResultType.Other;
            result.isInited = true;
            listener.onFinished(result);
            return;
        }
        else {
            try {
                // isUrl checks only the shape of the text, so java.net.URL can still reject it,
                // for example for an unknown scheme. The result then falls back to Other.
                result.url = new URL(result.oriContent);
            } catch (MalformedURLException e) {
                result.parsedResultType = ParsedResultType.Other;
                result.isInited = true;
                listener.onFinished(result);
                return;
            }
            // isLocalType also stores the matched prefix in app, and the key extraction below
            // depends on it.
            if (! result.isLocalType()){
                result.parsedResultType = ParsedResultType.WebLink;
                result.isInited = true;
                listener.onFinished(result);
                return;
            }

        }

        result.parsedResultType = ParsedResultType.Local;
        // The content starts with app, so indexOf finds it at 0. For example, a prefix followed by
        // abc/def gives trimApp abc/def and key abc; content equal to the prefix gives an empty
        // key.
        String trimApp = result.oriContent.substring(result.oriContent.indexOf(result.app) + result.app.length());
        result.key = trimApp.split("/")[0];

        QrCodeInfoModel model = new QrCodeInfoModel();
        model.app = result.app;
        model.key = result.key;
        Commrequest.getQrCodeInfo(context, model, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result1, int succResId) {
                // The object JSON from the server is parsed into a new instance for the remote
                // fields. Type, content, source and key are then copied from the local parse, so
                // these values win over any in the reply.
                ScanQrParsedResult scanResult = JSON.parseObject(result1.object, ScanQrParsedResult.class);
                scanResult.parsedResultType = result.parsedResultType;
                scanResult.oriContent = result.oriContent;
                scanResult.source = result.source;
                scanResult.key = result.key;
                scanResult.isInited = true;
                listener.onFinished(scanResult);
            }

            @Override
            public void onFailure(BaseJsonBean result1, String error) {
                if(listener != null)
                    listener.onFailed("",error);
            }
        });

    }

    /**
     * The raw decoded text, as the scanner passed it.
     */
    private String oriContent;
    private URL url;
    /**
     * The matched local prefix, set by isLocalType.
     */
    private String app;
    /**
     * The path segment after the prefix; it is sent to the server to look up the code.
     */
    private String key;
    private String version;
    private String scanStatus;
    /**
     * handleResult compares this with login to choose the login result screen.
     */
    private String action;
    private String createTime;
    private String expireTime;
    private String userId;
    private String scanTime;

    private Source source;

    private ParsedResultType parsedResultType;

    /**
     * Set true on each path of parseResultWithOriContent that completes in place, and on a
     * successful server reply.
     */
    private boolean isInited = false;
    /*
       Url Pattern: xx://xx/xx/key/others/others/...........
     */
    private boolean isUrl(){
        // The whole text must match: letters for the scheme, then ://, then no whitespace. Text
        // with a leading space or a space inside fails and becomes Other.
        if(oriContent == null)
            return false;
        String regex = "[a-zA-z]+://[^\\s]*".trim();
        Pattern p1 = Pattern.compile(regex);
        Matcher m1 = p1.matcher(oriContent);
        return m1.matches();
    }



    /**
     * Known prefixes whose URLs are resolved through the server; each call builds a new array.
     */
    private String[] localApps(){
        String [] apps = new String[]{
                "http://www.news-portal.example/x/",
                "https://www.news-portal.example/x/",
                "http://scan.backend.example:3280/x/"
        };
        return apps;
    }

    private boolean isLocalType(){
        // The first prefix the content starts with wins, so the order matters if one prefix begins
        // another.
        for(int i = 0; i < localApps().length;i++){
            String item = localApps()[i];
            if(oriContent.startsWith(item)){
                app = item;
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the next screen. A Local code goes to the login result screen when action is login,
     * and to the general result screen otherwise. A WebLink with http or https opens the web page
     * from its text; any other scheme goes to the general result screen. Other and an unset type
     * go there too. The result screens receive this whole instance.
     */
    public void handleResult(Activity self){
        Intent intent = null;
        if(parsedResultType == ParsedResultType.Local){
            if("login".equals(action)){
                intent = new Intent(self, ScanCodeLoginResultActivity.class);
                intent.putExtra("scanQrParsedResult",this);

            }
            else {
                intent = new Intent(self, ScanCodeOtherResultActivity.class);
                intent.putExtra("scanQrParsedResult",this);
            }
        }
        else if(parsedResultType == ParsedResultType.WebLink){
            if(!"http".equals(url.getProtocol()) && !"https".equals(url.getProtocol())){
                intent = new Intent(self, ScanCodeOtherResultActivity.class);
                intent.putExtra("scanQrParsedResult",this);
            }
            else {
                intent = new Intent(self, WebActivity.class);
                intent.putExtra("url",oriContent);
            }
        }
        else if(parsedResultType == ParsedResultType.Other){
            intent = new Intent(self, ScanCodeOtherResultActivity.class);
            intent.putExtra("scanQrParsedResult",this);
        }
        else {
            intent = new Intent(self, ScanCodeOtherResultActivity.class);
            intent.putExtra("scanQrParsedResult",this);
        }

        if(intent != null) {
            self.startActivity(intent);
            // Only the scanner finishes itself after the hand-off, so going back does not return
            // to it; other callers stay open.
            if(self instanceof ScanQRCodeActivity) {
                self.finish();
            }
        }
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(String scanStatus) {
        this.scanStatus = scanStatus;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getOriContent() {
        return oriContent;
    }

    public void setOriContent(String oriContent) {
        this.oriContent = oriContent;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public ParsedResultType getParsedResultType() {
        return parsedResultType;
    }

    public void setParsedResultType(ParsedResultType parsedResultType) {
        this.parsedResultType = parsedResultType;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }
}
