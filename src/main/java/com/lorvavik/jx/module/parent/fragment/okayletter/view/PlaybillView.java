/*
 * Shows a poster bitmap above a horizontal row of share targets and sends a tapped target's image
 * to a share helper, a Weibo message, or a JPEG saved to external storage and the media store. The
 * constructors inflate the layout and register the Weibo API from manifest meta-data. The host
 * then calls init with the bitmap and a talk id, which builds the targets and binds them to the
 * RecyclerView. Hiding the view is left to the host: the cancel button, dismiss() and the share
 * paths for codes 1 to 5 only notify the registered PlayBillDissLicster. A non-zero talk id is
 * reported before those shares.
 */
package com.lorvavik.jx.module.parent.fragment.okayletter.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavik.jx.core.share.OkayQQApi;
import com.lorvavik.jx.core.share.OkayWXApi;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.adapter.CommonRecyclerViewAdapter;
import com.lorvavik.jx.libmiddle.common.adapter.RecyclerViewHolder;
import com.lorvavik.jx.libmiddle.common.utils.OkayLetterReport;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareItemEntity;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import yzx.util.permission.OkayPermission;
import yzx.util.permission.OkayPermissionResult;

/**
 * The context passed to any constructor must be an Activity, because the QQ, save and Weibo paths
 * cast it to Activity when requesting permissions or sharing.
 */
public class PlaybillView extends FrameLayout {
    private ImageView mPlaybillView;
    private LinearLayout mLlSharebord;
    private TextView mTvCancle;
    private TextView mTvShare;
    private RecyclerView recyclerView;
    /**
     * Set once in initView. It is used for inflation, resources, permission requests and the share
     * helpers.
     */
    private Context mContext;

    /**
     * 保存图片成功
     */
    private static final int SAVE_SUCCESS = 0;
    /**
     * 保存图片失败
     */
    private static final int SAVE_FAILURE = 1;
    /**
     * 开始保存图片
     */
    private static final int SAVE_BEGIN = 2;

    /**
     * Scope 是 OAuth2 授权时申请的权限，多个 scope 用逗号分隔。
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";


    /**
     * May stay null. Every call site checks it first, so without a listener cancel and share taps
     * only skip the dismiss notification.
     */
    public PlayBillDissLicster mPlayBillDismissListener;

    public PlaybillView(Context context) {
        super(context);
        initView(context);
    }

    public PlaybillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlaybillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors, so every instance inflates the same layout and gets a
     * Weibo API object.
     */
    private void initView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout to this FrameLayout, so the returned
        // view is this view and the lookups search its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.okay_playbill_report, this);
        mPlaybillView = (ImageView) view.findViewById(R.id.iv_playbill);
        mLlSharebord = (LinearLayout) view.findViewById(R.id.ll_sharebord);
        mTvShare = (TextView) view.findViewById(R.id.tv_share);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mTvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        // The empty listener makes the share board clickable, so taps on it are consumed rather
        // than passing through to views behind it.
        mLlSharebord.setOnClickListener(v -> {
        });
        // If the package lookup fails, applicationInfo stays null and registration is skipped.
        // wbApi is still created, so the Weibo branch can call isWBAppInstalled without a null
        // check.
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        /*微博*/
        wbApi = WBAPIFactory.createWBAPI(context);
        if (applicationInfo != null) {
            // The key and secret come from the application's manifest meta-data entries, not from
            // this class.
            String SINA_APP_KEY = applicationInfo.metaData.getString("SINA_APP_KEY");
            String SINA_APP_SECRET = applicationInfo.metaData.getString("SINA_APP_SECRET");
            wbApi.registerApp(mContext, new AuthInfo(mContext, SINA_APP_KEY, SINA_APP_SECRET, SCOPE));
        }
    }

    /**
     * 初始化数据
     *
     * @param playbillBitmap
     * @param talkId
     */
    public void init(Bitmap playbillBitmap,int talkId) {
        // A null bitmap leaves the layout's image in place but is still handed to every share
        // path. Only saveImageToPhotos guards against null.
        if (null != playbillBitmap) {
            mPlaybillView.setImageBitmap(playbillBitmap);
        }

        // List order is display order. The third argument is the platform code the click handler
        // switches on; for example the "QQ空间" item carries 4 and takes the shared 3/4 branch.
        List<ShareItemEntity> mShareItemEntityList = new ArrayList<ShareItemEntity>();
        ShareItemEntity itemEntity = new ShareItemEntity("朋友圈", com.lorvavik.jx.libmiddle.R.drawable.ic_friend, 2);
        mShareItemEntityList.add(itemEntity);
        itemEntity = new ShareItemEntity("微信好友", com.lorvavik.jx.libmiddle.R.drawable.ic_chat, 1);
        mShareItemEntityList.add(itemEntity);
        itemEntity = new ShareItemEntity("QQ", com.lorvavik.jx.libmiddle.R.drawable.ic_qq, 3);
        mShareItemEntityList.add(itemEntity);
        itemEntity = new ShareItemEntity("QQ空间", com.lorvavik.jx.libmiddle.R.drawable.ic_qqzone, 4);
        mShareItemEntityList.add(itemEntity);
        itemEntity = new ShareItemEntity("新浪微博", com.lorvavik.jx.libmiddle.R.drawable.ic_sina, 5);
        mShareItemEntityList.add(itemEntity);
        itemEntity = new ShareItemEntity("保存本地", com.lorvavik.jx.libmiddle.R.drawable.ic_save, 6);
        mShareItemEntityList.add(itemEntity);
        showPopWindow(mShareItemEntityList, playbillBitmap, talkId);
    }

    /**
     * Assigned in initView before init can run, and used by the Weibo branch and sendMultiMessage.
     */
    IWBAPI wbApi;

    /**
     * Binds the cancel button and the adapter, then closes the shared loading dialog. Calling init
     * again replaces both bindings with ones that capture the new bitmap and talk id.
     */
    private void showPopWindow(List<ShareItemEntity> shareItemEntityList, Bitmap bitmap, int talkId) {
        // Cancel does not change visibility itself. The host's listener must hide the view, and
        // isDismiss depends on that.
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayBillDismissListener != null) {
                    mPlayBillDismissListener.onPlayBillDismiss();
                }
            }
        });

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        CommonRecyclerViewAdapter<ShareItemEntity> mGridItemViewAdapter = new CommonRecyclerViewAdapter<ShareItemEntity>(mContext, shareItemEntityList, com.lorvavik.jx.libmiddle.R.layout.playbill_share_board_item) {
            @Override
            protected void convert(RecyclerViewHolder holder, ShareItemEntity shareItemEntity, int position) {
                // 设置分享项的图标和名字
                holder.setImageResource(com.lorvavik.jx.libmiddle.R.id.img, shareItemEntity.getImg());
                holder.setText(com.lorvavik.jx.libmiddle.R.id.tv_name, shareItemEntity.getName());
                TextView textView = holder.getConvertView().findViewById(com.lorvavik.jx.libmiddle.R.id.tv_name);
                // Non-student roles recolour each label with the skin colour named by the skin_c4
                // string resource. Student roles keep the layout's colour.
                boolean isStu = SkinContext.isRoleStudent().invoke();
                if (!isStu) {
                    textView.setTextColor(SkinResource.INSTANCE.getColor(getResources().getString(com.lorvavik.jx.libmiddle.R.string.skin_c4)));
                }

                // The listener is attached on each bind and captures the item plus the bitmap and
                // talkId from the init call.
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (shareItemEntity.getPlatform()) {
                            case 1:
                            case 2:
                                // The install check comes first, so a missing app only shows a
                                // toast. The view is neither dismissed nor reported.
                                if (!AppUtil.isWeixinAvilible(LibMiddleApplicationLogic.getInstance().getApp())) {
                                    ToastUtils.show(mContext.getApplicationContext().getResources().getString(com.lorvavik.jx.libmiddle.R.string.no_wx));
                                    return;
                                }
                                if (null != mPlayBillDismissListener) {
                                    mPlayBillDismissListener.onPlayBillDismiss();
                                }
                                //上报口信分享
                                if(talkId !=0 ){
                                    OkayLetterReport.INSTANCE.reportShare(talkId,shareItemEntity.getPlatform());
                                }
                                // Codes 1 and 2 are passed through unchanged, so the helper
                                // decides the share target. The call runs on the main thread.
                                OkayWXApi.getInstance().shareImage(shareItemEntity.getPlatform(), bitmap);
                                break;
                            case 3:
                            case 4:
                                final boolean isQQAppInstalled = OkayQQApi.getInstance().isQQAppInstalled(mContext.getApplicationContext());
                                if (!isQQAppInstalled) {
                                    ToastUtils.show(mContext.getApplicationContext().getResources().getString(com.lorvavik.jx.libmiddle.R.string.no_qq));
                                    return;
                                }
                                if (null != mPlayBillDismissListener) {
                                    mPlayBillDismissListener.onPlayBillDismiss();
                                }
                                //上报口信分享
                                if(talkId !=0 ){
                                    OkayLetterReport.INSTANCE.reportShare(talkId,shareItemEntity.getPlatform());
                                }
                                // Write and then read permission are requested in sequence, and
                                // the share runs only after both are granted. Dismissal and
                                // reporting already happened above, so a refusal still leaves the
                                // share reported and the host notified.
                                OkayPermission.INSTANCE.requestPermission((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, new OkayPermissionResult() {
                                    @Override
                                    public void onGranted() {
                                        // 权限申请通过
                                        OkayPermission.INSTANCE.requestPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, new OkayPermissionResult() {
                                            @Override
                                            public void onGranted() {
                                                // 权限申请通过
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Runs on a new thread, so the helper's work on the
                                                        // bitmap happens off the main thread.
                                                        OkayQQApi.getInstance().shareImage(shareItemEntity.getPlatform(), bitmap, mContext);
                                                    }
                                                }).start();
                                            }

                                            @Override
                                            public void onRefused() {
                                                // 权限申请拒绝
                                                ToastUtils.toastNoneStoragePermission();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onRefused() {
                                        // 权限申请拒绝
                                        ToastUtils.toastNoneStoragePermission();
                                    }
                                });
                                break;
                            case 5:
                                if (!wbApi.isWBAppInstalled()) {
                                    ToastUtils.show(mContext.getApplicationContext().getString(com.lorvavik.jx.libmiddle.R.string.no_sina));
                                    return;
                                }
                                if (null != mPlayBillDismissListener) {
                                    mPlayBillDismissListener.onPlayBillDismiss();
                                }
                                if(talkId !=0 ){
                                    OkayLetterReport.INSTANCE.reportShare(talkId,shareItemEntity.getPlatform());
                                }
                                // Unlike the QQ branch, this requests no storage permission; the
                                // bitmap is sent directly in the message.
                                sendMultiMessage(bitmap);
                                break;
                            case 6:
                                // Saving neither notifies the dismiss listener nor reports the
                                // talk id, and asks only for write permission.
                                OkayPermission.INSTANCE.requestPermission((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, new OkayPermissionResult() {
                                    @Override
                                    public void onGranted() {
                                        // 权限申请通过
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Writing the file off the main thread is why
                                                // saveImageToPhotos posts its toast back through a
                                                // view.
                                                saveImageToPhotos(mContext, bitmap);
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void onRefused() {
                                        // 权限申请拒绝
                                        ToastUtils.toastNoneStoragePermission();
                                    }
                                });
                                break;

                            // Codes outside 1 to 6 are ignored silently.
                            default:
                                break;
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(mGridItemViewAdapter);
        OkayLoadingDialog.getInstance().dismiss();
    }


    /**
     * 创建并分享微博图片消息
     */
    final void sendMultiMessage(Bitmap bitmap) {
        // The message carries only an image object and no text.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        ImageObject mediaObject = creatImageObject(bitmap);
        weiboMessage.imageObject = mediaObject;

        // getContext() returns the same context stored in mContext, so the same Activity
        // precondition holds here.
        wbApi.shareMessage((Activity) getContext(), weiboMessage, false);
    }

    /**
     * 创建图片消息对象
     */

    public ImageObject creatImageObject(Bitmap bitmap) {
        ImageObject mImageObject = new ImageObject();
        // The bitmap goes into the image object via setImageData; this method does not scale or
        // compress it.
        mImageObject.setImageData(bitmap);
        return mImageObject;
    }


    /**
     * 保存位图到本地
     *
     * @param context
     * @param bitmap
     */
    @SuppressLint("WrongThread")
    final void saveImageToPhotos(Context context, Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        // mkdir creates only this one level, directly under the external storage root.
        File appDir = new File(Environment.getExternalStorageDirectory(), "okay");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds, so a timestamp of 1234 gives "1234.jpg".
        // Two saves in the same millisecond would use the same file name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            // If opening or writing fails, the stack trace is printed and execution continues to
            // the media-store insert.
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            // The file name doubles as the image title, with no description. If the file is
            // missing, FileNotFoundException ends the method before the toast.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // 提示已保存
        mPlaybillView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("已存入相册");
            }
        }, 0);

    }


    /**
     * 设置dissmiss回调
     *
     * @param mPlayBillDismissListener
     */
    public void setOnPlayBillClickLicster(PlayBillDissLicster mPlayBillDismissListener) {
        // Replaces any earlier listener. Passing null turns off all dismiss notifications.
        this.mPlayBillDismissListener = mPlayBillDismissListener;
    }

    public interface PlayBillDissLicster {
        void onPlayBillDismiss();
    }

    /**
     * True only when the visibility is GONE. This class never changes its own visibility, so the
     * result depends on the host's listener.
     */
    public boolean isDismiss() {
        return getVisibility() == GONE;
    }


    /**
     * Reuses the cancel path. performClick returns true once showPopWindow has attached the cancel
     * listener; before init it returns false and nothing is notified.
     */
    public boolean dismiss() {
        return mTvCancle.performClick();
    }

}
