/*
 * Overlay drawn above a player that shows one of three panels (buffering, error or mobile-network
 * prompt) or hides itself entirely, chosen by the integer passed to setState. Every constructor
 * runs init, which inflates the layout into this view, caches the child views and applies the
 * current orientation to the logo. The two button setters wrap the caller's listener, so a tap
 * first switches the overlay to the buffering panel and then forwards the click. The host is
 * expected to call configureChanged on configuration changes so the logo follows the orientation.
 */
package com.lorvavik.mediaplayersdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvavik.mediaplayersdk.R;

public class OkPlayerStateView extends RelativeLayout {

    private LinearLayout mBufferLayout;

    private LinearLayout mErrorlayout;

    private LinearLayout mMobileNetworkLayout;

    private Button mRefreshBtn;

    private Button mMobileNetworkBtn;

    private String mMobileNetworkSize;

    private ImageView mLogo;

    /**
     * Codes accepted by setState. DEFAULT, BUFFERING_END and RENDERING_START hide the whole view.
     * BUFFERING_START, ERROR and MOBILE_NETWORK each show exactly one panel.
     */
    public interface State {
        int DEFAULT = 0;          // 默认

        int BUFFERING_START = 1;  // 开始缓冲

        int BUFFERING_END = 2;    // 缓冲结束

        int RENDERING_START = 3;  // 开始渲染

        int ERROR = 4;            // 异常

        int MOBILE_NETWORK = 5;   // 移动网络
    }


    public OkPlayerStateView(Context context) {
        super(context);
        init(context);
    }

    public OkPlayerStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OkPlayerStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children here, so every findViewById
     * lookup must come after the inflate call. The closing configureChanged call applies the
     * starting orientation.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.v_ok_player_state_view, this);
        mBufferLayout = (LinearLayout) findViewById(R.id.buffer_layout);
        mErrorlayout = (LinearLayout) findViewById(R.id.error_layout);
        mMobileNetworkLayout = (LinearLayout) findViewById(R.id.mobile_network_layout);
        mRefreshBtn = (Button) findViewById(R.id.refresh_button);
        mMobileNetworkBtn = (Button) findViewById(R.id.mobile_network_btn);
        mLogo = (ImageView) findViewById(R.id.logo);
        configureChanged(context.getResources().getConfiguration());
    }

    /**
     * Visible states set all three panels explicitly so only one shows at a time. Hiding states
     * leave the panels untouched because the whole view becomes GONE. A value outside 0 to 5
     * matches no branch and changes nothing. For example, setState(4) makes the view VISIBLE with
     * only the error layout showing.
     */
    public void setState(int state) {
        if (State.DEFAULT == state) {
            this.setVisibility(GONE);
        } else if (State.BUFFERING_START == state) {
            this.setVisibility(VISIBLE);
            mBufferLayout.setVisibility(VISIBLE);
            mErrorlayout.setVisibility(GONE);
            mMobileNetworkLayout.setVisibility(GONE);
        } else if (State.BUFFERING_END == state) {
            this.setVisibility(GONE);
        } else if (State.RENDERING_START == state) {
            this.setVisibility(GONE);
        } else if (State.ERROR == state) {
            this.setVisibility(VISIBLE);
            mBufferLayout.setVisibility(GONE);
            mErrorlayout.setVisibility(VISIBLE);
            mMobileNetworkLayout.setVisibility(GONE);
        } else if (State.MOBILE_NETWORK == state) {
            this.setVisibility(VISIBLE);
            mBufferLayout.setVisibility(GONE);
            mErrorlayout.setVisibility(GONE);
            mMobileNetworkLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Each call replaces the button's listener, so only the latest one is kept. The switch to
     * buffering runs before the caller's callback, so a callback that sets another state, such as
     * ERROR, overrides it.
     */
    public void setRefreshBtnClickListener(final OnClickListener listener) {
        mRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(State.BUFFERING_START);
                listener.onClick(v);
            }
        });
    }

    public void setMobileNetworkBtnClickListener(final OnClickListener listener) {
        mMobileNetworkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(State.BUFFERING_START);
                listener.onClick(v);
            }
        });
    }

    /**
     * The size string is substituted into the player_mobile_network_size format resource to build
     * the button label.
     */
    public void setMobileNetworkSize(String size) {
        mMobileNetworkSize = size;
        mMobileNetworkBtn.setText(getResources().getString(R.string.player_mobile_network_size, mMobileNetworkSize));
    }

    /**
     * Portrait hides the logo. Any other orientation value, landscape or undefined, shows it.
     */
    public void configureChanged(Configuration config) {
        if (mLogo != null) {
            mLogo.setVisibility(Configuration.ORIENTATION_PORTRAIT == config.orientation ? GONE : VISIBLE);
        }
    }



}
