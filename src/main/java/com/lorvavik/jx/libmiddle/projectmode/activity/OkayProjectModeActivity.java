/*
 * Runs a settings screen that switches the app between four preset server environments or a set of
 * hand-entered URLs. Each change flows the same way: a ConfigInfo is built, saveToFile serializes
 * it to JSON and persists it through ConfigUtils, and resetUserCustomConfig echoes it into the
 * edit fields and re-points logging and uploads at its URLs. The field selectedOption records the
 * active preset; doSave updates it, and the click handler and reset read it. Views must be bound
 * by findViews before any other method runs.
 */
package com.lorvavik.jx.libmiddle.projectmode.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.base.BaseApplication;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.jx.core.upload.UploadManager;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.projectmode.bean.ConfigInfo;
import com.lorvavik.jx.libmiddle.projectmode.config.ConfigUtils;
import com.lorvavik.jx.libmiddle.projectmode.config.UrlsConfig;

/**
 * Reached by the router path below, so it is opened through the router rather than by a direct
 * class reference.
 */
@Router(path = "/libmiddle/config/projectmode")
public class OkayProjectModeActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "OkayProjectModeActivity";

    private LinearLayout mLLUserCustom;
    private ImageView mIVBack;
    private Button mBtnSave;
    private Button mBtnReset;
    private ImageView iv_dev;
    private TextView tv_dev;
    private ImageView iv_docker;
    private TextView tv_docker;
    private ImageView iv_qa_hotfix;
    private TextView tv_qa_hotfix;
    private ImageView iv_docker_yace;
    private TextView tv_docker_yace;

    private EditText et_user_custom_base_url;
    private EditText et_user_custom_shop_url;
    private EditText et_user_custom_order_base_url;
    private EditText et_user_custom_report_base_url;
    private EditText et_user_custom_upload_base_url;

    private TextView mTVConfigResult;

    /**
     * Starts empty, so no preset click is treated as already selected until init or doSave sets a
     * value.
     */
    private String selectedOption = "";

    /**
     * findViews must run before setListener and init, because both dereference the bound view
     * fields and would hit null otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_mode);
        findViews();
        setListener();
        init();
    }

    /**
     * Loads the persisted selection, passing the OPEN_LOG flag from the application config to
     * ConfigUtils. When the stored option is valid, the panel is shown, the matching icon is
     * highlighted, and the stored config is parsed back into a ConfigInfo and applied. Otherwise
     * the panel is hidden and the fields stay blank.
     */
    private void init() {
        boolean isOpenLog = BaseApplication.getInstance().getConfig().getBoolean("OPEN_LOG");
        selectedOption = ConfigUtils.getInstance().getSelectedConfig(isOpenLog);
        if (ConfigInfo.isConfigOptionValid(selectedOption)) {
            mLLUserCustom.setVisibility(View.VISIBLE);
            refreshRadioBtnBg(selectedOption);
            // The same string is parsed and shown in the result view, so the displayed JSON
            // matches what was applied.
            String configString = ConfigUtils.getInstance().getConfig().toString();
            ConfigInfo configInfo = JSON.parseObject(configString, ConfigInfo.class);
            resetUserCustomConfig(configInfo);
            mTVConfigResult.setText(configString);
        } else {
            mLLUserCustom.setVisibility(View.GONE);
        }
    }

    /**
     * Icon and label are both wired for each preset, so tapping either one selects it; onClick
     * maps both ids to the same branch.
     */
    private void setListener() {
        mIVBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        iv_dev.setOnClickListener(this);
        iv_docker.setOnClickListener(this);
        iv_qa_hotfix.setOnClickListener(this);
        iv_docker_yace.setOnClickListener(this);

        tv_dev.setOnClickListener(this);
        tv_docker.setOnClickListener(this);
        tv_qa_hotfix.setOnClickListener(this);
        tv_docker_yace.setOnClickListener(this);
    }


    private void findViews() {
        mLLUserCustom = findViewById(R.id.ll_user_custom);
        mIVBack = findViewById(R.id.iv_config_back);
        mTVConfigResult = findViewById(R.id.tv_config_result);
        mBtnSave = findViewById(R.id.btn_user_custom_save);
        mBtnReset = findViewById(R.id.btn_user_custom_reset);
        iv_dev = findViewById(R.id.iv_dev);
        tv_dev = findViewById(R.id.tv_dev);
        iv_docker = findViewById(R.id.iv_docker);
        tv_docker = findViewById(R.id.tv_docker);
        iv_qa_hotfix = findViewById(R.id.iv_docker_hotfix);
        tv_qa_hotfix = findViewById(R.id.tv_docker_hotfix);
        iv_docker_yace = findViewById(R.id.iv_docker_yace);
        tv_docker_yace = findViewById(R.id.tv_docker_yace);

        et_user_custom_base_url = findViewById(R.id.et_user_custom_base_url);
        et_user_custom_shop_url = findViewById(R.id.et_user_custom_shop_url);
        et_user_custom_order_base_url = findViewById(R.id.et_user_custom_order_base_url);
        et_user_custom_report_base_url = findViewById(R.id.et_user_custom_report_base_url);
        et_user_custom_upload_base_url = findViewById(R.id.et_user_custom_upload_base_url);
    }


    /**
     * Marks exactly one preset icon as selected and resets the other three to normal. An empty or
     * unrecognised option matches no branch, so every background is left as it was.
     */
    private void refreshRadioBtnBg(String option) {
        if (!TextUtils.isEmpty(option)) {
            if(option.equals("dev")) {
                iv_dev.setBackgroundResource(R.drawable.register_sex_icon_select);
                iv_docker_yace.setBackgroundResource(R.drawable.register_sex_icon_normal);
                iv_qa_hotfix.setBackgroundResource(R.drawable.register_sex_icon_normal);
                iv_docker.setBackgroundResource(R.drawable.register_sex_icon_normal);
            } else if(option.equals("docker_yace")) {
                iv_docker_yace.setBackgroundResource(R.drawable.register_sex_icon_select);
                iv_qa_hotfix.setBackgroundResource(R.drawable.register_sex_icon_normal);
                iv_dev.setBackgroundResource(R.drawable.register_sex_icon_normal);
                iv_docker.setBackgroundResource(R.drawable.register_sex_icon_normal);
            } else if(option.equals("docker_hotfix")) {
                iv_qa_hotfix.setBackgroundResource(R.drawable.register_sex_icon_select);
                iv_dev.setBackgroundResource(R.drawable.register_sex_icon_normal);
                iv_docker_yace.setBackgroundResource(R.drawable.register_sex_icon_normal);
                iv_docker.setBackgroundResource(R.drawable.register_sex_icon_normal);
            } else if(option.equals("docker_dev")) {
                iv_docker.setBackgroundResource(R.drawable.register_sex_icon_select);
                iv_dev.setBackgroundResource(R.drawable.register_sex_icon_normal);
                iv_docker_yace.setBackgroundResource(R.drawable.register_sex_icon_normal);
                iv_qa_hotfix.setBackgroundResource(R.drawable.register_sex_icon_normal);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Branches are chosen by view id; ids with no branch are ignored.
        if (v.getId() == R.id.iv_config_back) {
            quit();
        } else if (v.getId() == R.id.btn_user_custom_save) {
            // 点击保存
            Toast.makeText(this, "点击了：" + v.getId(), Toast.LENGTH_SHORT).show();
            // Values are trimmed first, so a field holding only spaces counts as empty in the
            // check below.
            String baseUrl = et_user_custom_base_url.getText().toString().trim();
            String shopUrl = et_user_custom_shop_url.getText().toString().trim();
            String orderBaseUrl = et_user_custom_order_base_url.getText().toString().trim();
            String logBaseUrl = et_user_custom_report_base_url.getText().toString().trim();
            String uploadBaseUrl = et_user_custom_upload_base_url.getText().toString().trim();

            // Only the base, shop and order URLs are required; the report and upload URLs may be
            // left empty and are saved as empty strings.
            if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(shopUrl) || TextUtils.isEmpty(orderBaseUrl)) {
                ToastUtils.show(this, "您还有配置没有填写完整！！！");
                return;
            }

            // base-url 必须以 / 结尾
            baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl.concat("/");
            // order-base-url 必须以 / 结尾
            orderBaseUrl = orderBaseUrl.endsWith("/") ? orderBaseUrl : orderBaseUrl.concat("/");


            // 日志上报路径不能以 / 结尾
            logBaseUrl = logBaseUrl.endsWith("/") ? logBaseUrl.substring(0, logBaseUrl.length() - 1) : logBaseUrl;
            // 上传url不能以 / 结尾
            uploadBaseUrl = uploadBaseUrl.endsWith("/") ? uploadBaseUrl.substring(0, uploadBaseUrl.length() - 1):uploadBaseUrl;


            // The custom URLs are stored under the current selectedOption. A custom save does not
            // change the selection or the highlighted icon.
            ConfigInfo configInfo = new ConfigInfo();
            configInfo.setSelectedConfig(selectedOption);
            configInfo.setBaseUrl(baseUrl);
            configInfo.setShopUrl(shopUrl);
            configInfo.setOrderBaseUrl(orderBaseUrl);
            configInfo.setLogReportUrl(logBaseUrl);
            configInfo.setUploadBaseUrl(uploadBaseUrl);

            // Persisting comes before applying, so the stored config and the live logging and
            // upload settings end up matching.
            saveToFile(configInfo);
            resetUserCustomConfig(configInfo);
        } else if (v.getId() == R.id.btn_user_custom_reset) {
            Toast.makeText(this, "点击了重置", Toast.LENGTH_SHORT).show();
            // Reset discards hand-edited URLs by re-applying the preset for the current selection.
            doReset();
        } else if (v.getId() == R.id.iv_dev || v.getId() == R.id.tv_dev) {
            // Tapping the preset that is already active returns early, so it is neither saved
            // again nor re-applied. The same guard is repeated for each preset below.
            if (!TextUtils.isEmpty(selectedOption) && selectedOption.equals("dev")) {
                return;
            }
            Toast.makeText(this, "点击了dev环境", Toast.LENGTH_SHORT).show();
            doSave("dev");
        } else if (v.getId() == R.id.iv_docker_yace || v.getId() == R.id.tv_docker_yace) {
            if (!TextUtils.isEmpty(selectedOption) && selectedOption.equals("docker_yace")) {
                return;
            }
            Toast.makeText(this, "点击了docker_yace环境", Toast.LENGTH_SHORT).show();
            doSave("docker_yace");
        } else if (v.getId() == R.id.iv_docker_hotfix || v.getId() == R.id.tv_docker_hotfix) {
            if (!TextUtils.isEmpty(selectedOption) && selectedOption.equals("docker_hotfix")) {
                return;
            }
            Toast.makeText(this, "点击了docker_stress环境：", Toast.LENGTH_SHORT).show();
            doSave("docker_hotfix");
        } else if (v.getId() == R.id.iv_docker || v.getId() == R.id.tv_docker) {
            if (!TextUtils.isEmpty(selectedOption) && selectedOption.equals("docker_dev")) {
                return;
            }
            Toast.makeText(this, "点击了docker_dev环境：", Toast.LENGTH_SHORT).show();
            doSave("docker_dev");
        }
    }

    /**
     * If selectedOption is empty, doSave does nothing, so reset has no effect before any selection
     * exists.
     */
    private void doReset(){
        doSave(selectedOption);
    }

    /**
     * Builds a ConfigInfo from the UrlsConfig constants for the named preset, then persists and
     * applies it. Highlighting and selectedOption are updated only after that.
     */
    private void doSave(String option) {
        // An unrecognised non-empty option saves nothing and highlights nothing, but it is still
        // stored in selectedOption at the end.
        if (!TextUtils.isEmpty(option)) {
            if (option.equals("dev")) {
                ConfigInfo configInfo = new ConfigInfo();
                configInfo.setSelectedConfig("dev");

                configInfo.setBaseUrl(UrlsConfig.DEV_BASE_URL_VALUE);
                configInfo.setShopUrl(UrlsConfig.DEV_SHOP_URL);
                configInfo.setOrderBaseUrl(UrlsConfig.DEV_ORDER_BASE_URL);
                configInfo.setLogReportUrl(UrlsConfig.DEV_LOG_REPORT_BASE_URL);
                configInfo.setUploadBaseUrl(UrlsConfig.DEV_UPLOAD_BASE_URL);

                saveToFile(configInfo);
                resetUserCustomConfig(configInfo);
            } else if(option.equals("docker_yace")) {
                ConfigInfo configInfo = new ConfigInfo();
                configInfo.setSelectedConfig("docker_yace");

                configInfo.setBaseUrl(UrlsConfig.QA_DOCKER_YACE_BASE_URL_VALUE);
                configInfo.setShopUrl(UrlsConfig.QA_DOCKER_YACE_SHOP_URL);
                configInfo.setOrderBaseUrl(UrlsConfig.QA_DOCKER_YACE_ORDER_BASE_URL);
                configInfo.setLogReportUrl(UrlsConfig.QA_DOCKER_YACE_LOG_REPORT_BASE_URL);
                configInfo.setUploadBaseUrl(UrlsConfig.QA_DOCKER_YACE_UPLOAD_BASE_URL);

                saveToFile(configInfo);
                resetUserCustomConfig(configInfo);
            } else if(option.equals("docker_hotfix")) {
                ConfigInfo configInfo = new ConfigInfo();
                configInfo.setSelectedConfig("docker_hotfix");

                configInfo.setBaseUrl(UrlsConfig.QA_DOCKER_HOTFIX_BASE_URL_VALUE);
                configInfo.setShopUrl(UrlsConfig.QA_DOCKER_HOTFIX_SHOP_URL);
                configInfo.setOrderBaseUrl(UrlsConfig.QA_DOCKER_HOTFIX_ORDER_BASE_URL);
                configInfo.setLogReportUrl(UrlsConfig.QA_DOCKER_HOTFIX_LOG_REPORT_BASE_URL);
                configInfo.setUploadBaseUrl(UrlsConfig.QA_DOCKER_HOTFIX_UPLOAD_BASE_URL);

                saveToFile(configInfo);
                resetUserCustomConfig(configInfo);
            } else if(option.equals("docker_dev")) {
                ConfigInfo configInfo = new ConfigInfo();
                configInfo.setSelectedConfig("docker_dev");

                configInfo.setBaseUrl(UrlsConfig.QA_DOCKER_BASE_URL_VALUE);
                configInfo.setShopUrl(UrlsConfig.QA_DOCKER_SHOP_URL);
                configInfo.setOrderBaseUrl(UrlsConfig.QA_DOCKER_ORDER_BASE_URL);
                configInfo.setLogReportUrl(UrlsConfig.QA_DOCKER_LOG_REPORT_BASE_URL);
                configInfo.setUploadBaseUrl(UrlsConfig.QA_DOCKER_UPLOAD_BASE_URL);

                saveToFile(configInfo);
                resetUserCustomConfig(configInfo);
            }
            // These run after the save so that a later reset or repeat-click check sees the new
            // option.
            refreshRadioBtnBg(option);
            selectedOption = option;
        }
    }

    /**
     * 保存配置到文件中
     */
    private void saveToFile(ConfigInfo configInfo) {
        // A null config is ignored: nothing is written and the result view is unchanged.
        if (configInfo == null){
            return;
        }

        // Any exception from serializing or saving is only printed. The result view is then not
        // updated, so it keeps showing the last config that saved successfully.
        try {
            String configInfoString = JSON.toJSONString(configInfo);
            ConfigUtils.getInstance().saveConfig(configInfoString);
            // 显示出来
            mTVConfigResult.setText(configInfoString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a config to both the UI and the running services: the five fields are refilled,
     * logging is re-initialised, the upload base URL is set, and the panel's visibility follows
     * whether the option is valid. A null config leaves everything unchanged.
     */
    private void resetUserCustomConfig(ConfigInfo configInfo){
        if (configInfo == null){
            return;
        }

        // 回显
        et_user_custom_base_url.setText(configInfo.getBaseUrl());
        et_user_custom_shop_url.setText(configInfo.getShopUrl());
        et_user_custom_order_base_url.setText(configInfo.getOrderBaseUrl());
        et_user_custom_report_base_url.setText(configInfo.getLogReportUrl());
        et_user_custom_upload_base_url.setText(configInfo.getUploadBaseUrl());

        // 重置OkayLog
        OkayLogPrintManager.removeOkayPrintManager();
        OkayLogPrintManager.initForPro(LibMiddleApplicationLogic.getInstance().getApp(), configInfo.getLogReportUrl(), "okayplus");

        // 重置文件上传地址
        String uploadBaseUrl = configInfo.getUploadBaseUrl();
        // A null upload URL leaves the upload manager's current base URL in place. An empty string
        // is not null, so it is passed through.
        if (uploadBaseUrl != null){
            UploadManager.INSTANCE.setBaseUrl(uploadBaseUrl);
        }

        // This hides the panel again if a config carries an invalid option, which matches the
        // check init makes at startup.
        if (ConfigInfo.isConfigOptionValid(configInfo.getSelectedConfig())) {
            mLLUserCustom.setVisibility(View.VISIBLE);
        } else {
            mLLUserCustom.setVisibility(View.GONE);
        }
    }


    /**
     * Finishes only this activity; the saved config stays persisted and applied.
     */
    private void quit() {
        finish();
    }
}
