/*
 * A full-width bottom dialog that lists class-invite share targets in a four-column grid and hides
 * targets whose client app is not installed. Tapping a target only stores it and asks the host for
 * storage permission through RequestPermissionListener. The share runs when the host calls
 * onRequestPermissionsResult(true). Link targets go out through Umeng ShareAction with the url and
 * description built by setShareData. The QR target renders a labelled code off screen and saves it
 * to the gallery. shareListener closes the dialog on success and reports errors and cancels as
 * toasts.
 */
package com.lorvavik.phone.common.share.joinclass;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.phone.common.share.R;
import com.lorvavik.phone.common.share.init.CommonShareInit;
import com.lorvavik.phone.common.share.joinclass.adapter.OnItemClickListener;
import com.lorvavik.phone.common.share.joinclass.adapter.ShareAdapter;
import com.lorvavik.phone.common.share.joinclass.adapter.ViewHolder;
import com.lorvavik.phone.common.share.joinclass.base.BaseNormalDialog;
import com.lorvavik.phone.common.share.joinclass.bean.QrBean;
import com.lorvavik.phone.common.share.joinclass.bean.ShareBean;
import com.lorvavik.phone.common.share.joinclass.listener.RequestPermissionListener;
import com.lorvavik.phone.common.share.joinclass.util.QrBitMapManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareDiaLog extends BaseNormalDialog {

    /**
     * 顺序要和imgTexts 一致
     */
    public enum ShareType {
        /**
         * setData pairs each constant with imgTexts and imgSrcs by ordinal, so adding, removing or
         * reordering a constant needs the same change in both arrays. Otherwise labels, icons and
         * types drift apart, or an index goes out of bounds.
         */
        WX,
        WX_FRIEND,  //微信朋友圈
        QQ,
        QQ_SPACE,
        QR,    //分享到二维码
    }

    /**
     * Link used by the four link targets; while null those shares do nothing, and setShareData
     * sets it from the QrBean URL.
     */
    private String url;
    private Bitmap image;     //分享图片
    /**
     * The target tapped last, kept until the permission result arrives and then dispatched by
     * shareInvite.
     */
    private ShareBean currentShareBean;  //当前的分享到
    private RequestPermissionListener requestPermissionListener;
    private String description;
    private int[] imgSrcs = {
            R.drawable.lib_common_icon_wx_friend,
            R.drawable.lib_common_icon_wx_circle,
            R.drawable.lib_common_icon_qq_zone,
            R.drawable.lib_common_icon_qq_zone,
            R.drawable.lib_common_icon_qq_zone
    };
    private String[] imgTexts = {
            "微信",
            "朋友圈",
            "QQ",
            "QQ空间",
            "二维码"};
    /**
     * Share card title; when it is empty at share time it is replaced with a default, which then
     * stays in the field.
     */
    private String title;
    private QrBean qrBean;


    public ShareDiaLog(@NonNull Context context) {
        super(context);
    }

    public ShareDiaLog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_layout_dialog_view;
    }

    @Override
    protected float getScreenWidthProportion() {
        return 1;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void init() {
        // The cancel button and taps outside both close the dialog without sharing.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.share_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ShareAdapter shareAdapter = new ShareAdapter(getContext());
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.setOnItemClickListener(new OnItemClickListener<ShareBean>() {
            @Override
            public void onItemClick(ViewHolder holder, ShareBean data, int position) {
                // The click only records the target; without a permission listener nothing further
                // happens.
                currentShareBean = data;
                if (requestPermissionListener != null) {
                    requestPermissionListener.requestPermission();
                }
            }
        });
        setData(shareAdapter);
    }

    private void setData(ShareAdapter shareAdapter) {
        List<ShareBean> list = new ArrayList<>();
        // Walks the arrays by index and keeps only the targets isAdd allows; for example, with
        // only QQ installed the list holds QQ, QQ_SPACE and QR.
        for (int i = 0; i < imgTexts.length; i++) {
            ShareBean shareEntity = new ShareBean();
            shareEntity.setContent(imgTexts[i]);
            shareEntity.setDrawable(imgSrcs[i]);
            shareEntity.setType(ShareType.values()[i]);
            if(isAdd(ShareType.values()[i])){
                list.add(shareEntity);
            }
        }
        shareAdapter.upDataList(list);
    }

    /**
     * 判断是否隐藏对应图标
     * @param shareType
     * @return
     */
    private boolean isAdd(ShareType shareType) {
        // Each check scans the installed package list, so building the list costs four scans; QR
        // is always offered.
        switch (shareType) {
            case WX:
            case WX_FRIEND:
                return isWeixinAvilible(mContext);
            case QQ:
            case QQ_SPACE:
                return isQQClientAvailable(mContext);
            case QR:
                return true;
            default:
                return false;
        }
    }

    /**
     * 邀请同学
     * @param shareBean
     */
    private void shareInvite(ShareBean shareBean) {
        // Maps each enum to its Umeng platform; QR bypasses Umeng and saves an image instead.
        switch (shareBean.getType()) {
            case WX:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case WX_FRIEND:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case QQ:
                share(SHARE_MEDIA.QQ);
                break;
            case QQ_SPACE:
                share(SHARE_MEDIA.QZONE);
                break;
            case QR:
                initQrInfo();
                break;
        }
    }

    /**
     * 生成二维码分享
     *
     * @param url
     * @param qrTitle
     */
    private void createQrInfo(String url, String qrTitle) {
        // Inflated with no parent, so the view is never shown; it exists only to be drawn into a
        // bitmap.
        View bitmapQrParent = LayoutInflater.from(mContext).inflate(R.layout.qr_bitmap_view, null);
        ImageView mImage = bitmapQrParent.findViewById(R.id.iv_bitmap);
        TextView className = bitmapQrParent.findViewById(R.id.tv_qr_title);
        className.setText(qrTitle);
        Bitmap bitmap = QrBitMapManager.getInstance(mContext).createImage(url);
        mImage.setImageBitmap(bitmap);
        // Both dimensions are forced to dp_375, so the saved image is a square of that pixel size,
        // which layout then places at the origin.
        bitmapQrParent.measure(View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDimensionPixelSize(R.dimen.dp_375), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDimensionPixelSize(R.dimen.dp_375), View.MeasureSpec.EXACTLY));
        bitmapQrParent.layout(0, 0, bitmapQrParent.getMeasuredWidth(), bitmapQrParent.getMeasuredHeight());
        // Rendering into the drawing cache relies on the measure and layout just done, which give
        // the view its size.
        bitmapQrParent.buildDrawingCache();
        Bitmap bitmap1 = bitmapQrParent.getDrawingCache();
        QrBitMapManager.getInstance(mContext).saveBmp2Gallery(mContext, bitmap1);
        Toast.makeText(mContext, "二维码已下载到相册", Toast.LENGTH_SHORT).show();
        hideDialog();
    }


    private void initQrInfo() {
        try {
            // A null qrBean skips straight to closing the dialog; a bean without a URL shows a
            // toast instead of generating a code.
            if (qrBean != null) {
                StringBuilder classNameShow = new StringBuilder();
                // The label joins school and class, so school A and class 3班 give "A · 3班".
                classNameShow.append(qrBean.getSchoolName()).append(" · ").append(qrBean.getClassName());
                if (!TextUtils.isEmpty(qrBean.getUrl())) {
                    createQrInfo(qrBean.getUrl(), classNameShow.toString());
                    Toast.makeText(mContext, "二维码已下载到相册", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "没有返回url", Toast.LENGTH_SHORT).show();
                }
            }
            hideDialog();
        } catch (Exception e) {
            // Any exception is only printed, and hideDialog is skipped, so the dialog stays open.
            e.printStackTrace();
        }
    }


    private void setParams(String url, String description) {
        this.url = url;
        this.description = description;
    }


    /**
     * parseBean runs first because it may rewrite the class name that getSchoolClass then reads;
     * it changes the caller's QrBean in place.
     */
    public void setShareData(QrBean qrBean) {
        parseBean(qrBean);
        this.qrBean = qrBean;
        if (qrBean != null) {
            // A null bean leaves the previous url and description as they were.
            setParams(qrBean.getUrl(), getSchoolClass(qrBean));
        }
    }

    /**
     * 不带班的添加
     * @param qrBean
     */
    private void parseBean(QrBean qrBean){
        if(qrBean != null){
            // Blank or whitespace-only class names are left alone; otherwise a missing trailing 班
            // is added, so "三年级2" becomes "三年级2班" and "2班" stays as is.
            if(!TextUtils.isEmpty(qrBean.getClassName()) && !TextUtils.isEmpty(qrBean.getClassName().trim())){
                if(qrBean.getClassName().charAt(qrBean.getClassName().length() - 1) != '班'){
                    qrBean.setClassName(qrBean.getClassName().concat("班"));
                }
            }
        }
    }

    /**
     * 分享到
     *
     * @return
     */
    private String getSchoolClass(QrBean qrBean) {
        // Expects a non-null bean; a null school or class name appears as the text "null", because
        // that is how string concatenation prints null.
        return "填写信息立即加入" + qrBean.getSchoolName() + qrBean.getClassName();
    }

    private void share(SHARE_MEDIA share_media) {
        // Without a url nothing is shared and the listener never fires, so the dialog stays open.
        if (share_media != null && url != null) {
            UMWeb umWeb = new UMWeb(url);
            UMImage shareLogo;
            if (image != null) {
                shareLogo = new UMImage(getContext(), image);
            } else {
                // With no image set, the thumbnail falls back to the app icon supplied through
                // CommonShareInit's parameter provider.
                shareLogo = new UMImage(getContext(), CommonShareInit.INSTANCE.getParamProvider().getShareAppIconProvider().get());   //没有图标，就是app图标
            }
            if(TextUtils.isEmpty(title)){
                title = "欢迎加班";
            }
            if(TextUtils.isEmpty(description)){
                description = "加入班级";
            }
            umWeb.setTitle(title);
            umWeb.setThumb(shareLogo);
            umWeb.setDescription(description);
            new ShareAction((Activity) mContext)
                    .setPlatform(share_media)
                    .withMedia(umWeb)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * 分享监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a successful share closes the dialog; errors and cancels leave it open for
            // another try.
            hideDialog();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // For QQ and WeChat platforms a missing client is reported as not installed; otherwise
            // the throwable's message is shown. Other platforms show no message.
            switch (platform) {
                case QQ:
                case QZONE:
                    if (!isQQClientAvailable(mContext)) {
                        Toast.makeText(mContext, "QQ未安装", Toast.LENGTH_SHORT).show();
                    } else {
                        printError(t);
                    }
                    break;
                case WEIXIN:
                case WEIXIN_CIRCLE:
                    if (!isWeixinAvilible(mContext)) {
                        Toast.makeText(mContext, "微信未安装", Toast.LENGTH_SHORT).show();
                    } else {
                        printError(t);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    private void printError(Throwable throwable) {
        // Prefixing the empty string keeps the toast working when the message is null; it then
        // reads "null".
        Toast.makeText(mContext, "" + throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }


    public void setRequestPermissionListener(RequestPermissionListener requestPermissionListener) {
        this.requestPermissionListener = requestPermissionListener;
    }


    /**
     * 请求是否同意存储权限回调通知
     *
     * @param isPermit
     */
    public void onRequestPermissionsResult(boolean isPermit) {
        // Results that arrive before any target was tapped are ignored.
        if(currentShareBean == null)return;
        if (isPermit) {
            shareInvite(currentShareBean);
        } else {
            // A denial keeps currentShareBean, so a later granted result still shares that target.
            Toast.makeText(mContext, "如选择了始终禁止,请去应用管理重新打开存储权限", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 判断微信客户端是否存在
     */
    public boolean isWeixinAvilible(Context context) {
        return isInstall(context, "com.tencent.mm");
    }

    /**
     * 判断QQ客户端是否存在
     */
    public boolean isQQClientAvailable(Context context) {
        return isInstall(context, "com.tencent.mobileqq");
    }


    private boolean isInstall(Context context, String url) {
        // Compares the given string with each installed package name for an exact match; a null
        // list gives false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }


}
