/*
 * Binds one discover-feed entry to a card showing an expert's name, tag, selling points, latest
 * talk, subscription badge, circular avatar and a wide cover image. The base view inflates the
 * layout named by getLayoutId, and findViews must have looked up every child before init is given
 * a bean. init fills the texts and then starts two Glide loads. The avatar goes straight into its
 * ImageView. The cover is loaded as a Bitmap and set as the view's background, and the faceTarget
 * field makes sure only the newest request is applied.
 */
package com.lorvavik.jx.module.parent.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.lorvavik.jx.core.utils.BitmapUtil;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.utils.ComomUtils;
import com.lorvavik.jx.libmiddle.common.utils.DipPixUtil;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.module.parent.discover.model.entity.DiscoversBean;
import com.lorvavik.jx.module.parent.discover.model.entity.Talk;
import com.lorvavik.jx.module.parent.discover.model.entity.Topic;

public class OkItemView extends OkQBaseView
{
	private final String TAG = OkItemView.class.getSimpleName();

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
	private TextView subscibe;
	/**
	 * Replaced on each doFaceImg call. The anonymous target inside compares itself against this
	 * field before it applies anything.
	 */
	private SimpleTarget<Bitmap> faceTarget;

	public OkItemView(Context context) {
		super(context);
	}

	public OkItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OkItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return com.lorvavik.jx.module.parent.R.layout.okay_discoveritem_layout;
	}

	@Override
	protected void findViews() {
		avater = (ImageView) findViewById(R.id.iv_avatar);
		line = findViewById(R.id.view_line);
		// The divider colour is set once, when the children are looked up, not on every bind.
		line.setBackgroundColor(mContext.getResources().getColor(R.color.common_style_light));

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

	@Override
	public void init(DiscoversBean discoversBean) {
		discoversBean.getColorMark();
		Topic topic = discoversBean.getTopic();
		name.setText(topic.getExpertName());//专家名字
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
		// The badge shows for "1". It hides for "2", or when no user is logged in. An empty, null
		// or any other value leaves the badge as the previous bind set it, which matters when the
		// view is reused.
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
		// This cast needs iv_bg to be a child of a RelativeLayout in the layout file; otherwise it
		// throws ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
		// The cover width is the screen width minus 30dp, and the height is half of that. On a
		// 1080px-wide screen at density 3, this gives 1080 - 90 = 990 by 495 pixels.
		int screenWidth = ComomUtils.getScreenWidth(mContext) - DipPixUtil.dip2px(mContext, 30);
		int screenHeight = screenWidth/2;
		params.width = screenWidth;
		params.height = screenHeight;
		iv_bg.setLayoutParams(params);

		doFaceImg(iv_bg,faceImg);
	}

	private void doFaceImg(final ImageView view , String imageurl){
		// If the load fails, the request shows the default discover picture instead.
		RequestBuilder<Bitmap> error = Glide.with(mContext).asBitmap().load(imageurl).error(R.drawable.discover_default_picture);
		faceTarget = new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
				final Drawable drawable = BitmapUtil.BitmapToDrawable(bitmap,mContext.getResources());
				final SimpleTarget<Bitmap> self = this;
				// Posted to the view so the background is set on its UI queue. Only the latest
				// request may set the cover, so an older load that finishes last is ignored.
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
	 * Asks for a 40dp square thumbnail by appending a query to png, jpg or jpeg addresses (case
	 * ignored). At density 3 this appends "?imageMogr2/thumbnail/120x120>". Any other address,
	 * including null or empty, becomes an empty url. The request goes through the application
	 * context, so it is not bound to this view's context.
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

		Glide.with(ParentApplicationLogic.getInstance().getApplication())
				.load(url)
				.placeholder(R.drawable.setting_default_head)
				.transform(new GlideCircleTransform())
				.into(view);
	}

	@Override
	public void notifyDataChanged() {

	}

}
