package com.elvavan.cnmeach.newpack.listener;

/**
 * 弹窗选项事件监听.
 */
public interface AlOnClickListener {
	/**
	 * 点击事件.
	 */
	void onClick();
}
