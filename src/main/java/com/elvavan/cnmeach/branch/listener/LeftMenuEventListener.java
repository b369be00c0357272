/*
 * Callbacks for a menu: an item position was chosen, or the menu was dismissed.
 */
package com.elvavan.cnmeach.branch.listener;

public interface LeftMenuEventListener {

    void onMenuItemSelected(int pos);

    void onMenuDismissed();

}
