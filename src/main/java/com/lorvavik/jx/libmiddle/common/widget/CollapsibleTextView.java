/*
 * Shows a text block capped at three lines with a toggle label that expands or collapses it. The
 * measured line count and expand state live in a CollapsibleData passed to setDesc, so a recycled
 * list row can restore them without measuring again. When the count is unknown, it is read once on
 * the next pre-draw. showOpenClose applies the stored state, and onClick flips it and writes it
 * back into the data.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.adapter.RecyclerViewHolder;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
	private static final int DEFAULT_MAX_LINE_COUNT = 3;
	/**
	 * Expanded limit; text longer than 100 lines is still cut.
	 */
	private static final int OPEN_MAX_LINE_COUNT = 100;
	private SkinAbleTextView desc;
	private SkinAbleTextView descOp;
	private CollapsibleData cdata;
	private RecyclerViewHolder rholder;
	private String shrinkup;
	private String spread;
	private boolean flag;

	/**
	 * NONE and SHRINKUP both display collapsed; only SPREAD displays expanded.
	 */
	private static final int COLLAPSIBLE_STATE_NONE = 0;
	private static final int COLLAPSIBLE_STATE_SHRINKUP = 1;
	private static final int COLLAPSIBLE_STATE_SPREAD = 2;
	private int mState;

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		shrinkup = context.getString(R.string.desc_shrinkup);
		spread = context.getString(R.string.desc_spread);

		View ll = LinearLayout.inflate(context, R.layout.collapsible_textview, this);
		ll.setPadding(0, -1, 0, 0);
		desc = (SkinAbleTextView) ll.findViewById(R.id.desc_tv);
		descOp = (SkinAbleTextView) ll.findViewById(R.id.desc_op_tv);
		descOp.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		TextView op = (TextView) v;

		// Direction is chosen from the label text, so the label must hold exactly the spread
		// string for an expand. cdata must have been set by setDesc before any click.
		if (op.getText().equals(getResources().getString(R.string.desc_spread))) {
			desc.setMaxLines(OPEN_MAX_LINE_COUNT);
			cdata.state = COLLAPSIBLE_STATE_SPREAD;
			op.setText(getResources().getString(R.string.desc_shrinkup));
		} else {
			desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
			cdata.state = COLLAPSIBLE_STATE_SHRINKUP;
			op.setText(getResources().getString(R.string.desc_spread));
		}
	}

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public void setDesc(CollapsibleData data, RecyclerViewHolder holder) {
		cdata = data;
		rholder = holder;
		desc.setText(data.str);
		desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);

		// A cached count is reused, e.g. linesNum 5 shows the toggle at once with no extra draw
		// pass.
		if (data.linesNum != -1) {
			showOpenClose(cdata);
		} else {
			this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					// The count is taken once the text has been laid out for drawing; the listener
					// then removes itself so it runs only once per call.
					cdata.linesNum = desc.getLineCount();
					showOpenClose(cdata);
					getViewTreeObserver().removeOnPreDrawListener(this);

					// Returning false cancels this frame so the next one draws with the toggle
					// already applied.
					return false;
				}
			});
		}
	}

	
	/**
	 * 根据行数和收缩展开状态显示展开/收起按钮
	 */
	private void showOpenClose(CollapsibleData data) {
		// Example: 3 lines hides the toggle, 4 lines shows it in the stored state.
		if (data.linesNum > DEFAULT_MAX_LINE_COUNT) {
			descOp.setVisibility(View.VISIBLE);

			if (data.state == COLLAPSIBLE_STATE_SHRINKUP || data.state == COLLAPSIBLE_STATE_NONE) {
				desc.setMaxLines(DEFAULT_MAX_LINE_COUNT);
				descOp.setText(getResources().getString(R.string.desc_spread));
			} else {
				desc.setMaxLines(OPEN_MAX_LINE_COUNT);
				descOp.setText(getResources().getString(R.string.desc_shrinkup));
			}
			descOp.setVisibility(VISIBLE);
		} else {
			descOp.setVisibility(View.GONE);
		}
	}

	public static class CollapsibleData {
		public String str;
		/**
		 * -1 marks the line count as not yet measured.
		 */
		public int linesNum = -1;
		public int state = COLLAPSIBLE_STATE_NONE;// 收缩展开状态
	}

}
