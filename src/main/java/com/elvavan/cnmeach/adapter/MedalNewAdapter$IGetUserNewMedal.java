/*
 * Callback that receives the medal behind a tapped row's action button.
 */
package com.elvavan.cnmeach.adapter;

import net.dalrira.NewUserMedal;

  public  interface MedalNewAdapter$IGetUserNewMedal{
		public void onMedalClicked(NewUserMedal medal);
	}
