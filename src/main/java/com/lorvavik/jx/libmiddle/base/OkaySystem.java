/*
 * Keeps app-wide state in one lazily created singleton, mostly as string entries in the ACache
 * named "system", with in-memory copies of the phone number, server time and version codes.
 * Setters write through to that cache, and getters read it back, parsing booleans and ints and
 * falling back to defaults when an entry is absent. A few flags, such as join-group and the
 * new-message markers, live in the phone-named user cache instead, so they need setLoginPhone to
 * have run first. It also holds two in-memory flag maps and a list of token-invalid listeners that
 * handleTokenInvalid notifies in order.
 */
package com.lorvavik.jx.libmiddle.base;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.hyphenate.helpdesk.easeui.app.ILogoutHelper;
import com.hyphenate.helpdesk.easeui.app.KeFuManager;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.UserLoginHelper;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.cache.ACache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存系统的状态设置
 */
public class OkaySystem {
	
	public static final String 		SYSTEM_CACHE 	= "system";
	public final static String 		OKAY_VERSION_CODE = "okay_version_code";
	public final static String 	USER_PHONE = "user_phone";					//记住当前登录用户的手机号码
	private final static String     USER_ACCOUNT = "user_account";
	private final static String		IGNORE_NEWVERSIONCODE = "okay_newversioncode";		//最新版本号
	private final static String		IGNORE_VERSIONCODE = "okay_versioncode";			//当前版本号
	public final static String      IGNOER_IS_GUIDE_SHOW = "okay_is_guide_show";
	public final static String      IGNOER_IS_GUIDE_SERVICE_SHOW = "okay_is_guide_service_show";
	private final static String      IGNOER_IS_FIRST = "okay_is_first";
	private final static String      IGNORE_DATAREPORTING = "okay_data_reporting";
	private final static String      IGNORE_ISLOGIN = "islogin";
	private final static String      SERVER_TIME = "server_time";
	public final static String      SP_KEY_PROJECT_MODE_CONFIG = "okay_project_mode_config";
	private static OkaySystem mInstance = null;
	private String 					mPhone 		= null;
	private String					mServerTime 	= null;
	/**
	 * Held only in memory; setLoginRole does not persist it, so it is "0" again in a new process.
	 */
	private String role = "0";
	/**
	 * Flag maps exposed raw through getDynamicMap and getEduJudgeMap for callers to fill; cleanMap
	 * empties both.
	 */
	private Map<String, Boolean> mDynamicMap = new HashMap<>();
	private Map<String, Boolean> mEduJudgeMap = new HashMap<>();
	/**
	 * Stays -1 until set or read from the cache; the version getters return it when the cache
	 * entry is missing or empty.
	 */
	private int							mVc 		= -1;
	private int							mNewVc 		= -1;


	public static OkaySystem getInstance() {
		if (mInstance == null) {
			mInstance = new OkaySystem();
		}
		return mInstance;
	}
	
	/**
	 * 设置当前登录用户手机号
	 * @param phone 						手机号
	 * @return 								单例
	 */
	public OkaySystem setLoginPhone(String phone) {

		// The phone is kept in memory and also written to the system cache, and
		// OkayCacheManager.getUserCache names the per-user cache after it.
		mPhone = phone;
		OkayCacheManager.getSystemCache().put(USER_PHONE, phone);
		return mInstance;
        
	}

	/**
	 * 获取当前登录用户手机号
	 * @return								当前登录用户手机号
	 */
	public String getLoginPhone() {
		
        // A null or empty in-memory value triggers a reload from the system cache, which can still
        // yield null when nothing was ever saved.
        if (mPhone == null || mPhone.length() == 0) {
        	 mPhone =  OkayCacheManager.getSystemCache().getAsString(USER_PHONE);
        }
		
		return mPhone;
        
	}

	/**
	 * 放置是否展示的指示
	 * @param showfirst
	 * @return
	 */
	public OkaySystem setIsGuideShow(boolean showfirst){
		OkayCacheManager.getSystemCache().put(IGNOER_IS_GUIDE_SHOW, String.valueOf(showfirst));
		return mInstance;
	}

	/**
	 * 放置是否是第一次的判断
	 * @param is_show
	 * @return
	 */
	public OkaySystem setIsFirst(boolean is_show){
		OkayCacheManager.getSystemCache().put(IGNOER_IS_FIRST, String.valueOf(is_show));
		return mInstance;
	}

	/**
	 * Defaults to true when nothing is stored; otherwise Boolean.valueOf yields true only for
	 * "true" ignoring case, so "false" or any other text gives false.
	 */
	public boolean getIsFirst(){
		boolean isFirst = true;
		String is_show = OkayCacheManager.getSystemCache().getAsString(IGNOER_IS_FIRST);
		if (is_show != null && is_show.length() > 0){
			isFirst = Boolean.valueOf(is_show);
		}
		return isFirst;
	}

	/**
	 * 放置用户账号
	 * @param account 用户账号
	 * @return
	 */
	public OkaySystem setUserAccount(String account){
		OkayCacheManager.getSystemCache().put(USER_ACCOUNT, account);
		return mInstance;
	}

	/**
	 * 获取用户账号
	 * @return 用户账号
	 */
	public String getUserAccount(){
		return OkayCacheManager.getSystemCache().getAsString(USER_ACCOUNT);
	}

	/**
	 * 获取当前是否展示
	 * @return
	 */
	public boolean getIsGuideShow(){
		boolean isShow = true;
		String is_show = OkayCacheManager.getSystemCache().getAsString(IGNOER_IS_GUIDE_SHOW);
		if (is_show != null && is_show.length() > 0){
			isShow = Boolean.valueOf(is_show);
		}
		return isShow;
	}

	/**
	 * 获取当前角色
	 * @return
	 */
	public String getLoginRole(){
	return role;
	}

	/**
	 * 设置角色
	 */
	public void setLoginRole(String loginRole){
		role=loginRole;
	}

	/**
	 * 判断是否未绑定
	 * @return
	 */
	public boolean getIsUnBind(){
		// Role "0" with at least one child counts as bound regardless of the bind flag; otherwise
		// only "3" or "0" means unbound, and any other value, including null, means bound.
		String isBind = OkayUser.getInstance().getIsBind();
		int childSize = OkayUser.getInstance().getChilds().size();
		if(OkayUser.getInstance().getUser().getRole().equals("0") && childSize >0){
			//绑定
			return false;
		}
		return "3".equals(isBind) || "0".equals(isBind);
	}

	public Boolean hasBindChild(){
		// Three-way result: null when logged out or when the role is "1", otherwise whether the
		// bind flag equals "1".
		if(OkayUser.getInstance().isLogin()) {
			//绑定
			if ("1".equals(OkayUser.getInstance().getRole()))
				return null;
			return "1".equals(OkayUser.getInstance().getIsBind());
		}
		return null;
	}

	/**
	 * 设置服务器时间
	 * @param serverTime 服务器时间
	 * @return
	 */
	public OkaySystem setServerTime(String serverTime){
		mServerTime = serverTime;
		OkayCacheManager.getSystemCache().put(SERVER_TIME, serverTime);
		return mInstance;
	}

	/**
	 * 获取服务器时间
	 * @return 服务器时间
	 */
	public String getServerTime(){
		// Same lazy reload as getLoginPhone: an empty or null value is refetched from the system
		// cache.
		if (mServerTime == null || mServerTime.length() == 0) {
			mServerTime =  OkayCacheManager.getSystemCache().getAsString(SERVER_TIME);
		}
		return mServerTime;
	}

	/**
     * 设置当前版本号
	 * @param vc							当前版本号
     */
	public void setVersionCode(int vc) {
		mVc = vc;
		OkayCacheManager.getSystemCache().put(IGNORE_VERSIONCODE, ""+vc);
	}

	/**
	 * 设置当前登录信息
	 * @param isLogin
	 */
	public void setLogin(int isLogin) {
		OkayCacheManager.getSystemCache().put(IGNORE_ISLOGIN, ""+isLogin);
	}

	/**
	 * 得到当前登录信息
	 * @return
	 */
	public int getIsLogin() {
		// Returns -1 when no login state was ever stored; a stored value that is not an integer
		// makes Integer.valueOf throw NumberFormatException.
		int isLogin = -1;
		String login = OkayCacheManager.getSystemCache().getAsString(IGNORE_ISLOGIN);
		if (login == null) {
			return isLogin;
		}
		return Integer.valueOf(login);
	}
	
	/**
     * 得到当前版本号
     * @return							当前版本号
     */
	public int getVersionCode() {
		// The cache is read on every call and overrides mVc; for example, after setVersionCode(12)
		// it returns 12 even in a new process, and -1 if nothing was ever stored.
		String versionCode =  OkayCacheManager.getSystemCache().getAsString(IGNORE_VERSIONCODE);
		if (versionCode != null && versionCode.length() > 0) {
			mVc = Integer.valueOf(versionCode);
		}
		return mVc;
	}

	/**
	 * 是否允许上传数据
	 * -1 表示没有初始化
	 * 1 表示允许
	 * 0 表示不允许
	 * @param dataReporting
	 */
	public void setDataReporting(int dataReporting) {
		OkayCacheManager.getSystemCache().put(IGNORE_DATAREPORTING, ""+dataReporting);
	}

	/**
	 * 是否允许上传数据
	 * -1 表示没有初始化
	 * 1 表示允许
	 * 0 表示不允许
	 * @return
	 */
	public int getDataReporting() {
		// An absent entry maps to -1, the documented not-initialised state; a stored value comes
		// back as the same int given to setDataReporting.
		String dataReporting =  OkayCacheManager.getSystemCache().getAsString(IGNORE_DATAREPORTING);
		if (dataReporting == null) {
			return -1;
		}
		return Integer.valueOf(dataReporting);
	}

	/**
     * 设置当前APP最新版本号
	 * @param vc						最新版本号
     */
	public void setNewVersionCode(int vc) {
		mNewVc = vc;
		OkayCacheManager.getSystemCache().put(IGNORE_NEWVERSIONCODE, ""+vc);
	}
	
	/**
     * 得到当前APP最新版本号
     * @return							最新版本号
     */
	public int getNewVersionCode() {
		
		String newversionCode =  OkayCacheManager.getSystemCache().getAsString(IGNORE_NEWVERSIONCODE);
		if (newversionCode != null && newversionCode.length() > 0) {
			mNewVc = Integer.valueOf(newversionCode);
		}
		return mNewVc;
	}

	public void clearDynamicMap(){
		mDynamicMap.clear();
	}

	public void clearEduJudgeMap(){
		mEduJudgeMap.clear();
	}
	
	public Map getDynamicMap(){
		return mDynamicMap;
	}

	public Map getEduJudgeMap(){
		return mEduJudgeMap;
	}

	/**
	 * Any exception while reading or parsing, including malformed JSON, is swallowed and yields
	 * null.
	 */
	public static UserInfo getUserInfo(String key){
		try{
			ACache cahce = OkayCacheManager.getUserCache(key);
			String userinfo = cahce.getAsString("user_info");
			return JSON.parseObject(userinfo, UserInfo.class);
		}catch (Exception e){
			return null;
		}

	}

	public static void clearUserToken(){
		// Reads from the phone-named user cache, so a login phone must already be saved; the
		// parsed user gets an empty token and is handed to OkayUser.setUser, while the cached JSON
		// is only read here.
		ACache cahce = OkayCacheManager.getUserCache();
		String userinfo = cahce.getAsString("user_info");
		UserInfo user = JSON.parseObject(userinfo, UserInfo.class);
		user.token="";
		OkayUser.getInstance().setUser(user);
	}

	public static void cleanMap(){
		getInstance().clearDynamicMap();
		getInstance().clearEduJudgeMap();
	}

	public static void exitEM(){
		// All three logout callbacks are empty, so the outcome of the logout is not observed.
		KeFuManager.INSTANCE.logout(new ILogoutHelper() {
			@Override
			public void onError(int code, @org.jetbrains.annotations.NotNull String error) {

			}

			@Override
			public void onProgress(int progress, @org.jetbrains.annotations.NotNull String status) {

			}

			@Override
			public void onSuccess() {

			}
		});

	}

	public static void gotoGuide() {
		// The top activity is captured before popAllActivity so it can still serve as the context
		// for routing to login; with no activity, nothing happens.
		Activity topActivity = AppManager.getAppManager().getLastActivity();
		if (topActivity != null) {
			AppManager.getAppManager().popAllActivity();
			UserLoginHelper.routeToLogin(topActivity);
		}
	}

	public static void setIsJoinGrop(boolean flag) {
		String rb = "false";
		if (flag) {
			rb = "true";
		}
		// Stored as the text "true" or "false" in the phone-named user cache.
		OkayCacheManager.getUserCache().put("IS_JOIN_GROUP", rb);
	}

	public static boolean getIsJoinGrop() {
		return false;
	}


	/**
	 * 获取专家端我的-圈子新消息
	 */
	public boolean isHaveServiceNewMessage() {
		// True only when the stored text parses to 1; a missing entry gives false, and a
		// non-numeric one throws NumberFormatException.
		String value = OkayCacheManager.getUserCache().getAsString("cache_specialist_new_msg_circle");
		return value != null && Integer.valueOf(value) == 1;
	}

	/**
	 * 获取专家端我的-订单新消息
	 */
	public boolean isHaveOrderNewMessage() {
		String value = OkayCacheManager.getUserCache().getAsString("cache_specialist_new_msg_order");
		return value != null && Integer.valueOf(value) == 1;
	}

	public boolean isHaveMineNewMessage() {
		// Order messages are checked first, and the circle check runs only if that one is false.
		return isHaveOrderNewMessage() || isHaveServiceNewMessage();
	}

	/**
	 * TokenInvalid Listener
	 */
	public interface TokenInvalidListener {
		void onTokenInvalid();
	}

	private ArrayList<TokenInvalidListener> tokenInvalidListeners = new ArrayList<>();

	public void addTokenInvalidListener(TokenInvalidListener listener) {
		// Null and already registered listeners, compared by equals, are ignored, so each listener
		// is notified at most once per handleTokenInvalid.
		if (listener == null) {
			return;
		}
		if (tokenInvalidListeners.contains(listener)) return;
		tokenInvalidListeners.add(listener);
	}

	public void handleTokenInvalid() {
		// Listeners run in registration order on the caller's thread; adding or removing a
		// listener from inside a callback would make this iterator throw
		// ConcurrentModificationException.
		for (TokenInvalidListener listener : tokenInvalidListeners) {
			listener.onTokenInvalid();
		}
	}

	/**
	 * Empties the whole listener list rather than removing one particular listener.
	 */
	public void unRegisterTokenInvalidListener() {
		if (tokenInvalidListeners != null) {
			// 遍历副本，避免边遍历边删除
			for (TokenInvalidListener listener : new ArrayList<>(tokenInvalidListeners)) {
				if (listener != null) {
					tokenInvalidListeners.remove(listener);
				}
			}
		}
	}
}
