/*
 * A header bar that fetches its child views from the hosting activity rather than from this
 * layout, so setUpToolbar must run after the activity's content view is set and before any show,
 * hide or title method, or those calls hit null fields. Each show/hide method toggles the
 * visibility of the title text, the center image and the back, drawer and right areas;
 * setHeaderImage and setHeaderMenu set all five at once. Taps on the four clickable areas reach
 * the one listener given at setup through onClick.
 */
package com.melrozo.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrozo.R;
import com.melrozo.helpers.DebuverApp;

public class HeaderToolbar extends RelativeLayout implements
		View.OnClickListener {

	private Context mContext;

	private HeaderToolbarListener headerToolbarListener;

	private ImageView img_center;

	/** Layouts looked up from the hosting activity */
	private RelativeLayout parentLiner;
	private LinearLayout layoutBack;
	private LinearLayout layoutDrawer;
	private LinearLayout layout_center;
	private LinearLayout layout_right;

	private TextView lblHeaderTitle;

	// Initialize Layout
	public void setUpToolbar(Context context,
			HeaderToolbarListener headerToolbarListener) {

		this.mContext = context;
		this.headerToolbarListener = headerToolbarListener;
		// The context must be an Activity, or these casts throw; the views are looked up in the
		// whole activity window, not only inside this toolbar.
		lblHeaderTitle = (TextView) ((Activity) mContext)
				.findViewById(R.id.txt_header_title);
		layoutBack = (LinearLayout) ((Activity) mContext)
				.findViewById(R.id.layoutBack);
		layoutDrawer = (LinearLayout) ((Activity) mContext)
				.findViewById(R.id.layoutDrawer);
		layout_center = (LinearLayout) ((Activity) mContext)
				.findViewById(R.id.layout_center);
		layout_right = (LinearLayout) ((Activity) mContext)
				.findViewById(R.id.layout_right);
		parentLiner = (RelativeLayout) ((Activity) mContext)
				.findViewById(R.id.parentLiner);
		img_center = (ImageView) ((Activity) mContext)
				.findViewById(R.id.img_center);

		// Uses the bold font held by the app-wide helper instance.
		lblHeaderTitle.setTypeface(DebuverApp.getInstance().getAllerBoldFont());
		layoutBack.setOnClickListener(this);
		layout_right.setOnClickListener(this);
		layoutDrawer.setOnClickListener(this);
		img_center.setOnClickListener(this);

	}

	/**
	 * Back and drawer share one slot, so showing back hides the drawer.
	 */
	public void showBackIcon() {
		layoutBack.setVisibility(View.VISIBLE);
		layoutDrawer.setVisibility(View.GONE);
	}

	/**
	 * Title and center image are exclusive; setting a title hides the image, and showCenterIcon
	 * reverses that.
	 */
	public void setHeaderTitle(String headerTitle) {
		lblHeaderTitle.setVisibility(View.VISIBLE);
		lblHeaderTitle.setText(headerTitle);
		img_center.setVisibility(View.GONE);
	}

	public void hideRightIcon() {
		layout_right.setVisibility(View.GONE);
	}

	public void showCenterIcon() {
		lblHeaderTitle.setVisibility(View.GONE);
		img_center.setVisibility(View.VISIBLE);
	}

	public void hideBackIcon() {
		layoutBack.setVisibility(View.GONE);
		layoutDrawer.setVisibility(View.GONE);
	}

	public void setHeaderImage() {
		lblHeaderTitle.setVisibility(View.GONE);
		img_center.setVisibility(View.VISIBLE);
		layout_right.setVisibility(View.VISIBLE);
		layoutBack.setVisibility(View.GONE);
		layoutDrawer.setVisibility(View.VISIBLE);
	}

	public void setHeaderMenu() {
		lblHeaderTitle.setVisibility(View.VISIBLE);
		img_center.setVisibility(View.GONE);
		layout_right.setVisibility(View.GONE);
		layoutBack.setVisibility(View.GONE);
		layoutDrawer.setVisibility(View.VISIBLE);
	}

	public HeaderToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		System.out.println("Excute Constructor=====");
	}

	/**
	 * Dispatches by view id. A click that arrives before setUpToolbar has stored the listener
	 * would fail on a null listener.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layoutBack) {
			System.out.println("On Click Backpress.....11ssdsds1");
			headerToolbarListener.onClickHeaderToolbarBack();
		} else if (v.getId() == R.id.layoutDrawer) {
			headerToolbarListener.onClickHeaderToolbarMenu();
		} else if (v.getId() == R.id.layout_right) {
			headerToolbarListener.onClickHeaderAdRequestScreen();
		} else if (v.getId() == R.id.img_center) {
			headerToolbarListener.onClickHeaderAdHistoryScreen();
		}

	}
}
