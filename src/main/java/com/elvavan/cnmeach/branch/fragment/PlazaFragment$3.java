/*
 * Item-click listener bound to a PlazaFragment; a click on any row leaves the fragment and its
 * state unchanged.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;
import android.widget.AdapterView;

class PlazaFragment$3 implements AdapterView.OnItemClickListener {
   final PlazaFragment fragment;

   PlazaFragment$3(PlazaFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
   }
}
