/*
 * Callbacks fired by HeaderToolbar when its four clickable areas are tapped.
 */
package com.melrozo.toolbar;

public interface HeaderToolbarListener {

	public void onClickHeaderToolbarBack();

	public void onClickHeaderToolbarMenu();

	public void onClickHeaderAdRequestScreen();

	public void onClickHeaderAdHistoryScreen();

	
}
