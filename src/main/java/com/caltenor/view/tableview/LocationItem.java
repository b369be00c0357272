/*
 * Inflates a location row layout into a RelativeLayout and exposes its image and text views as
 * public fields that callers fill directly; the class has no setters.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.paopao.R;

public class LocationItem extends RelativeLayout{
    private LayoutInflater inflater;
    private Context context;
    
    public ImageView mJumper;
    public TextView mLocation;
    
    public LocationItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    private void initViews(){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this row must happen before the two lookups below, or they return null.
        inflater.inflate(R.layout.mg, this);
        
        mJumper = (ImageView)findViewById(R.id.bxc);
        mLocation = (TextView)findViewById(R.id.bxb);
    }
}
