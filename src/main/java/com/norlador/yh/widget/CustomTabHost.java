/*
 * Replaces TabHost's stock tab indicators with RadioButtons in the RadioGroup with id tab_group,
 * kept in step with the tabs by index. Each addTab appends one button, adds the tab, then copies
 * the new indicator's title and icon onto the button. Checking a button selects the tab at the
 * button's position, and setCurrentTab checks that button in turn. Button positions match tab
 * indices only while the group holds just the buttons added here.
 */
package com.norlador.yh.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.norlador.yh.R;

public class CustomTabHost extends TabHost implements
		CompoundButton.OnCheckedChangeListener {

	private LayoutInflater inflater;
	private RadioGroup group;

	public CustomTabHost(Context context) {
		this(context, null);
	}

	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(getContext());
	}

	@Override
	public void addTab(TabSpec tabSpec) {
		// The group is looked up on first use rather than in the constructor, since tab_group
		// exists only after the layout is inflated; setCurrentTab does the same, so either may run
		// first.
		if (group == null) {
			group = (RadioGroup) findViewById(R.id.tab_group);
		}
		RadioButton tabButton = (RadioButton) inflater.inflate(
				R.layout.custom_tab_button, group, false);
		group.addView(tabButton);

		super.addTab(tabSpec);

		TabWidget tabWidget = getTabWidget();
		// super.addTab has just appended this spec's indicator, so the last TabWidget child is the
		// one whose title and icon are copied.
		View view = tabWidget.getChildAt(getTabWidget().getChildCount() - 1);
		TextView text = (TextView) view.findViewById(android.R.id.title);
		ImageView image = (ImageView) view.findViewById(android.R.id.icon);

		CharSequence textStr = text.getText();
		tabButton.setText(textStr);
		if (image.getDrawable() != null) {
			tabButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			Drawable newDrawable = image.getDrawable();
			tabButton.setCompoundDrawablesWithIntrinsicBounds(null,
					newDrawable, null, null);
		}
		tabButton.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored. setCurrentTab then calls setChecked(true) on a button that
		// is already checked, which raises no new change event, so the two methods don't call each
		// other endlessly.
		if (isChecked) {
			for (int i = 0; i < group.getChildCount(); i++) {
				View v = group.getChildAt(i);
				if (buttonView == v) {
					setCurrentTab(i);
				}
			}
		}
	}

	@Override
	public void setCurrentTab(int index) {
		super.setCurrentTab(index);
		if (group == null) {
			group = (RadioGroup) findViewById(R.id.tab_group);
		}
		((RadioButton) group.getChildAt(index)).setChecked(true);
	}

	public void setTabVisibility(int index, boolean hidden) {
		View view = group.getChildAt(index);
		if (hidden) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

}
