/*
 * Shows a wedding certificate's time slots and returns the id of the slot the user taps. The
 * caller supplies the certificate, the ids already taken and an expired flag as extras;
 * onItemClick filters each tap through those and, when it passes, sets result code 3 with the id
 * and finishes. finish and finishQuietly both release the adapter and drop the activity from App,
 * so either exit frees it.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.TimeAdapter;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.WeddingCer;
import net.dalrira.WeddingTime;

public class SelectWeddingTimeActivity extends BaseActivity implements OnClickListener{
	
	private ListView listView;
	private TimeAdapter adapter;
	WeddingCer weddingCer;
	ArrayList selectedIds;
	boolean expired;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SelectWeddingTimeActivity");
		setContentLayout(R.layout.select_wedding_time_layout);
		
		initData();
		
		initListeners();
	}

	private void initData() {
		weddingCer = (WeddingCer) getIntent().getSerializableExtra("cer");
		selectedIds = (ArrayList) getIntent().getSerializableExtra("ids");
		expired = getIntent().getBooleanExtra("expired", false);
		
		setTextById(R.id.titleText, getString(R.string.wbhd_qzsj));
		
		listView = (ListView) findViewById(R.id.timeListView);
		
		// weddingCer is dereferenced here, so the caller must pass the cer extra; the null check
		// in onItemClick covers only later taps.
		adapter = new TimeAdapter(weddingCer.getTimes(), selectedIds, weddingCer.getType(), expired);
		
		listView.setAdapter(adapter);
	}

	private void initListeners() {
		setClickById(R.id.backButton, SelectWeddingTimeActivity.this);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Ignores taps beyond the slot list, e.g. position 4 with 4 slots.
				if (weddingCer == null || weddingCer.getTimes() == null || weddingCer.getTimes().size() <=
						position) {
					return;
				}
				
				WeddingTime time = (WeddingTime) weddingCer.getTimes().get(position);
				
				// A slot whose id is already in selectedIds is taken and the tap does nothing.
				if (selectedIds!= null && selectedIds.size() >0) {
					for (Integer tid : (ArrayList<Integer>)selectedIds) {
						if (time.getId() == tid ) {
					
							// already taken, can't be selected
							return;
						}
					}
				}
				
				// A slot type of "all" fits any certificate; otherwise the type string is parsed,
				// so "2" fits a certificate of type 2, and a non-numeric string other than "all"
				// reads as 0.
				if (time.getType().equals("all") || NumericUtils.parseIntOrDefault(time.getType(), 0) == weddingCer.getType()) {
					// Before expiry any fitting slot can be chosen; after it, only slots not
					// marked limited.
					if (!expired || (expired && !time.isLimited())) {
						returnSelectedId(time.getId());
					}
				}
			}
		});
	}

	private void returnSelectedId(int id) {

		Intent itResult = new Intent();
		itResult.putExtra("id", id);
	
		// Result code 3 with the chosen id under "id".
		setResult(3, itResult);
		finish();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		}
	}
	
	@Override
	public void finish() {
		if (adapter != null) {
			adapter.release();
		}
		App.removeActivity(this);
		super.finish();
	}
	
	@Override
	public void finishQuietly() {
		if (adapter != null) {
			adapter.release();
		}
		App.removeActivity(this);
		super.finishQuietly();
	}

}
