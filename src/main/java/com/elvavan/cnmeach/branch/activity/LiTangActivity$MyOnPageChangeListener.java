/*
 * Pager listener whose three callbacks have empty bodies, so a PagedView it is set on reacts to no
 * page change or drag through it. LiTangActivity sets one on weddingPager in each onResume.
 */
package com.elvavan.cnmeach.branch.activity;

import com.caltenor.view.library.PagedView;

public class LiTangActivity$MyOnPageChangeListener
        implements PagedView.OnPagedViewChangeListener
{


    final LiTangActivity owner;

    @Override
    public void onPageChanged(PagedView pagedview, int oldPage, int newPage)
    {
    }

    @Override
    public void onStartTracking(PagedView pagedview)
    {
    }

    @Override
    public void onStopTracking(PagedView pagedview)
    {
    }

	public LiTangActivity$MyOnPageChangeListener(LiTangActivity activity) {
        super();
        owner = activity;
    }
}
