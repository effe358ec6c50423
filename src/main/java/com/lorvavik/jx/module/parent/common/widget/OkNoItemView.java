/*
 * Binds a discover-feed entry made of a banner carousel above an optional expert card. init
 * collects the banner image urls into the pictures list and hands them to the carousel, with this
 * view as the click listener. It also stores the bean, then fills the expert card from the topic,
 * or hides the card when there is no topic. Tapping a banner reads the stored bean again, builds a
 * thumbnail share url and a title-bar flag, and opens the banner's link through
 * DispenseActivityUtil from the last tracked activity. Carousel autoplay follows window
 * attachment: it starts on attach and stops on detach.
 */
package com.lorvavik.jx.module.parent.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.utils.BitmapUtil;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.common.utils.ComomUtils;
import com.lorvavik.jx.libmiddle.common.utils.DipPixUtil;
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.jx.libmiddle.common.widget.MyScorllView.GlideImageLoader;
import com.lorvavik.jx.libmiddle.common.widget.MyScorllView.MyScorllViewPager;
import com.lorvavik.jx.libmiddle.common.widget.MyScorllView.OnMyScorllViewPagerOnClick;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.module.parent.discover.model.entity.Banner;
import com.lorvavik.jx.module.parent.discover.model.entity.DiscoversBean;
import com.lorvavik.jx.module.parent.discover.model.entity.Talk;
import com.lorvavik.jx.module.parent.discover.model.entity.Topic;

import java.util.ArrayList;
import java.util.List;

public class OkNoItemView extends OkQBaseView implements OnMyScorllViewPagerOnClick
{
	private final String TAG = OkNoItemView.class.getSimpleName();

	private ImageView avater;
	private View line;
	private TextView name;
	private TextView profession;
	private ImageView iv_bg;
	private TextView majorSell;
	private TextView secSell;
	private TextView updatetime;
	private TextView title;
	private TextView longtime;
	private RelativeLayout reitemview;
	private TextView subscibe;
	private MyScorllViewPager viewPager;
	/**
	 * Set only by init, and only after the banner list is found to be non-null. Banner taps read
	 * it back to find the tapped banner.
	 */
	private DiscoversBean discoversData;
	/**
	 * Holds the banner image urls. It is created in findViews and cleared at the start of each
	 * init, so it must exist before init runs.
	 */
	private List pictures;
	/**
	 * Both fields are rewritten on each banner tap and passed to the advert launch.
	 */
	Banner.BannerExtend extend;
	boolean hidetitlebar = false;
	/**
	 * Points at the newest cover request. A finished load applies its bitmap only while it is
	 * still the object held here.
	 */
	private SimpleTarget<Bitmap> faceTarget;
	public OkNoItemView(Context context) {
		super(context);
	}

	public OkNoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OkNoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return com.lorvavik.jx.module.parent.R.layout.okay_discovernoitem_layout;
	}

	@Override
	protected void findViews() {
		pictures = new ArrayList();
		viewPager = (MyScorllViewPager) findViewById(R.id.vp_dis);
		line = findViewById(R.id.view_line);
		line.setBackgroundColor(mContext.getResources().getColor(R.color.common_style_light));
		reitemview = (RelativeLayout) findViewById(R.id.re_itemid);
		avater = (ImageView) findViewById(R.id.iv_avatar);
		name = (TextView) findViewById(R.id.tv_name);
		profession = (TextView) findViewById(R.id.tv_profession);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		majorSell = (TextView) findViewById(R.id.tv_majorsell);
		secSell = (TextView) findViewById(R.id.tv_secsell);
		updatetime = (TextView) findViewById(R.id.tv_updatetime);
		title = (TextView) findViewById(R.id.tv_title);
		longtime = (TextView) findViewById(R.id.tv_longtime);
		subscibe = (TextView)findViewById(R.id.iv_subscibe);
	}

	/**
	 * Autoplay runs only while the view is attached. The null check covers an attach that happens
	 * before findViews has looked up the carousel.
	 */
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (viewPager != null){
			viewPager.startAutoPlay();
		}
	}



	@Override
	public void init(final DiscoversBean discoversBean) {
		// The list is cleared even when the bean turns out to have no banner list, which returns
		// right after.
		pictures.clear();
		List<Banner> vpList = discoversBean.getVpList();
		if (vpList == null){
			return;
		}
		this.discoversData = discoversBean;
		for (Banner banner : vpList) {
			pictures.add(banner.getImgurl());
		}

		if (pictures.size()>=0) {
			// The carousel receives the url list, a Glide-based image loader and this view as its
			// tap callback, then starts.
			viewPager.setImages(pictures).setImageLoader(new GlideImageLoader())
					.setOnMyScorllViewPagerClickListener(this)
					.startViewPager();
		}
		Topic topic = discoversBean.getTopic();
		// A null topic hides the whole expert card and skips its texts and image loads.
		if (topic == null){
			reitemview.setVisibility(View.GONE);
			return;
		}
		reitemview.setVisibility(View.VISIBLE);
		name.setText(topic.getExpertName());
		profession.setText(topic.getExpertMark());
		majorSell.setText(topic.getTitle());
		secSell.setText(topic.getBuyPoint());

		Talk talk = topic.getTalk();
		if(talk != null) {
			longtime.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			String short_hint = mContext.getResources().getString(R.string.expert_hint);
			longtime.setText(short_hint + talk.getTalkAudioTime());
			title.setText(talk.getTalkTitle());
			updatetime.setText(talk.getTalkTimeDesc());
		}else{
			longtime.setVisibility(View.INVISIBLE);
			title.setVisibility(View.INVISIBLE);
		}
		//订阅和未订阅
		String subscribed = topic.getIsSubscribed();
		// The badge shows for "1". It hides for "2", or when logged out. An empty, null or unknown
		// value keeps whatever visibility a reused view already had.
		if (OkayUser.getInstance().isLogin()){
			if ("".equals(subscribed) || (subscribed == null)){

			}else{
				if ("1".equals(subscribed)){
					subscibe.setVisibility(View.VISIBLE);
				}else if ("2".equals(subscribed)){
					subscibe.setVisibility(View.GONE);
				}
			}
		}else{
			subscibe.setVisibility(View.GONE);
		}

		//专家头像
		String expercimg = topic.getExpertImg();
		doExpertImg(avater,expercimg);
		String faceImg = topic.getFaceImg();
		ViewGroup.LayoutParams layoutParams = iv_bg.getLayoutParams();
		// The cast requires iv_bg to sit in a RelativeLayout in this layout file.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
		// The width is the screen width less 30dp, and the height is half of it. On a 720px screen
		// at density 2, this gives 720 - 60 = 660 by 330 pixels.
		int screenWidth = ComomUtils.getScreenWidth(mContext) - DipPixUtil.dip2px(mContext, 30);
		int screenHeight = screenWidth/2;
		params.width = screenWidth;
		params.height = screenHeight;
		iv_bg.setLayoutParams(params);

		doFaceImg(iv_bg,faceImg);
	}

	private void doFaceImg(final ImageView view , String imageurl){
		// If the load fails, the request shows the default discover picture.
		RequestBuilder<Bitmap> error = Glide.with(mContext).asBitmap().load(imageurl).error(R.drawable.discover_default_picture);
		faceTarget = new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
				final Drawable drawable = BitmapUtil.BitmapToDrawable(bitmap,mContext.getResources());
				final SimpleTarget<Bitmap> self = this;
				view.post(new Runnable() {
					@Override
					public void run() {
						if (self == faceTarget) {
							view.setBackground(drawable);
						}
					}
				});
			}
		};
		error.into(faceTarget);
	}

	/**
	 * Builds the same 40dp thumbnail url as handleShareUrl, then loads it through the application
	 * context into the avatar with a circle transform. Addresses that are not png, jpg or jpeg
	 * become an empty url.
	 */
	private void doExpertImg(ImageView view , String imgurl){
		int imgwidth= DipPixUtil.dip2px(mContext, 40.0f);
		int imgheight= DipPixUtil.dip2px(mContext, 40.0f);
		String url= "";
		if (imgurl!=null&&imgurl.length() > 0
				&&(imgurl.toLowerCase().endsWith("png")||imgurl.toLowerCase().endsWith("jpg")||imgurl.toLowerCase().endsWith("jpeg"))	)
		{
			url=imgurl+"?imageMogr2/thumbnail/"+ Integer.toString(imgwidth)+"x"+Integer.toString(imgheight)+">";
		}

		String backurl = url;
		Glide.with(ParentApplicationLogic.getInstance().getApplication())
				.load(backurl)
				.placeholder(R.drawable.setting_default_head)
				.transform(new GlideCircleTransform())
				.into(view);
	}

	@Override
	public void notifyDataChanged() {

	}


	/**
	 * 处理图片Url
	 */
	public  String handleShareUrl(String shareUrl)
	{
		// A null or empty input becomes "" first. The result is therefore "" both for empty input
		// and for addresses not ending in png, jpg or jpeg; for example, "a.gif" returns "". At
		// density 2, "a.PNG" returns "a.PNG?imageMogr2/thumbnail/80x80>".
		String url= "";
		if(TextUtils.isEmpty(shareUrl))
		{
			shareUrl="";
		}
		int imgwidth=DipPixUtil.dip2px(mContext, 40.0f);
		int imgheight=DipPixUtil.dip2px(mContext, 40.0f);
		if (shareUrl!=null&&shareUrl.length() > 0
				&&(shareUrl.toLowerCase().endsWith("png")||shareUrl.toLowerCase().endsWith("jpg")||shareUrl.toLowerCase().endsWith("jpeg"))	)
		{
			url=shareUrl+"?imageMogr2/thumbnail/"+ Integer.toString(imgwidth)+"x"+Integer.toString(imgheight)+">";
		}
		return url;
	}

	@Override
	public void OnMyScorllViewPager(int position) {
		// These empty-string defaults mean a tap that arrives before any bean is stored still
		// launches, with empty values.
		String skipurl = "";
		String title = "";
		String desc = "";
		String imgurl = "";
		hidetitlebar = false;

		if (discoversData != null){
			// Reads the banner list again from the stored bean, so the position must still be
			// inside that list. A bean whose list is null is not stored, so the previous list
			// stays in use.
			Banner banner = discoversData.getVpList().get(position);
			skipurl = banner.getSkipurl();
			title = banner.getTitle();
			String image_Url = banner.getImgurl();
			imgurl = handleShareUrl(image_Url);
			desc = banner.getDesc();
			if (title == null){
				title = "";
			}

			extend = banner.getExtend();
			if (extend != null){
				// hidetitlebar is reset on each tap, so only the tapped banner's flag hides the
				// title bar.
				boolean c = extend.toString().length() > 0;
				if (c){
					if ("1".equals(extend.hidetitlebar)){
						hidetitlebar = true;
					}
				}
			}
		}

		// Only a non-empty link passes through the fast-double-click guard. An empty or null link
		// reaches goAdvert with no guard.
		if ("".equals(skipurl) || (skipurl == null)){

		}else{
			if (CommonUtils.isFastDoubleClick()){
				return;
			}
		}

		// The advert opens from the most recent activity that AppManager tracks, not from this
		// view's context.
		Activity activity = AppManager.getAppManager().getLastActivity();
		DispenseActivityUtil.goAdvert(activity, skipurl, title,imgurl,desc,true,hidetitlebar);
	}

	/**
	 * Pairs with onAttachedToWindow, so the carousel stops advancing once the view leaves the
	 * window.
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (viewPager != null){
			viewPager.stopAutoPlay();
		}
	}
}
