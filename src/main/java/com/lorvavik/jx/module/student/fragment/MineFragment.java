/*
 * Builds the student "mine" tab with an account header and entries for feedback, account, phone
 * support, scanning and settings. The inflated root view is cached, so later onCreateView calls
 * reuse it instead of inflating again. Actions that need a logged-in user store their request code
 * in mType and open login with this fragment as the callback; loginok then refreshes the assistant
 * list and resumes the stored action. Each onResume or radio change rechecks the login state, and
 * AppBus events refresh the header logo while the view exists.
 */
package com.lorvavik.jx.module.student.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.utils.UrlDomainUtil;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.entity.OkayIMUserResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.request.OkayReqJsonWebObject;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil;
import com.lorvavik.jx.libmiddle.common.utils.StringUtils;
import com.lorvavik.jx.libmiddle.common.utils.serializable.SerializableMap;
import com.lorvavik.jx.libmiddle.common.widget.OkayMineBtn;
import com.lorvavik.jx.libmiddle.common.widget.OkayTitleBar;
import com.lorvavik.jx.libmiddle.common.widget.scrollview.ObservableScrollView;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.eventdata.BusEventFriendData;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.flutter.boost.BoostFlutterRoute;
import com.lorvavik.jx.libmiddle.login.LoginCallback;
import com.lorvavik.jx.libmiddle.login.LoginController;
import com.lorvavik.jx.libmiddle.scan.v2.OkayScanActivity;
import com.lorvavik.jx.module.student.R;
import com.lorvavik.jx.module.student.widget.StudentHeaderView;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, LoginCallback {
	/**
	 * Request codes stored in mType to name the action waiting for login; REQUEST_CODE_DEAFALUT
	 * (-1) means none.
	 */
	private static final int REQUEST_CODE_STUDENT = 0;
	private static final int REQUEST_CODE_ASSITANT = 1;
	private static final int REQUEST_CODE_CS = 2;
	private static final int REQUEST_CODE_SCAN = 3;
	private static final int REQUEST_CODE_ORDERS = 4;
	private static final int REQUEST_CODE_PARENT_LISTEN = 5;
	private static final int REQUEST_CODE_CHILD_CLASS = 6;
	private static final int REQUEST_CODE_SHOP = 7;
	private static final int REQUEST_CODE_DEAFALUT = -1;


	private OnListFragmentInteractionListener mListener;

	private StudentHeaderView headerView;

	private OkayMineBtn mine_kefu;
	private OkayMineBtn mine_kefu_telephone;
	private OkayMineBtn mine_study_tip;
	private OkayMineBtn mine_mysetting;
	private OkayMineBtn mine_orders;
	private OkayMineBtn mine_study_complete;
	private boolean isExpire;
	private String TAG = getClass().getSimpleName();

	private Context mContext = null;

	/**
	 * Pending action for loginok. It is set just before opening login and reset to -1 after each
	 * successful login.
	 */
	private int mType = -1;

	private int myTicket;

	/**
	 * Kept across view destruction so onCreateView can return the same view instead of inflating
	 * again.
	 */
	private View mRootView = null;
	private int vipRole = 0;

	public MineFragment() {
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		AppBus.getInstance().register(this);
		// A view can have only one parent, so the cached root is detached from its old container
		// before being returned again.
		if (null != mRootView) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (null != parent) {
				parent.removeView(mRootView);
			}
		} else {
			if (null == mContext) {
				// Filled lazily because onCreateView may run before onActivityCreated has set it.
				mContext = getActivity();
			}
			mRootView = inflater.inflate(R.layout.fragment_mine_market_new_student, container, false);
			init(mRootView);
		}
		return mRootView;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppBus.getInstance().unregister(this);
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		if (null == mContext) {
			mContext = getActivity();
		}
	}


	private OkayTitleBar titleBar;


	private ObservableScrollView scMine;

	@TargetApi(23)
	private void init(View v) {

		titleBar = v.findViewById(R.id.layout_titlebar);
		titleBar.setLeftBtnVisible(View.GONE);

		headerView = (StudentHeaderView) v.findViewById(R.id.cv_box);

		// Shows "_" when there is no child id; otherwise the account label followed by the id,
		// such as label plus "123".
		if (StringUtils.isEmpty(OkayUser.getInstance().getChildId())) {
			headerView.setTvAccout("_");
		} else {
			headerView.setTvAccout(mContext.getResources().getString(R.string.okay_account) + "" + OkayUser.getInstance().getChildId());
		}

		//意见反馈
		mine_study_tip = (OkayMineBtn) v.findViewById(R.id.mine_stu_tip);
		mine_study_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BoostFlutterRoute.INSTANCE.launchFeedBack();
			}
		});

		//我的账户
		mine_study_complete = (OkayMineBtn) v.findViewById(R.id.mine_stu_account);
		mine_study_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DispenseActivityUtil.goChildStudyedActivity((Activity) mContext);
			}
		});

		mine_kefu_telephone = (OkayMineBtn) v.findViewById(R.id.mine_kefu_telephone);
		mine_kefu_telephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.callPhone(getActivity(), "tel:" + "5550100000");
			}
		});
		//扫码
		v.findViewById(R.id.mine_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user goes straight to the scanner. Otherwise REQUEST_CODE_SCAN is
				// stored so that loginok opens it once login succeeds.
				if (OkayUser.getInstance().isLogin()) {
					OkayScanActivity.Companion.launch(getActivity());
				} else {
					mType = REQUEST_CODE_SCAN;
					LoginController.goLoginActivity((Activity) mContext, MineFragment.this);
				}
			}
		});
		scMine = v.findViewById(R.id.sc_my_fragment);


		//设置
		mine_mysetting = (OkayMineBtn) v.findViewById(R.id.mine_setting);
		mine_mysetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OkRouter.getInstance().build("/libmiddle/mine/myactivity").navigation(mContext);
			}
		});

	}

	private void initLoginState() {
		// The header is refreshed only when a user is logged in and user info exists; logged in
		// without info does nothing.
		if (OkayUser.getInstance().isLogin()) {
			UserInfo userInfo = OkayUser.getInstance().getUserInfo();
			if (userInfo == null) {
				return;
			}
			handleHeaderViewByRole();
			updateNewMessageView();
		} else {
			// When logged out, a logout event with the default code is posted on the bus.
			AppBus.getInstance().post(new BusEventFriendData(BusEventFriendData.MSG_LOGIN_OUT, null, REQUEST_CODE_DEAFALUT));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initLoginState();
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the listener reference so the fragment does not hold its host after detaching.
		mListener = null;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		initLoginState();
	}


	public interface OnListFragmentInteractionListener {
		void onListFragmentInteraction();
	}

	@Override
	public void loginok(String from) {
		// The assistant list is refreshed on every successful login, before the pending action is
		// resumed.
		getMyfriendScan();
		switch (mType) {
			case REQUEST_CODE_ASSITANT: {
				OkRouter.getInstance().build("/parents/mine/mainactivity").navigation(getActivity());
				break;
			}
			case REQUEST_CODE_CS: {
				OkRouter.getInstance().build("/libmiddle/mine/assistantactivity").navigation(getActivity());
				break;
			}
			case REQUEST_CODE_SCAN:
				OkayScanActivity.Companion.launch(getActivity());
				break;
			case REQUEST_CODE_ORDERS: {
				jumpWebActivity(Urls.getOkayOrders(), REQUEST_CODE_ORDERS, mContext.getResources().getString(R.string.mine_parent_order_text));
			}
			break;
			default:
				break;
		}
		// Resetting here stops a later unrelated login from repeating the same action. Example:
		// tapping scan while logged out sets 3, loginok launches the scanner, and mType returns to
		// -1.
		mType = REQUEST_CODE_DEAFALUT;
	}


	@Override
	public void loginerror() {

	}

	public void updateNewCircleMessageView() {
		updateOrdersPointHint();

	}

	private void updateOrdersPointHint() {
	}

	public void updateNewMessageView() {
	}


	/**
	 * Fetches the assistant list and stores it on OkayUser with two permission bits derived per
	 * entry: bit 0 from isShieldMsg and bit 1 from isShieldCircle.
	 */
	public void getMyfriendScan() {
		AccountManager.getInstance().getMyfriend(new HttpCallListener() {
			@Override
			public void onSuccess(Object object) {
				OkayIMUserResponse mOkayUserResponse = (OkayIMUserResponse) object;
				// A null response or a non-zero ecode leaves the stored list untouched.
				if (null == mOkayUserResponse) {
					return;
				}
				if (mOkayUserResponse.meta.ecode == 0) {
					// The stored list is cleared first and set again only when assistants is
					// non-empty, so an empty list leaves it null.
					OkayUser.getInstance().setMyfriend(null);
					if (mOkayUserResponse.data.assistants.size() > 0) {
						for (int i = 0; i < mOkayUserResponse.data.assistants.size(); i++) {
							// Example: permission 6 with isShieldMsg 1 becomes 6|1 = 7; then
							// isShieldCircle 0 gives 7 & 0xfd = 5. The masks 0xfe and 0xfd also
							// clear every bit above the low byte.
							if (mOkayUserResponse.data.assistants.get(i).isShieldMsg == 1) {
								mOkayUserResponse.data.assistants.get(i).permission |= 1;
							} else {
								mOkayUserResponse.data.assistants.get(i).permission &= 0xfe;
							}
							if (mOkayUserResponse.data.assistants.get(i).isShieldCircle == 1) {
								mOkayUserResponse.data.assistants.get(i).permission |= 2;
							} else {
								mOkayUserResponse.data.assistants.get(i).permission &= 0xfd;
							}
						}
						OkayUser.getInstance().setMyfriend(mOkayUserResponse.data.assistants);
					}
				}
			}

			@Override
			public void onFailure(Object object) {
			}
		});
	}

	public void jumpWebActivity(String url, int type, String title) {
		// A logged-in user opens the web screen directly. Otherwise the type is stored, and
		// loginok reopens the page for REQUEST_CODE_ORDERS.
		if (OkayUser.getInstance().isLogin()) {
			SerializableMap myMap = new SerializableMap();

			Map<String, Object> map = new HashMap<>();
			map.put("title", title);
			map.put("share_title", "");


            // Only URLs on a selected domain receive the serialized request object under "data";
            // other URLs get title, empty share_title and url only.
            boolean isAppointDomain = UrlDomainUtil.isSelectDomainName(url);
            if (isAppointDomain) {
                OkayReqJsonWebObject requestJson = new OkayReqJsonWebObject();
                String json = JSON.toJSONString(requestJson);
                map.put("data", json);
            }
            map.put("url",url);
			myMap.setMap(map);
			Bundle bundle = new Bundle();
			// The web screen receives the map wrapped in a SerializableMap under the key "MAP".
			bundle.putSerializable("MAP", myMap);
			OkRouter.getInstance().build("/libmiddle/webactivity").with(bundle).navigation((Activity) mContext);
		} else {
			mType = type;
			LoginController.goLoginActivity((Activity) mContext, this);
		}

	}


	public void handleHeaderViewByRole() {
		headerView.updateView(mContext);
	}


	@Subscribe
	public void setContent(BusEventMineData busEventMineData) {
		// Only events of type 0 refresh the header logo; other types are ignored.
		if (busEventMineData.type == 0)
			headerView.updageLogoIcon();
	}


}
