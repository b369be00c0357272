/*
 * Background task that sends an Events.ACTION_MARRY broadcast through the fragment's activity,
 * with the given marryId as the "marryId" extra. The params are ignored and it returns null.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.content.Intent;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;

import net.dalrira.Events;

class PlazaFragment$39 extends AsyncTask<String, Integer, String> {
   final PlazaFragment fragment;
   final String marryId;

   PlazaFragment$39(PlazaFragment fragment, String marryId) {
      this.fragment = fragment;
      this.marryId = marryId;
   }

   @Override
   protected String doInBackground(String... params) {
      Intent intent = new Intent(Events.ACTION_MARRY);
      intent.putExtra("marryId", this.marryId);
      this.fragment.titleBarActivity.sendBroadcast(intent);
      return null;
   }
}
