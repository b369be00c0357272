/*
 * Base list adapter whose count, item, id and view methods return zero or null by default, so a
 * subclass that shows rows must override them. Each subclass must also implement getLayoutType,
 * and every adapter carries a string tag with a getter and setter.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class NewViewAdapter extends BaseAdapter
{
  protected final long defaultId = 0L;
  protected boolean enabled = true;
  protected final float threshold = 10.0F;
  private String tag;

  public int getCount()
  {
    return 0;
  }

  public Object getItem(int position)
  {
    return null;
  }

  public long getItemId(int position)
  {
    return 0L;
  }

  public abstract int getLayoutType();

  public String getTag()
  {
    return this.tag;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    return null;
  }

  protected void recycle()
  {
  }

  public void setTag(String tag)
  {
    this.tag = tag;
  }
}
