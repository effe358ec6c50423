/*
 * Binds the demo main fragment layout, a LinearLayout root holding five buttons and five text
 * views. inflate creates the view and hands it to bind, which looks up all ten children once in a
 * fixed order and stores them in final fields. If any lookup returns null, binding stops at that
 * point and throws a NullPointerException whose message names the missing ID, so a partly bound
 * instance never exists.
 */
package com.lorvavik.phone.common.module.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorvavik.phone.common.module.demo.R;

public final class CommonDemoFragmentMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button commonDemoBtnBindPhone;

    @NonNull
    public final Button commonDemoBtnOpenHello;

    @NonNull
    public final Button commonDemoBtnOpenHelloDataBinding;

    @NonNull
    public final Button commonDemoBtnOpenHelloViewBinding;

    @NonNull
    public final Button commonDemoBtnUnbindPhone;

    @NonNull
    public final TextView commonDemoLoading;

    @NonNull
    public final TextView commonDemoTvDevice;

    @NonNull
    public final TextView commonDemoTvPart;

    @NonNull
    public final TextView commonDemoTvPhone;

    @NonNull
    public final TextView commonDemoTvTitle;

    /**
     * Private. The ten view parameters arrive in alphabetical order of their IDs, which is the
     * same order in which bind looks them up and passes them.
     */
    private CommonDemoFragmentMainBinding(@NonNull LinearLayout rootView,
            @NonNull Button commonDemoBtnBindPhone, @NonNull Button commonDemoBtnOpenHello,
            @NonNull Button commonDemoBtnOpenHelloDataBinding,
            @NonNull Button commonDemoBtnOpenHelloViewBinding,
            @NonNull Button commonDemoBtnUnbindPhone, @NonNull TextView commonDemoLoading,
            @NonNull TextView commonDemoTvDevice, @NonNull TextView commonDemoTvPart,
            @NonNull TextView commonDemoTvPhone, @NonNull TextView commonDemoTvTitle) {
        this.rootView = rootView;
        this.commonDemoBtnBindPhone = commonDemoBtnBindPhone;
        this.commonDemoBtnOpenHello = commonDemoBtnOpenHello;
        this.commonDemoBtnOpenHelloDataBinding = commonDemoBtnOpenHelloDataBinding;
        this.commonDemoBtnOpenHelloViewBinding = commonDemoBtnOpenHelloViewBinding;
        this.commonDemoBtnUnbindPhone = commonDemoBtnUnbindPhone;
        this.commonDemoLoading = commonDemoLoading;
        this.commonDemoTvDevice = commonDemoTvDevice;
        this.commonDemoTvPart = commonDemoTvPart;
        this.commonDemoTvPhone = commonDemoTvPhone;
        this.commonDemoTvTitle = commonDemoTvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Produces a view with no parent, so the root's layout_ attributes have no container to turn
     * them into layout params.
     */
    @NonNull
    public static CommonDemoFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonDemoFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the returned view is the layout root that bind
        // expects. addView then attaches it manually, and throws a NullPointerException if parent
        // is null while attachToParent is true.
        View root = inflater.inflate(R.layout.common_demo_fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonDemoFragmentMainBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the constructor's parameter order, and each one reassigns id first,
        // so on a break id holds exactly the ID that was not found. Example: if the layout lacks
        // common_demo_btn_unbind_phone, the four earlier buttons are found, id is set to that ID,
        // its lookup returns null, and the five text view lookups never run.
        missingId: {
            id = R.id.common_demo_btn_bind_phone;
            Button commonDemoBtnBindPhone = rootView.findViewById(id);
            if (commonDemoBtnBindPhone == null) {
                break missingId;
            }

            id = R.id.common_demo_btn_open_hello;
            Button commonDemoBtnOpenHello = rootView.findViewById(id);
            if (commonDemoBtnOpenHello == null) {
                break missingId;
            }

            id = R.id.common_demo_btn_open_hello_data_binding;
            Button commonDemoBtnOpenHelloDataBinding = rootView.findViewById(id);
            if (commonDemoBtnOpenHelloDataBinding == null) {
                break missingId;
            }

            id = R.id.common_demo_btn_open_hello_view_binding;
            Button commonDemoBtnOpenHelloViewBinding = rootView.findViewById(id);
            if (commonDemoBtnOpenHelloViewBinding == null) {
                break missingId;
            }

            id = R.id.common_demo_btn_unbind_phone;
            Button commonDemoBtnUnbindPhone = rootView.findViewById(id);
            if (commonDemoBtnUnbindPhone == null) {
                break missingId;
            }

            id = R.id.common_demo_loading;
            TextView commonDemoLoading = rootView.findViewById(id);
            if (commonDemoLoading == null) {
                break missingId;
            }

            id = R.id.common_demo_tv_device;
            TextView commonDemoTvDevice = rootView.findViewById(id);
            if (commonDemoTvDevice == null) {
                break missingId;
            }

            id = R.id.common_demo_tv_part;
            TextView commonDemoTvPart = rootView.findViewById(id);
            if (commonDemoTvPart == null) {
                break missingId;
            }

            id = R.id.common_demo_tv_phone;
            TextView commonDemoTvPhone = rootView.findViewById(id);
            if (commonDemoTvPhone == null) {
                break missingId;
            }

            id = R.id.common_demo_tv_title;
            TextView commonDemoTvTitle = rootView.findViewById(id);
            if (commonDemoTvTitle == null) {
                break missingId;
            }

            // Reachable only after all ten lookups succeed. The root cast assumes a LinearLayout
            // top view and throws ClassCastException otherwise.
            return new CommonDemoFragmentMainBinding((LinearLayout) rootView,
                    commonDemoBtnBindPhone, commonDemoBtnOpenHello, commonDemoBtnOpenHelloDataBinding,
                    commonDemoBtnOpenHelloViewBinding, commonDemoBtnUnbindPhone, commonDemoLoading,
                    commonDemoTvDevice, commonDemoTvPart, commonDemoTvPhone, commonDemoTvTitle);
        }
        // getResourceName maps the stored int back to a readable name, so the message points at
        // the exact layout entry to restore.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
