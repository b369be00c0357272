package com.elvavan.cnmeach.newpack.listener;

/**
 * 弹窗选项事件监听.
 */
public interface AlMultiChoiceOnClickListener {
	/**
	 * 多选点击事件.
	 */
	void onMultiChoiceClick(final int which, boolean isChecked);
}
