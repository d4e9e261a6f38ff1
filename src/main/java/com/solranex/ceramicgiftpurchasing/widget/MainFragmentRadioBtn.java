/*
 * LinearLayout that makes RadioButtons, which need not be direct children, behave as one
 * single-choice group. When attached to a window it collects the buttons, tags each with its index
 * and listens for check changes. Checking one button unchecks the others and passes its index to
 * the registered listener. The first button is checked on attach.
 */
package com.solranex.ceramicgiftpurchasing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;

public class MainFragmentRadioBtn extends LinearLayout implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ArrayList<RadioButton> childs = new ArrayList<RadioButton>();
	private OnMainFragCheckChangeListener listener;

	public MainFragmentRadioBtn(Context context) {
		super(context);
		init(context);
	}

	public MainFragmentRadioBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MainFragmentRadioBtn(Context context, AttributeSet attrs, int count) {
		super(context, attrs, count);
		init(context);
	}

	private void init(Context context) {
		Log.i("TAG", "初始化view");
		childs.clear();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		int count = getChildCount();
		childs.clear();
		// Scans only one level deep: a direct RadioButton is taken, and from a child ViewGroup
		// only its first RadioButton is taken.
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof RadioButton) {
				childs.add((RadioButton) view);
			} else if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int j = 0; j < group.getChildCount(); j++) {
					View child = group.getChildAt(j);
					if (child instanceof RadioButton) {
						childs.add((RadioButton) child);
						break;
					}
				}
			}
		}
		for (int i = 0, c = childs.size(); i < c; i++) {
			// The tag stores the list index, which onCheckedChanged reads back as the position.
			childs.get(i).setTag(Integer.valueOf(i));
			childs.get(i).setOnCheckedChangeListener(this);
		}
		// Needs at least one collected button, since checkPosition indexes the list directly.
		checkPosition(0);
	}

	public void setListener(OnMainFragCheckChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		resetChildView(position);
	}

	public interface OnMainFragCheckChangeListener {
		public void onCheckedChanged(View v, int position);
	}

	// 还原子布局
	private void resetChildView(int position) {
		for (int i = 0, count = childs.size(); i < count; i++) {
			if (position != i) {
				// Unchecking fires onCheckedChanged with false, which is ignored, so this does not
				// recurse.
				childs.get(i).setChecked(false);
			}
		}
		// The button is normally already checked here, so setChecked(true) changes nothing and
		// fires no second callback.
		checkPosition(position);
	}

	// 选中指定位置
	public void checkPosition(int position) {
		childs.get(position).setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			int position = (Integer) buttonView.getTag();
			resetChildView(position);
			if (listener != null) {
				listener.onCheckedChanged(buttonView, position);
			}
		}
	}
}
