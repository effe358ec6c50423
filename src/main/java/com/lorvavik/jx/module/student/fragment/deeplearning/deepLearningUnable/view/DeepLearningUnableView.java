/*
 * Renders one Kp row: a level badge, the knowledge name and a lock or next icon. It supplies its
 * layout id and binds its three widgets in findViews, and init relies on those widgets already
 * being bound when it fills them from the row data. notifyDataChanged does nothing.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.jx.module.student.R;
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.model.bean.DeepLearningUnableBean;

public class DeepLearningUnableView extends BaseView<DeepLearningUnableBean.Kp> {
    private ImageView level,lock;
    private TextView des;
    public DeepLearningUnableView(Context context) {
        super(context);
    }

    public DeepLearningUnableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeepLearningUnableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.deeplearningunableitem;
    }

    @Override
    protected void findViews() {
        level=(ImageView)findViewById(R.id.iv_level);
        des=(TextView)findViewById(R.id.tv_des);
        lock=(ImageView) findViewById(R.id.iv_lock);
    }


    @Override
    public void init(DeepLearningUnableBean.Kp data) {
        fillLevel(data.k_level);
        des.setText(data.k_name);
        // ksu_info must not be null here, or this line throws.
        fillLock(data.ksu_info.has_server);
    }

    @Override
    public void notifyDataChanged() {

    }
    private void fillLock(int is_look){
        // A has_server of 0 shows the lock icon and any other value shows the next icon, matching
        // the fragment's click rule, where 0 opens the service dialog.
        if(is_look==0){
            lock.setImageResource(R.drawable.studylock);
        }else {
            lock.setImageResource(R.drawable.studynext);
        }
    }

    private void fillLevel(String k_level){
        // Only the four strings 1L to 4L set an image; null or any other value leaves the badge
        // with whatever image it already had.
        if("1L".equals(k_level)){
            level.setImageResource(R.drawable.studylevel1);
        }else if("2L".equals(k_level)){
            level.setImageResource(R.drawable.studylevel2);
        }else if("3L".equals(k_level)){
            level.setImageResource(R.drawable.studylevel3);
        }else if("4L".equals(k_level)){
            level.setImageResource(R.drawable.studylevel4);
        }
    }
}
