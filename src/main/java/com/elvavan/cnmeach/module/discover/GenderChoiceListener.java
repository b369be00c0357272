/*
 * Applies the gender filter picked from a choice list. The chosen index is stored in the fragment
 * and saved to preferences under "lookGender". The fragment then updates and reloads users.
 */
package com.elvavan.cnmeach.module.discover;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.dialog.listener.ChoiceListener;

class GenderChoiceListener implements ChoiceListener {
     final FaXianFragment fragment;
     final String[] items;
    GenderChoiceListener(FaXianFragment faxianfragment,String[] as){
        super();
        fragment =faxianfragment;
        items = as;
    }
    @Override
    public void onItemChosen(int i) {
         // Picking the entry whose text equals the cancel string does nothing. Without a service
         // connection, any pick is dropped.
         if(fragment.getString(R.string.string_cancel).equals(items[i]))return;
         if(App.isServiceConnected()){
             fragment.lookGender = i ;
             App.preferences.edit().putInt("lookGender", fragment.lookGender).commit();
             fragment.onGenderChanged();
             fragment.requestLookUsers(true);
         }
    }
}
