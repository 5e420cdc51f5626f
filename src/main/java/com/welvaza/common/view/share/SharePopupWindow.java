/*
 * Builds share requests for WeChat chats and mini programs through the WeChat open SDK, and
 * reports QQ share results through the QQ SDK. Each share method checks or captures its arguments
 * on the calling thread, then does bitmap decoding, optional network fetching and request assembly
 * as a task on the shared executor, ending in wxApi.sendReq. Thumbnails for web pages and mini
 * programs go through toThumbData, which shrinks a PNG encoding to at most 32 KiB. QQ results
 * arrive only when the hosting screen forwards its activity results to onActivityResult, which
 * hands them to shareListener.
 */
package com.welvaza.common.view.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.framework.lib.image.ImageLoader;
import com.raltero.door.utils.ExecutorUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welvaza.baselib.utils.ToastUtils;
import com.welvaza.common.AppResources;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.ShareRecordSubmitter;
import com.welvaza.model.base.preferences.ShareRecordPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

// 微信与QQ分享窗口
public class SharePopupWindow extends PopupWindow {
    // QQ分享相关
    public Tencent tencent;
    /**
     * Created and registered in the constructor, so it is ready before any share method calls
     * sendReq on it.
     */
    public IWXAPI wxApi;
    public Context context;
    /**
     * Only onActivityResult passes this listener on, so it receives QQ outcomes only; WeChat
     * requests sent by this class never reach it.
     */
    protected IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtils.showToast("分享成功");
            // The share records are submitted only when the window was created with a
            // BaseActivity; any other context gets just the success toast.
            if (context != null && context instanceof BaseActivity) {
                // APP分享--记录接口
                if (!TextUtils.isEmpty(ShareRecordPreferences.getInstance().getShareAppRecordInfo().shareChannel)) {
                    // Runs only when a share channel is stored in the preferences.
                    ShareRecordSubmitter
                            .submitAppShareRecord((BaseActivity) context);
                }
                // 活动分享--记录接口
                if (!TextUtils.isEmpty(ShareRecordPreferences.getInstance().getActManageId())) {
                    // Runs independently of the check above, so one successful share can submit
                    // both the app record and the activity record.
                    ShareRecordSubmitter
                            .submitActShareRecord((BaseActivity) context);
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast("分享取消");
        }
    };

    /**
     * 创建微信与QQ分享工具
     *
     * @param context 上下文
     */
    public SharePopupWindow(Context context) {
        // Keeps the context for the listener's BaseActivity check and for loading thumbnail
        // resources in the mini-program shares.
        super(context);
        this.context = context;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        // 向微信注册APPID信息
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 分享图片
     *
     * @param scene 分享目标的类型
     * @param image 需要分享的图片
     */
    public void shareImage(final int scene, final Bitmap image) {
        // Returns at once; the request is built and sent later by a task on the shared executor,
        // so the caller must not reuse or recycle the bitmap afterwards.
        ExecutorUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WXImageObject imageObject = new WXImageObject(image);
                WXMediaMessage mediaMessage = new WXMediaMessage();
                mediaMessage.mediaObject = imageObject;
                // The bitmap is recycled only after the image object has been built from it, so
                // the recycle call must stay after that constructor.
                if (image != null) {
                    image.recycle();
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The timestamp makes each transaction string distinct, e.g. "imgObj" followed by
                // the current milliseconds.
                req.transaction = "imgObj" + System.currentTimeMillis();
                req.message = mediaMessage;
                req.scene = scene;
                wxApi.sendReq(req);
            }
        });

    }

    /**
     * 分享网页链接
     *
     * @param scene       分享目标的类型
     * @param url         链接网址
     * @param title       链接标题
     * @param description 链接内容
     * @param thumbUrl    在线的图片地址
     */
    public void shareWebpage(final int scene, final String url, final String title, final String description,
                             final String thumbUrl) {
        // The thumbnail download runs inside the executor task, so a slow or failing fetch delays
        // this request but not the caller.
        ExecutorUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = url;
                WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
                mediaMessage.title = title;
                mediaMessage.description = description;
                try {
                    // A null or badly formed thumbUrl throws MalformedURLException and an
                    // unreachable one throws IOException; both are caught, so the page is still
                    // shared, only without a thumbnail.
                    Bitmap imageBitmap = BitmapFactory.decodeStream(new URL(thumbUrl).openStream());
                    if (imageBitmap != null) {
                        // Scales to a fixed 150 by 150, whatever the source aspect ratio, then
                        // recycles the full-size download; toThumbData recycles the scaled copy
                        // after encoding it.
                        Bitmap thumb = Bitmap.createScaledBitmap(imageBitmap, 150, 150, true);
                        imageBitmap.recycle();
                        mediaMessage.thumbData = toThumbData(thumb, true);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached on every path through the try block, so a request is sent even when no
                // thumbData was set.
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = mediaMessage;
                req.scene = scene;
                wxApi.sendReq(req);
            }
        });
    }

    /**
     * 分享小程序
     *
     * @param url           低版本兼容网页的 url 地址
     * @param type          小程序版本类型，0-正式版；1-开发版；2-体验版
     * @param userName      小程序userName
     * @param path          分享页面跳转路径
     * @param title         标题
     * @param description   内容
     * @param thumbImageResId 图片资源的id
     */
    public void shareMiniProgram(final String url,
                                 final String type,
                                 final String userName,
                                 final String path,
                                 final String title,
                                 final String description,
                                 final int thumbImageResId) {
        // When any text argument is empty or the resource id is 0, the method returns silently,
        // with no toast and no request.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(type)
                || TextUtils.isEmpty(userName) || TextUtils.isEmpty(path)
                || TextUtils.isEmpty(title) || TextUtils.isEmpty(description)
                || thumbImageResId == 0) {
            return;
        }
        ExecutorUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //初始化WXMiniProgramObject
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                //兼容低版本的网页链接
                miniProgramObj.webpageUrl = url;
                //小程序版本类型，0-正式版；1-开发版；2-体验版
                miniProgramObj.miniprogramType = Integer.parseInt(type);
                //小程序userName
                miniProgramObj.userName = userName;
                //分享页面跳转路径
                miniProgramObj.path = path;
                //初始化WXMediaMessage
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;
                msg.description = description;
                // The resource must decode to a bitmap, because toThumbData calls compress on it
                // straight away.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), thumbImageResId);
                msg.thumbData = toThumbData(bitmap, true);
                //初始化SendMessageToWX.Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                req.message = msg;
                // Mini-program shares always target a chat session; unlike the image and web page
                // methods, the caller cannot pick the scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                //调用api接口，将分享请求传递给微信
                wxApi.sendReq(req);
            }
        });
    }


    /**
     * 分享小程序
     *
     * @param url           低版本兼容网页的 url 地址
     * @param type          小程序版本类型，0-正式版；1-开发版；2-体验版
     * @param userName      小程序userName
     * @param path          分享页面跳转路径
     * @param title         标题
     * @param description   内容
     * @param thumbImageUrl 图片url
     */
    public void shareMiniProgramWithImageUrl(final String url,
                                             final String type,
                                             final String userName,
                                             final String path,
                                             final String title,
                                             final String description,
                                             final String thumbImageUrl) {
        // Same silent early return as shareMiniProgram, except that the thumbnail is required as a
        // non-empty URL string.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(type)
                || TextUtils.isEmpty(userName) || TextUtils.isEmpty(path)
                || TextUtils.isEmpty(title) || TextUtils.isEmpty(description)
                || TextUtils.isEmpty(thumbImageUrl)) {
            return;
        }
        ExecutorUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //初始化WXMiniProgramObject
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                //兼容低版本的网页链接
                miniProgramObj.webpageUrl = url;
                //小程序版本类型，0-正式版；1-开发版；2-体验版
                miniProgramObj.miniprogramType = Integer.parseInt(type);
                //小程序userName
                miniProgramObj.userName = userName;
                //分享页面跳转路径
                miniProgramObj.path = path;
                //初始化WXMediaMessage
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;
                msg.description = description;
                // Loads on the executor thread; when the loader yields null, the app logo is used
                // instead, so toThumbData always gets a bitmap.
                Bitmap bitmap = ImageLoader.loadBitmap(context, thumbImageUrl);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context
                            .getResources(), AppResources.Drawables.app_logo);
                }
                msg.thumbData = toThumbData(bitmap, true);
                //初始化SendMessageToWX.Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                //调用api接口，将分享请求传递给微信
                wxApi.sendReq(req);
            }
        });
    }

    /**
     * Prefixes the current milliseconds with the type, e.g. "miniProgram" plus the milliseconds; a
     * null type gives the bare milliseconds.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 将bitmap转化小于32k的byte数组
     *
     * @param bitmap    需要转化的图片
     * @param needRecycle 转化后是否回收bitmap
     * @return byte[]
     */
    public static byte[] toThumbData(Bitmap bitmap, boolean needRecycle) {
        // Encodes as PNG; the quality value 100 does not reduce the size of a PNG, so the loop
        // below shrinks the pixel dimensions instead.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            // Repeats until the encoding fits in 32768 bytes, since one pass can land just above
            // the limit.
            while (result.length > 32 * 1024) {
                float ratio = (float) result.length / (float) (32 * 1024);
                // Dividing each side by the square root of the size ratio scales the pixel area by
                // that ratio. For example, a 65536-byte encoding gives ratio 2, so a 300 by 300
                // bitmap becomes about 212 by 212, roughly half the pixels.
                float newWidth = (float) (bitmap.getWidth() / Math.sqrt(ratio));
                float newHeight = (float) (bitmap.getHeight() / Math.sqrt(ratio));
                // Reassigns bitmap on each pass, so the later getWidth calls and the needRecycle
                // step act on the latest scaled copy.
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
                output.reset();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                result = output.toByteArray();
            }
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When scaling happened, this recycles the final scaled bitmap rather than the one the
        // caller passed in.
        if (needRecycle) {
            bitmap.recycle();
        }
        return result;
    }


    /**
     * The activity hosting this window has to call this from its own onActivityResult; otherwise
     * the QQ SDK never delivers results to shareListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }
}
