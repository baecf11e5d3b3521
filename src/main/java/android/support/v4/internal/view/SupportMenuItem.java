package android.support.v4.internal.view;

import android.support.v4.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

/**
 * Redeclares MenuItem methods and adds a provider setter that returns SupportMenuItem, so calls
 * can be chained.
 */
public interface SupportMenuItem extends MenuItem {

	  @Override
	  boolean expandActionView();
	  @Override
	  View getActionView();
	  @Override
	  boolean isActionViewExpanded();
	  @Override
	  MenuItem setActionView(int resId);
	  @Override
	  MenuItem setActionView(View view);
	  @Override
	  void setShowAsAction(int itemType);
	
	  SupportMenuItem setSupportActionProvider(ActionProvider actionProvider);

	  // This copy stands in place of support-compat's at run time, so it keeps the two members
	  // that MenuItemCompat calls through it.
	  ActionProvider getSupportActionProvider();
	  SupportMenuItem setSupportOnActionExpandListener(android.support.v4.view.MenuItemCompat.OnActionExpandListener listener);
}
