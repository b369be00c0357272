/*
 * Contract for list rows: each item reports whether it is enabled.
 */
package com.caltenor.view.tableview;

public interface IListItem {

	public boolean isEnabled();
}
