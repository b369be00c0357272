/*
 * Serves the gift pager with one page for each entry of the list the panel passes in. Each page is
 * a NewPopGiftItem that shows that gift's image, loaded by file id under the tag given here, which
 * the panel sets to its userId.
 */
package com.elvavan.cnmeach.newpack.view.gift;

import android.view.View;
import android.view.ViewGroup;

import com.caltenor.view.library.PagedAdapter;
import com.elvavan.cnmeach.App;

import java.util.ArrayList;

import net.dalrira.Gifts;

class GiftPopWindow$GuideAdapter extends PagedAdapter
{
  final GiftPopWindow popWindow;
  private ArrayList<Gifts> gifts = new ArrayList();
  private String tag;

  public GiftPopWindow$GuideAdapter(GiftPopWindow window, ArrayList<Gifts> gifts, String tag)
  {
    this.popWindow = window;
    this.gifts = gifts;
    this.tag = tag;
  }

  public int getCount()
  {
    return this.gifts.size();
  }

  public Object getItem(int paramInt)
  {
    return null;
  }

  public long getItemId(int paramInt)
  {
    return 0L;
  }

  /**
   * A recycled page is cast and reused as a NewPopGiftItem. Its key and image are reset on every
   * call, so a reused page never keeps an earlier gift's picture.
   */
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Gifts localGifts = this.gifts.get(paramInt);
    NewPopGiftItem localNewPopGiftItem;
    if (paramView == null)
      localNewPopGiftItem = new NewPopGiftItem(App.appContext, this.tag);
    else
      localNewPopGiftItem = (NewPopGiftItem)paramView;
    localNewPopGiftItem.setImageKey(this.tag);
    localNewPopGiftItem.loadImage(localGifts.getFileId());
    return localNewPopGiftItem;
  }
}
