// Stand-in for the Hyphenate EaseUI kit: the chat screen of one conversation, a title bar over an empty message list (the chat server is never reached, so no message shows).
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hyphenate.easeui.EaseConstant;

public class EaseChatFragment extends Fragment {
    /** Argument keys, as the starting activity puts them. */
    private static final String ARG_CHAT_TYPE = "chatType";
    private static final String ARG_USER_ID = "userId";
    private static final String ARG_USER_AVATAR = "userAvatar";

    protected int chatType;
    protected String toChatUsername;
    protected String toAvatar;
    private TextView titleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            chatType = args.getInt(ARG_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
            toChatUsername = args.getString(ARG_USER_ID);
            toAvatar = args.getString(ARG_USER_AVATAR);
        } else {
            chatType = EaseConstant.CHATTYPE_SINGLE;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // This stub builds only a title bar that shows the peer's id, unlike EaseUI, whose chat
        // fragment also lays out a message list and an input menu.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(inflater.getContext());
        titleBar.setText(toChatUsername);
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
    }

    protected void setUpView() {
    }

    protected void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /** Back leaves the chat: the activity is finished. */
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
