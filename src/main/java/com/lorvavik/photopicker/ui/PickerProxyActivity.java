/*
 * Acts as an invisible go-between that starts either the camera or the image grid, depending on
 * the "cate" extra, and then hands the outcome to the static hooks on PickerPhotoPicker. Before
 * either launch it checks storage permission, and camera permission too for photos. Apps targeting
 * below API 23 use app-op checks; newer ones request the permissions at runtime. The isTakePic
 * flag, kept across recreation, decides whether later activity and permission results follow the
 * camera path or the gallery path. A taken photo becomes a single PickerImageItem that may be
 * moved, cropped or compressed before it is delivered through imageState.
 */
package com.lorvavik.photopicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.lorvavik.photopicker.PickerImagePicker;
import com.lorvavik.photopicker.PickerPhotoPicker;
import com.lorvavik.photopicker.R;
import com.lorvavik.photopicker.ThemePicker;
import com.lorvavik.photopicker.bean.PickerImageItem;
import com.lorvavik.photopicker.config.PickerConfigs;
import com.lorvavik.photopicker.loader.PickerGlidePickerImageLoader;
import com.lorvavik.photopicker.util.AppUtil;
import com.lorvavik.photopicker.util.PickerCheckCamera;
import com.lorvavik.photopicker.util.PickerCompressPicUtil;
import com.lorvavik.photopicker.util.PickerFileUtil;
import com.lorvavik.photopicker.util.PickerUtils;
import com.lorvavik.photopicker.view.PickerCropImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 使用pickercore选择图片时需要启动的Activity
 */
public class PickerProxyActivity extends PickerImageBaseActivity {
    /**
     * Shared singleton picker configured in initImagePicker. It holds the camera's output file and
     * the selected-images list that takePicBack and handleTakePic read.
     */
    private PickerImagePicker pickerImagePicker;
    /**
     * Set by takePhoto and openGallery before any launch, so results that arrive later in
     * onActivityResult and onRequestPermissionsResult are routed to the matching path.
     */
    private boolean isTakePic = false;//true:当前为拍照，false:当前为打开相册
    /**
     * Shown while compression runs and dismissed in the compression listener's onEnd.
     */
    private PickerCompressDialog pickerCompressDialog;
    public static final String TAG = "PickerPic";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_proxy_main);
        setTranslucentStatus(true);
        Intent intent = getIntent();
        // A missing extra yields -1. Only 4001 (camera) and 4002 (gallery) launch anything; any
        // other value leaves the activity open with nothing started.
        int cate = intent.getIntExtra("cate", -1);
        // Must run before the launch calls, because takePic uses pickerImagePicker and MOBIEL_CATE
        // picks which toast strings are shown.
        initImagePicker();
        if (savedInstanceState != null) {
            // 重建时不再重新启动拍照或相册，只恢复结果的处理方式
            isTakePic = savedInstanceState.getBoolean("isTakePic", false);
        } else if (cate == 4002) {
            openGallery(this);
            Log.d(TAG,"打开相册... onCreate....");
        } else if (cate == 4001) {
            Log.d(TAG,"开始拍照... onCreate....");
            takePhoto(this);
        }
        // Created after the launch calls, but it is only used in takePicBack, which runs later
        // from an activity result.
        pickerCompressDialog = new PickerCompressDialog(this);
    }

    private void initImagePicker() {
        // 初始化的是设备的种类，它决定了toast显示的内容
        PickerConfigs.MOBIEL_CATE = PickerUtils.getDevicesCate(this) ? 1 : 0;
        pickerImagePicker = PickerImagePicker.getInstance();
        pickerImagePicker.setPickerImageLoader(new PickerGlidePickerImageLoader());   //设置图片加载器
        pickerImagePicker.setShowCamera(false);                      //不显示拍照按钮
        pickerImagePicker.setCrop(false);                           //不裁剪
        pickerImagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        pickerImagePicker.setSelectLimit(PickerConfigs.MAX_IMG_COUNT);              //选中数量限制
        pickerImagePicker.setStyle(PickerCropImageView.Style.RECTANGLE);                  //裁剪框的形状
        pickerImagePicker.setFocusWidth(800);                        //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        pickerImagePicker.setFocusHeight(800);                       //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        pickerImagePicker.setOutPutX(1000);                          //保存文件的宽度。单位像素
        pickerImagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
        // 主题透传
        ThemePicker.initColor(PickerConfigs.themeCate);
        //OKAY_EPAD 2.1/2.2 不存储图片到本地
        if (Build.DISPLAY.startsWith("OKAY_EPAD_2.1") || Build.DISPLAY.startsWith("OKAY_EPAD_2.2")) {
            // With storing off, takePicBack skips the gallery notification and moves the photo
            // into the compression directory.
            PickerPhotoPicker.setIsStore(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery path passes every result, whatever its request code, to getImageItems and
        // then finishes.
        if (isTakePic) {
            onTakePicActivityResult(requestCode, resultCode, data);
        } else {
            // 从相册返回时，把结果交给PickerPhotoPicker处理
            PickerPhotoPicker.getImageItems(requestCode, resultCode, data);
            // 最后把自己给销毁掉
            finish();
        }
    }

    /**
     * 启动拍照
     * @param activity
     */
    private void takePhoto(Activity activity) {
        // Set before takePic so that a permission request issued inside it is answered on the
        // camera path.
        isTakePic = true;
        try {
            takePic();
        } catch (Exception e) {
            Log.e("TakePhoto", "未能找到相机activity!");
        }
    }
    /**
     * 打开相册
     * @param activity
     */
    private void openGallery(Activity activity) {
        isTakePic = false;
        // 判断应用的targetSdkVersion
        if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            // 应用的targetSdkVersion < 23
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker
                    .PERMISSION_DENIED_APP_OP) {
                // 没有权限
                if (PickerConfigs.MOBIEL_CATE == 0) {
                    showToast(getString(R.string.no_storage_okay, AppUtil.getAppName(this)));
                } else {
                    showToast(getString(R.string.no_storage_pad));
                }
                finish();
            } else { // 有权限
                // Request code 30001. The grid's result comes back through onActivityResult with
                // isTakePic false.
                activity.startActivityForResult(new Intent(activity,
                        PickerImageGridActivity.class), 30001);
            }
        } else { // 应用的targetSdkVersion >= 23
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request code 1. If granted, onRequestPermissionsResult opens the grid because
                // isTakePic is false.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else { // 有权限
                activity.startActivityForResult(new Intent(activity, PickerImageGridActivity.class), 30001);
            }
        }
    }

    /**
     * 拍照
     */
    private void takePic() {
        // 判断应用的targetSdkVersion
        if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            // 应用的targetSdkVersion < 23
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker
                    .PERMISSION_DENIED_APP_OP) {
                // 没有权限
                if (PickerConfigs.MOBIEL_CATE == 0) {
                    showToast(getString(R.string.no_storage_okay, AppUtil.getAppName(this)));
                } else {
                    showToast(getString(R.string.no_storage_pad));
                }
                finish();
                return;
            }
            // Camera permission is checked only after the storage check has passed.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PermissionChecker
                    .PERMISSION_DENIED_APP_OP) {
                // 没有权限
                if (PickerConfigs.MOBIEL_CATE == 0) {
                    showToast(getString(R.string.no_camera_okay));
                } else {
                    showToast(getString(R.string.no_camera_pad));
                }
                // The listener is told that taking a photo ended even though no photo was taken,
                // so the caller can tidy up.
                if (PickerPhotoPicker.iTakePhotoListenner != null) {
                    PickerPhotoPicker.iTakePhotoListenner.afterTakePhoto();
                    Log.i("swift", "执行拍照后afterTakePhoto方法");
                }
                finish();
            } else if (PickerConfigs.MOBIEL_CATE == 1 || PickerCheckCamera.isCameraCanUse()) {
                // pad直接拍照；其他设备需检测到相机才拍照
                pickerImagePicker.takePicture(this, 1001);
            } else { // 有相机权限，但是却检测不到相机，那么给提示即可
                if (PickerConfigs.MOBIEL_CATE == 0) {
                    showToast(getString(R.string.no_camera_okay));
                } else {
                    showToast(getString(R.string.no_camera_pad));
                }
                finish();
            }
        } else {
            // 应用的targetSdkVersion >= 23
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Storage is asked for first, with code 1. After it is granted,
                // onRequestPermissionsResult asks for the camera with code 2, so the two dialogs
                // appear one after the other.
                ActivityCompat.requestPermissions(PickerProxyActivity.this, new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
            if (!checkPermission(Manifest.permission.CAMERA)) {
                // Code 2 is handled in onRequestPermissionsResult, which takes the picture on
                // grant.
                ActivityCompat.requestPermissions(PickerProxyActivity.this, new String[]{Manifest.permission
                        .CAMERA}, 2);
            } else {
                pickerImagePicker.takePicture(this, 1001);
            }
        }
    }

    /**
     * 拍照后的处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onTakePicActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1001 counts as a photo. Any other code or result is
        // treated like the user pressing x or back, as is a result that comes after the process was
        // restarted, when the photo's file is no longer known.
        if (resultCode == RESULT_OK && requestCode == 1001 && pickerImagePicker.getTakeImageFile() != null) { // 拍照
            takePicBack();
        } else {
            // 假如点击x/返回键，图片集合是0张
            if (PickerPhotoPicker.iTakePhotoListenner != null) {
                PickerPhotoPicker.iTakePhotoListenner.afterTakePhoto();
                Log.i("swift", "执行拍照后afterTakePhoto方法");
            }
            // On cancel, imageState gets cancelTakePhoto instead of a list of images.
            if (PickerPhotoPicker.imageState != null) {
                PickerPhotoPicker.imageState.cancelTakePhoto();
            }
            Log.d("noPic", "点击了x,没有拍照");
            // 注意：点击x/回退键时退出整个Activity
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG,"proxyActivity... onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, which reads this flag instead of launching again.
        outState.putBoolean("isTakePic", isTakePic);
    }
    /**
     * 拍照返回后：如果支持裁剪的话先裁剪，否则（按需压缩后）把拍照的结果返回给应用
     */
    private void takePicBack() {
        // Only when storing is on is the new photo announced to the system gallery.
        if(PickerPhotoPicker.getIsStore()) {
            // 发送广播通知图片增加了
            PickerImagePicker.galleryAddPic(this, pickerImagePicker.getTakeImageFile());
        }
        // getTakeImageFile is non-null here because onTakePicActivityResult checks it before
        // calling.
        String picPath = pickerImagePicker.getTakeImageFile().getAbsolutePath();
        File file = new File(picPath);
        String fileName = PickerFileUtil.getFileName(picPath);
        if (!PickerPhotoPicker.getIsStore()) {
            // 不存储时，把图片移到压缩目录
            String comPath = PickerCompressPicUtil.getCompressFilePath(this);
            File comFile = new File(comPath);
            if (PickerFileUtil.moveFile(file, comFile)) {
                Log.i("swift", "移动文件成功");
                // Logs whether the file still exists at its old path after the move.
                Log.i("swift",new File(picPath).exists()+"存在么??");
                picPath = new File(comPath,fileName).getAbsolutePath();
            } else {
                Log.e("swift", "移动文件失败!!");
            }
        }
        PickerImageItem imageItem = new PickerImageItem();
        imageItem.path = picPath;
        imageItem.name = PickerFileUtil.getFileName(picPath);
        // inJustDecodeBounds reads only the image header, giving width and height without
        // allocating pixels. If decoding fails, both are reported as -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageItem.path, options);
        imageItem.width = options.outWidth;
        imageItem.height = options.outHeight;
        // 把当前结果给设置进去
        pickerImagePicker.clearSelectedImages();
        pickerImagePicker.addSelectedImageItem(0, imageItem, true);
        // initImagePicker turns cropping off, so this branch runs only if the shared picker's crop
        // setting is changed after that.
        if (pickerImagePicker.isCrop()) {
            startActivityForResult(new Intent(PickerProxyActivity.this, PickerImageCropActivity.class),
                    1002);
        } else {
            if (PickerConfigs.isCompress) {// 裁剪了就不用压缩了
                // 压缩图片
                //弹出压缩对话框，在这里要等压缩结束要在接收返回图片
                if (pickerCompressDialog != null) {
                    pickerCompressDialog.show();
                }
                // Compression completes through the listener, so handleTakePic and finish wait for
                // onEnd and the activity stays open until then.
                PickerCompressPicUtil.startCompress(this, pickerImagePicker.getSelectedImages(), new PickerCompressPicUtil.CompressListener() {

                    @Override
                    public void onStart() {
                        Log.e(TAG,"compress ...  , onStart");
                    }

                    @Override
                    public void onEnd() {
                        //取消弹出压缩对话框
                        if (pickerCompressDialog != null) {
                            pickerCompressDialog.dismiss();
                        }
                        // Delivered before finish so imageState receives the compressed list while
                        // this activity is still alive.
                        handleTakePic();// 这里之后，再执行finish()
                        finish();
                        Log.e(TAG,"compress...,     onEnd");
                    }
                });
            } else {// 不压缩时直接返回结果
                // 注意：这样的话就把拍照后的图片给传递过去了
                handleTakePic();
                // 最后把自己给销毁了
                finish();
            }
        }


        // Runs as soon as the branch above is chosen; with compression on, that is before onEnd
        // delivers the images.
        if (PickerPhotoPicker.iTakePhotoListenner != null) {
            PickerPhotoPicker.iTakePhotoListenner.afterTakePhoto();
            Log.i("swift", "执行拍照后afterTakePhoto方法");
        }
    }

    /**
     * 将拍照的最终图片集合给返回出去
     */
    private void handleTakePic() {
        if (pickerImagePicker != null) {
            ArrayList<PickerImageItem> selectedImages = pickerImagePicker.getSelectedImages();
            // A null list returns without calling imageState, so the caller receives no result at
            // all.
            if (null == selectedImages) {
                return;
            }
            // 处理图片
            for (int i = 0; i < selectedImages.size(); i++) {
                // Items with a null or empty path are dropped before the list is delivered.
                if (TextUtils.isEmpty(selectedImages.get(i).path)) { // 路径为空
                    selectedImages.remove(i);
                }

            }
            if (PickerPhotoPicker.imageState != null) {
                PickerPhotoPicker.imageState.getImages(selectedImages);
            }
        }
    }

    /**
     * Shared by both permission-denied paths of the camera flow. It gives the same listener and
     * imageState notifications as the cancel branch of onTakePicActivityResult.
     */
    private void notifyTakePhotoEnded() {
        if (PickerPhotoPicker.iTakePhotoListenner != null) {
            PickerPhotoPicker.iTakePhotoListenner.afterTakePhoto();
        }
        if (PickerPhotoPicker.imageState != null) {
            PickerPhotoPicker.imageState.cancelTakePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage request made by both openGallery and takePic, so isTakePic decides
        // whether to continue to the camera or the grid.
        if (requestCode == 1) {
            // An empty grantResults array, as happens when the request is interrupted, is treated
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 权限已申请
                if (isTakePic) {
                    if (!checkPermission(Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(PickerProxyActivity.this, new String[]{Manifest.permission
                                .CAMERA}, 2);
                    } else {
                        pickerImagePicker.takePicture(this, 1001);
                    }
                } else {
                    startActivityForResult(new Intent(this, PickerImageGridActivity.class),
                            30001);
                }
            } else {
                // 拒绝授权
                if (PickerConfigs.MOBIEL_CATE == 0) {
                    showToast(getString(R.string.no_storage_okay, AppUtil.getAppName(this)));
                } else {
                    showToast(getString(R.string.no_storage_pad));
                }
                // Only the camera flow notifies the listener and imageState; a denied gallery
                // request just finishes.
                if (isTakePic) {
                    notifyTakePhotoEnded();
                }
                finish();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 权限已申请
                pickerImagePicker.takePicture(this, 1001);
            } else {
                // 拒绝授权
                if (PickerConfigs.MOBIEL_CATE == 0) {
                    showToast(getString(R.string.no_camera_okay));
                } else {
                    showToast(getString(R.string.no_camera_pad));
                }
                notifyTakePhotoEnded();
                finish();
            }
        }

    }
}
