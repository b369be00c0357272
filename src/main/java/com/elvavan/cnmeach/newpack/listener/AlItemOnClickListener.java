package com.elvavan.cnmeach.newpack.listener;

/**
 * 弹窗选项事件监听.
 */
public interface AlItemOnClickListener {
	/**
	 * 点击事件.
	 * @param which 点击哪一个.
	 */
	void onItemClick(final int which);
}
