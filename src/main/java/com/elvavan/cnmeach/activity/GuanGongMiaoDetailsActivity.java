/*
 * Lets the user work on one group of fellows in one of three modes, chosen by an intent extra. The
 * modes are: broadcast a chosen condition for the group, edit the group's name from three text
 * fields joined around a rank title, or assign fellows to up to five numbered rank slots. onCreate
 * reads the group, its fellow list and the current name from the intent; initButton then binds the
 * views, fills the avatars and shows only the layout for that mode. The name and rank modes pass
 * their result back through static fields on App and close. The send mode waits for a result
 * broadcast whose status code picks a toast, a quiet finish or a move to SwornZoneActivity through
 * the handler.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.BrithdayArrayWheelAdapter;
import com.elvavan.cnmeach.listener.OnWheelChangedListener;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.view.WheelView;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Fellow;
import net.dalrira.Intimate;

/**
 * One onClick handles every view registered in initButton, switching on the view id.
 */
public class GuanGongMiaoDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * The same key goes to App.registerActivity, to every avatar load and to both cache releases,
	 * so images loaded here are released under it in onStop and onDestroy.
	 */
	private final  String tag="GuanGongMiaoDetailsActivity";
	/**
	 * 从另一个Activity传过来的Flag值
	 */
	/**结拜备注*/
	private final String swornNameMode="swornName";
	/**结拜排名*/
	private final String swornRankMode="swornRank";
	/**昭告天下*/
  private final  String tellWorldMode="tellWorld";
  private TextView titleView;
  /**
   * Taken from intimate in onCreate and used only to fill names, avatars and the rank title.
   * Avatar taps index currentFellowList instead, so both lists are read with the same positions.
   */
  private ArrayList fellows = new ArrayList();
  private Intimate intimate;
  private EditText et_sworn_remark_one,et_sworn_remark_two,et_sworn_remark_three;
  private TextView  tv_fellow_name_one,tv_fellow_name_two,tv_fellow_name_three,tv_fellow_name_four,tv_fellow_name_five;
  private NetworkedCacheableImageView riv_fellow_avatar_one,riv_fellow_avatar_two,riv_fellow_avatar_three,riv_fellow_avatar_four,riv_fellow_avatar_five;
  private NetworkedCacheableImageView riv_sworn_rank_one,riv_sworn_rank_two,riv_sworn_rank_three,riv_sworn_rank_four,riv_sworn_rank_five;
  private TextView tv_sworn_rank_one,tv_sworn_rank_two,tv_sworn_rank_three,tv_sworn_rank_four,tv_sworn_rank_five;
  private FrameLayout fl_sworm_rank_one,fl_sworm_rank_two,fl_sworm_rank_three,fl_sworm_rank_four,fl_sworm_rank_five;
  private TextView tv_pre_one,tv_pre_two,tv_pre_three,tv_pre_four,tv_pre_five;
  private TextView tv_description;
  private TextView tv_telll_world_condition;
  private WheelView wv_birthday;
  /**
   * Loaded in onCreate; item 0 is the starting condition shown in send mode.
   */
  String[] birthdayItems;
  
  /**
   * rankCode1 to rankCode5 become the rank index stored on each Fellow built in selectFellow;
   * rankCode6 is only the handler message code for the success result.
   */
  private final int rankCode1=1;
  private final int rankCode2=2;
  private final int rankCode3=3;
  private final int rankCode4=4;
  private final int rankCode5=5;
  private final int rankCode6=6;
  /**
   * 当前结义名
   */
  private String currentSwornName;
  /**
   * 结义传递过来的当前义兄弟列表
   */
  private ArrayList currentFellowList=new ArrayList<Fellow>();
  /**
   * 结义的id
   */
  String swornId;
  
	/**
	 * Order matters here. intimate must be in the intent because fellows and swornId are read from
	 * it. onHookSecondary must run before initButton, which sets background on the root view.
	 * The receiver registered here is unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		// The extra's key is itself read from a string resource, so sender and receiver share it
		// through resources.
		mode=getIntent().getStringExtra(getResources().getString(R.string.push_begin_sworn_notify_key));
		intimate=(Intimate)getIntent().getSerializableExtra("intimate");
		currentSwornName=getIntent().getStringExtra("currentSwornName");
		birthdayItems=this.getResources().getStringArray(R.array.fortune_birthday_desc);
		fellows=intimate.getFellows();
		// getSerializableExtra returns null when the extra is absent, which replaces the empty
		// list made at the field; selectFellow checks for that null.
		currentFellowList=(ArrayList)getIntent().getSerializableExtra("currentFellowList");
		swornId=intimate.getId();
		setContentLayout(R.layout.guan_gong_miao_detail_layout);
		onHookSecondary();
		initButton();
		 // Only ACTION_SWORN_RESULT reaches swornReceiver, which is the reply sendWelfare waits
		 // for.
		 IntentFilter filter = new IntentFilter();
    filter.addAction(Events.ACTION_SWORN_RESULT);
    registerReceiver(swornReceiver, filter);
	}
	
	 /**
	  * Sends the text currently shown in the condition view, not selectedBirthday; that text
	  * starts as the first wheel item and follows the wheel. When the service is not connected,
	  * nothing is sent and no dialog appears, so the tap has no visible effect. Otherwise the
	  * progress dialog stays up until swornReceiver gets a broadcast.
	  */
	 private void sendWelfare(){
	    	if(App.isServiceConnected()){
	    		showProgressDialog();
	      		String welfare=tv_telll_world_condition.getText().toString();
		  Intent intent=new Intent();
	      intent.setAction(Events.ACTION_SEND_SWORN_WELFARE);
	      intent.putExtra("welfare", welfare);
	      intent.putExtra("swornId", swornId);
	      		sendBroadcast(intent);
	    	}
	    }
	 
	 /**
	  * Called from the rank branch of onClick only when App.needRefreshSworn is set.
	  */
	 private void sendRefreshBroadcast() {
			Intent intent=new Intent();
      intent.setAction(Events.ACTION_REFRESH_SWORN);
      sendBroadcast(intent);
    }

	@Override
	public void onHookSecondary() {
	    super.onHookSecondary();
		  // The decoded drawable is kept in background so initButton can put it on the root view
		  // and onHookRelease can recycle it.
		  background=BitmapUtil.rawResourceDrawable(R.drawable.guan_gong_miao_background);
	}
	
	
	private BroadcastReceiver swornReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The dialog is hidden before the action is checked, so any received broadcast clears it.
        hideProgressDialog();
        if(Events.ACTION_SWORN_RESULT.equals(action)){
	        Bundle data = intent.getBundleExtra("data");
	        Intimate intimate = (Intimate) data.getSerializable("intimate");
	        // Codes 101 to 104 only show a toast and leave the screen open for another try; a code
	        // not listed here only hides the dialog.
	        int statusCode = NumericUtils.parseIntOrDefault(intimate.getStatusCode(), 0);
	        switch (statusCode) {
            case 103:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.c_sworn_name_exist));
                break;
            case 102:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.c_sworn_not_enough_fellow));
                break;
            case 101:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.c_sworn_gold_not_enough));
                break;
            case 104:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.c_sworn_rel_exists));
                break;
            case 0:
            		// Success is handed to handler as message code 6; the handler opens
            		// SwornZoneActivity for swornId and finishes this screen.
            		Message msg=new Message();
            		msg.what=rankCode6;
            		handler.sendMessage(msg);
            		break;
            // 898 and 899 both end in finishQuietly; only the toast text differs.
            case 898:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.c_sworn_make_public));
                finishQuietly();
                break;
            case 899:
                MyToastUtil.getInstance().showCenterToast(getString(R.string.c_sworn_already_made_public));
                finishQuietly();
                break;
        }
        }
    }
};
/**
 * Fellows placed in rank slots, one new Fellow per placement carrying that slot's rank index and
 * label. The rank branch of onClick compares its size with currentFellowList.size().
 */
private ArrayList<Fellow> selectedFellows=new ArrayList<Fellow>();
/**
 * Holds only the most recently built entry; each placement overwrites it after adding the new one
 * to selectedFellows.
 */
private Fellow pendingFellow=null;
  /**
   * Only rankCode6 is acted on; any other message code falls through the switch and is ignored.
   */
  Handler handler=new Handler(){
  	@Override
  	public void handleMessage(Message msg) {
  		super.handleMessage(msg);
  		switch(msg.what){
  		 case rankCode6:
  		 	Intent intent=new Intent(GuanGongMiaoDetailsActivity.this,SwornZoneActivity.class);
  		 	intent.putExtra("intimateId", swornId);
  		 	startIntentAnim(intent);
        GuanGongMiaoDetailsActivity.this.finish();
  			break;
  		}
  	}
  };
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
  protected void onStop() {
	    super.onStop();
	    // Images loaded under tag are released here with false and again in onDestroy with true.
	    App.getInstance((Context) this).getImageCacheManager().release(false,tag);
	}
	  
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		 // Recycles the background bitmap decoded in onHookSecondary.
		 onHookRelease();
		 App.getInstance((Context) this).getImageCacheManager().release(true,tag);
		 this.unregisterReceiver(swornReceiver);
	}

	@Override
	public void onHookRelease(){
	    super.onHookRelease();
	    RecycleBitmapUtils.recycle(background);
	}
 
  private TextView tv_fellow_welfare_hint;
  /**
   * Finds every view before anything reads it. tv_sworn_rank_title comes before showRankTitle, and
   * the remark fields before fillNameFields. The slot, avatar, title and condition views come
   * before bindFellowAvatars, showModeLayout and initBirthdayWheel. Moving any of those calls
   * above the lookups it depends on would read a null field.
   */
  private void initButton(){
  	// background must already hold the drawable decoded in onHookSecondary.
  	setBackgroundDrawableById(R.id.root_view, background);
  	showViewById(R.id.fl_nav_right);
  	titleView=(TextView)findViewById(R.id.tv_nav_titlef);
  	setExtraView(findViewById(R.id.ll_nav_back));
    tv_fellow_welfare_hint=(TextView)findViewById(R.id.tv_fellow_welfare_hint);
    
    tv_sworn_rank_title=(TextView)findViewById(R.id.tv_sworn_rank_title);
    // Example: three fellows give the rank_third string, which onClick later places between the
    // second and third name parts.
    showRankTitle(fellows.size());
    
    tv_telll_world_condition=(TextView)findViewById(R.id.tv_telll_world_condition);
    et_sworn_remark_one=(EditText)findViewById(R.id.et_sworn_remark_one);
    et_sworn_remark_two=(EditText)findViewById(R.id.et_sworn_remark_two);
    et_sworn_remark_three=(EditText)findViewById(R.id.et_sworn_remark_three);
    // Leaves the three fields as inflated when no current name was passed in.
    fillNameFields(currentSwornName);
    tv_fellow_name_one=(TextView)findViewById(R.id.tv_fellow_name_one);
    tv_fellow_name_two=(TextView)findViewById(R.id.tv_fellow_name_two);
    tv_fellow_name_three=(TextView)findViewById(R.id.tv_fellow_name_three);
    tv_fellow_name_four=(TextView)findViewById(R.id.tv_fellow_name_four);
    tv_fellow_name_five=(TextView)findViewById(R.id.tv_fellow_name_five);
    
    riv_fellow_avatar_one=(NetworkedCacheableImageView)findViewById(R.id.riv_fellow_avatar_one);
    riv_fellow_avatar_two=(NetworkedCacheableImageView)findViewById(R.id.riv_fellow_avatar_two);
    riv_fellow_avatar_three=(NetworkedCacheableImageView)findViewById(R.id.riv_fellow_avatar_three);
    riv_fellow_avatar_four=(NetworkedCacheableImageView)findViewById(R.id.riv_fellow_avatar_four);
    riv_fellow_avatar_five=(NetworkedCacheableImageView)findViewById(R.id.riv_fellow_avatar_five);
    
    riv_sworn_rank_one=(NetworkedCacheableImageView)findViewById(R.id.riv_sworn_rank_one);
    riv_sworn_rank_two=(NetworkedCacheableImageView)findViewById(R.id.riv_sworn_rank_two);
    riv_sworn_rank_three=(NetworkedCacheableImageView)findViewById(R.id.riv_sworn_rank_three);
    riv_sworn_rank_four=(NetworkedCacheableImageView)findViewById(R.id.riv_sworn_rank_four);
    riv_sworn_rank_five=(NetworkedCacheableImageView)findViewById(R.id.riv_sworn_rank_five);
    
    tv_description=(TextView)findViewById(R.id.tv_description);
    tv_sworn_rank_one=(TextView)findViewById(R.id.tv_sworn_rank_one);
    tv_sworn_rank_two=(TextView)findViewById(R.id.tv_sworn_rank_two);
    tv_sworn_rank_three=(TextView)findViewById(R.id.tv_sworn_rank_three);
    tv_sworn_rank_four=(TextView)findViewById(R.id.tv_sworn_rank_four);
    tv_sworn_rank_five=(TextView)findViewById(R.id.tv_sworn_rank_five);
    
    fl_sworm_rank_one=(FrameLayout)findViewById(R.id.fl_sworm_rank_one);
    fl_sworm_rank_two=(FrameLayout)findViewById(R.id.fl_sworm_rank_two);
    fl_sworm_rank_three=(FrameLayout)findViewById(R.id.fl_sworm_rank_three);
    fl_sworm_rank_four=(FrameLayout)findViewById(R.id.fl_sworm_rank_four);
    fl_sworm_rank_five=(FrameLayout)findViewById(R.id.fl_sworm_rank_five);
    
    tv_pre_one=(TextView)findViewById(R.id.tv_pre_one);
    tv_pre_two=(TextView)findViewById(R.id.tv_pre_two);
    tv_pre_three=(TextView)findViewById(R.id.tv_pre_three);
    tv_pre_four=(TextView)findViewById(R.id.tv_pre_four);
    tv_pre_five=(TextView)findViewById(R.id.tv_pre_five);
    
    wv_birthday=(WheelView)findViewById(R.id.wv_birthday);
   
    findViewById(R.id.ll_nav_back).setOnClickListener(this);
    findViewById(R.id.fl_nav_right).setOnClickListener(this);
    findViewById(R.id.rl_birthday_layout).setOnClickListener(this);
    
    fl_sworm_rank_one.setOnClickListener(this);
    fl_sworm_rank_two.setOnClickListener(this);
    fl_sworm_rank_three.setOnClickListener(this);
    fl_sworm_rank_four.setOnClickListener(this);
    fl_sworm_rank_five.setOnClickListener(this);
    
    // Avatar taps carry positions 0 to 4 into selectFellow.
    riv_fellow_avatar_one.setOnClickListener(this);
    riv_fellow_avatar_two.setOnClickListener(this);
    riv_fellow_avatar_three.setOnClickListener(this);
    riv_fellow_avatar_four.setOnClickListener(this);
    riv_fellow_avatar_five.setOnClickListener(this);
    bindFellowAvatars();
    showModeLayout(mode);
    initBirthdayWheel();
  }
  /**
   * Sizes 2 to 5 each pick a rank string; any other size leaves title null, and that null is what
   * gets set on the view.
   */
  private void showRankTitle(int size){
  	String title=null;
  	switch(size){
  	case 5:
  		title=getResources().getString(R.string.guan_gong_miao_rank_fifth);
  		break;
  	case 4:
  	  title=getResources().getString(R.string.guan_gong_miao_rank_forth);
  		break;
  	case 3:
  	  title=getResources().getString(R.string.guan_gong_miao_rank_third);
  		break;
  	case 2:
  	  title=getResources().getString(R.string.guan_gong_miao_rank_second);
  		break;
  	}
  	tv_sworn_rank_title.setText(title);
  }
  
  private TextView tv_sworn_rank_title;
  
  /**
   * Splits a name built as first + second + rank title + third back into the three fields, taking
   * one character each from indices 0, 1 and 3. It needs at least four characters; for example
   * "ABxC" gives A, B and C. Index 3 holds the third part only when the rank title is one
   * character long.
   */
  private void fillNameFields(String name){
  	if(!TextUtils.isEmpty(name)){
  		String first=name.substring(0,1);
  		String second=name.substring(1,2);
  		// the character at index 2 is the rank title
  		String third=name.substring(3,4);
  		et_sworn_remark_one.setText(first);
  		et_sworn_remark_two.setText(second);
  		et_sworn_remark_three.setText(third);
  	}
  }
  
  /**
   * setCurrentItem(0) runs before the listener is attached, so no change is reported for it;
   * showModeLayout shows the first item's text directly instead.
   */
  private void initBirthdayWheel() {
  	
  wv_birthday.setCurrentItem(0);
  wv_birthday.setAdapter(new BrithdayArrayWheelAdapter(birthdayItems));
  wv_birthday.addChangingListener(new OnWheelChangedListener() {

      @Override
      public void onChanged(WheelView wheel, int oldValue, int newValue) {
          // newValue is used as an index into birthdayItems, the same array handed to the adapter.
          selectedBirthday=birthdayItems[newValue];
          tv_telll_world_condition.setText(selectedBirthday);
      }
  });
}

  /**
   * Shows the one layout for the mode, hides the other two, then sets the title. A mode matching
   * none leaves the layouts untouched and sets a null title. The name mode is the only one that
   * does not force the soft keyboard hidden.
   */
  private void showModeLayout(String mode){
  	String title=null;
  	if(tellWorldMode.equals(mode)){
  		showViewById(R.id.rl_tell_world_layout);
  		hideViewById(R.id.rl_sworn_remark_layout);
  		hideViewById(R.id.rl_sworn_rank_layout);
  		tv_telll_world_condition.setText(birthdayItems[0]);
  		// The hint is the fellow_condition_limit format filled with the first wheel item, matching
  		// the text set just above.
  		String s=String.format(getResources().getString(R.string.fellow_condition_limit), birthdayItems[0]);
  		tv_fellow_welfare_hint.setText(s);
  		title=getString(R.string.sworn_quan_fu_li_title);
  		this.getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  	}else if(swornNameMode.equals(mode)){
  		showViewById(R.id.rl_sworn_remark_layout);
  		hideViewById(R.id.rl_tell_world_layout);
  		hideViewById(R.id.rl_sworn_rank_layout);
  		title=getString(R.string.sworn_remark_title);
  	}else if(swornRankMode.equals(mode)){
  		showViewById(R.id.rl_sworn_rank_layout);
  		hideViewById(R.id.rl_tell_world_layout);
  		hideViewById(R.id.rl_sworn_remark_layout);
  		title=getString(R.string.sworn_rank_title);
  		this.getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  	}
  	titleView.setText(title);
  }
  
  /**
   * Fills names and avatars from fellows for slots 1 to size, shows those slot frames and hides
   * the higher ones; rl_guan_yu_layout is shown in every case. A null list or a size outside 2 to
   * 5 changes nothing. Example: four fellows show frames one to four and hide frame five and its
   * layout.
   */
  private void bindFellowAvatars(){
  	if(fellows!=null){
  		int size=fellows.size();
  		if(size>=2&&size<=5){
  			switch(size){
  			case 2:
  				showViewById(R.id.rl_sworn_rank_two_layout);
  				showViewById(R.id.rl_guan_yu_layout);
  				showViewById(R.id.fl_sworm_rank_one);
  				showViewById(R.id.fl_sworm_rank_two);
  				
  				  tv_fellow_name_one.setText(((Fellow)fellows.get(0)).getName());
  		      tv_fellow_name_two.setText(((Fellow)fellows.get(1)).getName());
  		      riv_fellow_avatar_one.load(App.getImageUrl(((Fellow)fellows.get(0)).getAvatar()),false,0,tag);
  		      riv_fellow_avatar_two.load(App.getImageUrl(((Fellow)fellows.get(1)).getAvatar()),false,0,tag);
  				
  				hideViewById(R.id.rl_sworn_rank_three_layout);
  				hideViewById(R.id.rl_sworn_rank_four_layout);
  				hideViewById(R.id.rl_sworn_rank_five_layout);
  				hideViewById(R.id.fl_sworm_rank_three);
  				hideViewById(R.id.fl_sworm_rank_four);
  				hideViewById(R.id.fl_sworm_rank_five);
  				break;
  			case 3:
  				showViewById(R.id.rl_sworn_rank_two_layout);
  				showViewById(R.id.rl_sworn_rank_three_layout);
  				showViewById(R.id.rl_guan_yu_layout);
  				showViewById(R.id.fl_sworm_rank_one);
  				showViewById(R.id.fl_sworm_rank_two);
  				showViewById(R.id.fl_sworm_rank_three);
  				
  				  tv_fellow_name_one.setText(((Fellow)fellows.get(0)).getName());
  		      tv_fellow_name_two.setText(((Fellow)fellows.get(1)).getName());
  		      tv_fellow_name_three.setText(((Fellow)fellows.get(2)).getName());
  		      riv_fellow_avatar_one.load(App.getImageUrl(((Fellow)fellows.get(0)).getAvatar()),false,0,tag);
  		      riv_fellow_avatar_two.load(App.getImageUrl(((Fellow)fellows.get(1)).getAvatar()),false,0,tag);
  		      riv_fellow_avatar_three.load(App.getImageUrl(((Fellow)fellows.get(2)).getAvatar()),false,0,tag);
  				
  				hideViewById(R.id.rl_sworn_rank_four_layout);
  				hideViewById(R.id.rl_sworn_rank_five_layout);
  				hideViewById(R.id.fl_sworm_rank_four);
  				hideViewById(R.id.fl_sworm_rank_five);
  				break;
  			case 4:
  				showViewById(R.id.rl_sworn_rank_two_layout);
  				showViewById(R.id.rl_sworn_rank_three_layout);
  				showViewById(R.id.rl_sworn_rank_four_layout);
  				showViewById(R.id.rl_guan_yu_layout);
  				showViewById(R.id.fl_sworm_rank_one);
  				showViewById(R.id.fl_sworm_rank_two);
  				showViewById(R.id.fl_sworm_rank_three);
  				showViewById(R.id.fl_sworm_rank_four);
  				
  				  tv_fellow_name_one.setText(((Fellow)fellows.get(0)).getName());
  		      tv_fellow_name_two.setText(((Fellow)fellows.get(1)).getName());
  		      tv_fellow_name_three.setText(((Fellow)fellows.get(2)).getName());
  		      tv_fellow_name_four.setText(((Fellow)fellows.get(3)).getName());
  		      riv_fellow_avatar_one.load(App.getImageUrl(((Fellow)fellows.get(0)).getAvatar()),false,0,tag);
  		      riv_fellow_avatar_two.load(App.getImageUrl(((Fellow)fellows.get(1)).getAvatar()),false,0,tag);
  		      riv_fellow_avatar_three.load(App.getImageUrl(((Fellow)fellows.get(2)).getAvatar()),false,0,tag);
  		      riv_fellow_avatar_four.load(App.getImageUrl(((Fellow)fellows.get(3)).getAvatar()),false,0,tag);
  		      
  		      hideViewById(R.id.rl_sworn_rank_five_layout);
  				hideViewById(R.id.fl_sworm_rank_five);
  				break;
  			case 5:
  				showViewById(R.id.rl_sworn_rank_two_layout);
  				showViewById(R.id.rl_sworn_rank_three_layout);
  				showViewById(R.id.rl_sworn_rank_four_layout);
  				showViewById(R.id.rl_sworn_rank_five_layout);
  				showViewById(R.id.rl_guan_yu_layout);
  				showViewById(R.id.fl_sworm_rank_one);
  				showViewById(R.id.fl_sworm_rank_two);
  				showViewById(R.id.fl_sworm_rank_three);
  				showViewById(R.id.fl_sworm_rank_four);
  				showViewById(R.id.fl_sworm_rank_five);
  				
  				  tv_fellow_name_one.setText(((Fellow)fellows.get(0)).getName());
  		      tv_fellow_name_two.setText(((Fellow)fellows.get(1)).getName());
  		      tv_fellow_name_three.setText(((Fellow)fellows.get(2)).getName());
  		      tv_fellow_name_four.setText(((Fellow)fellows.get(3)).getName());
  		      tv_fellow_name_five.setText(((Fellow)fellows.get(4)).getName());
  		      riv_fellow_avatar_one.load(App.getImageUrl(((Fellow)fellows.get(0)).getAvatar()),false,0,tag);
  		      riv_fellow_avatar_two.load(App.getImageUrl(((Fellow)fellows.get(1)).getAvatar()),false,0,tag);
  		      riv_fellow_avatar_three.load(App.getImageUrl(((Fellow)fellows.get(2)).getAvatar()),false,0,tag);
  		      riv_fellow_avatar_four.load(App.getImageUrl(((Fellow)fellows.get(3)).getAvatar()),false,0,tag);
  		      riv_fellow_avatar_five.load(App.getImageUrl(((Fellow)fellows.get(4)).getAvatar()),false,0,tag);
  				break;
  			}
  		}
  	}
  }
  /**
   * Walks backwards so that removing index i cannot shift an unvisited entry past the loop, and
   * removes every entry with the id. selectFellow calls it to drop the previous occupant of the
   * slot being refilled.
   */
  private void removeSelected(String id){
  	for(int i=selectedFellows.size()-1;i>=0;i--){
  		if(id.equals(selectedFellows.get(i).getId())){
  			selectedFellows.remove(i);
  		}
  	}
  }
  /**
   * Set from the intent in onCreate and read by showModeLayout and the right nav button.
   */
  private String mode;
  String selectedBirthday="";
  /**
   * Slot that the next avatar tap fills; starts at slot 1 and changes only when a rank frame is
   * tapped.
   */
  private int selectedRank=1;
  /**
   * Id of the fellow shown in each rank slot; empty until the slot is filled, and emptied again
   * when its fellow moves to another slot.
   */
  private String rankFellowId1="";
  private String rankFellowId2="";
  private String rankFellowId3="";
  private String rankFellowId4="";
  private String rankFellowId5="";
  @Override
  public void onClick(View v) {
	    switch (v.getId()) {
	    			case R.id.fl_nav_right:
	    			
	    				if(tellWorldMode.equals(mode)){
	    					sendWelfare();
	    				}else if(swornNameMode.equals(mode)){
	    					String swornNameFirst=et_sworn_remark_one.getText().toString();
	    					String swornNameSecond=et_sworn_remark_two.getText().toString();
	    					String swornNameThird=et_sworn_remark_three.getText().toString();
	    					// The rank title goes in as the third piece, the same order
	    					// fillNameFields splits.
	    					String swornName=swornNameFirst+swornNameSecond+tv_sworn_rank_title.getText().toString()+swornNameThird;
	    					// Both checks show the same toast: all three fields empty, or a joined
	    					// name shorter than four characters. For example, parts "A", "" and
	    					// "B" around a one-character title give length 3.
	    					String emptyCheck=swornNameFirst+swornNameSecond+swornNameThird;
	    					if(TextUtils.isEmpty(emptyCheck)){
	    						MyToastUtil.getInstance().showCenterToast(getString(R.string.c_sworn_remark_null));
	    						return;
	    					}
	    					if(swornName.length()<4){
	    						MyToastUtil.getInstance().showCenterToast(getString(R.string.c_sworn_remark_null));
	    						return;
	    					}
	    					// The edited name and fellows go back through static fields on App,
	    					// and hasSwornDraft flags that they were set.
	    					App.editedSwornId=swornId;
	    					App.swornDraftName=swornName;
	    					App.swornDraftFellows=currentFellowList;
	    					App.hasSwornDraft=true;
	    					finish();
	    					
	    				}else if(swornRankMode.equals(mode)){
	    					// Each case needs as many placements as currentFellowList has fellows.
	    					// With three fellows, two placements show the toast and return before
	    					// any App field is written.
	    					switch(currentFellowList.size()){
	    					case 2:
	    						if(selectedFellows.size()<2){
	    							MyToastUtil.getInstance().showCenterToast(getString(R.string.sworn_rank_validate));
	    							return;
	    						}
	    						// finish() does not end this method, so after a passing case the
	    						// lines below the switch still run and write the draft fields.
	    						App.hasSwornDraft=true;
	    	  				finish();
	    						break;
	    					case 3:
	    						if(selectedFellows.size()<3){
	    							MyToastUtil.getInstance().showCenterToast(getString(R.string.sworn_rank_validate));
	    							return;
	    						}
	    						App.hasSwornDraft=true;
	    	  				finish();
	    						break;
	    					case 4:
	    						if(selectedFellows.size()<4){
	    							MyToastUtil.getInstance().showCenterToast(getString(R.string.sworn_rank_validate));
	    							return;
	    						}
	    						App.hasSwornDraft=true;
	    	  				finish();
	    						break;
	    					case 5:
	    						if(selectedFellows.size()<5){
	    							MyToastUtil.getInstance().showCenterToast(getString(R.string.sworn_rank_validate));
	    							return;
	    						}
	    						App.hasSwornDraft=true;
	    	  				finish();
	    						break;
	    					}
	    					// When the list size is outside 2 to 5 no case runs and nothing
	    					// finishes, yet the draft fields below are still written.
	    					if(App.needRefreshSworn){
	    	  				sendRefreshBroadcast();
	    	  			}
	    					App.editedSwornId=swornId;
	    					// After this, currentFellowList, App.swornDraftFellows and
	    					// selectedFellows are one list object, so a later change through any
	    					// of them is seen through the others.
	    					currentFellowList=selectedFellows;
	    					App.swornDraftFellows=currentFellowList;
	    					// The stored name is the one passed in through the intent; this mode
	    					// does not edit it.
	    					App.swornDraftName=currentSwornName;
	    					App.hasSwornDraft=true;
	    				}
	    			    break;
	    			case R.id.ll_nav_back:
	    				finish();
	    				break;
	    			// Each rank frame tap gives its own marker the _n drawable and the other four
	    			// the _u drawable. It sets the description from sworn_rank_validate2 with that
	    			// rank's name and records the slot in selectedRank for the next avatar tap.
	    			case R.id.fl_sworm_rank_one:
	    				String str1=getResources().getString(R.string.guan_gong_miao_rank_first);
	    				String rankStr1=String.format(getResources().getString(R.string.sworn_rank_validate2),str1);
	    				tv_pre_one.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_n);
	    				tv_description.setText(rankStr1);
	    				
	    				tv_pre_two.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_three.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_four.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_five.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				selectedRank=1;
	    				break;
	    			case R.id.fl_sworm_rank_two:
	    				String str2=getResources().getString(R.string.guan_gong_miao_rank_second);
	    				String rankStr2=String.format(getResources().getString(R.string.sworn_rank_validate2),str2);
	    				tv_pre_two.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_n);
	    				tv_description.setText(rankStr2);
	    				
	    				tv_pre_one.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_three.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_four.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_five.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				selectedRank=2;
	    				break;
	    			case R.id.fl_sworm_rank_three:
	    				String str3=getResources().getString(R.string.guan_gong_miao_rank_third);
	    				String rankStr3=String.format(getResources().getString(R.string.sworn_rank_validate2),str3);
	    				tv_pre_three.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_n);
	    				tv_description.setText(rankStr3);
	    				
	    				tv_pre_one.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_two.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_four.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_five.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				selectedRank=3;
	    				break;
	    			case R.id.fl_sworm_rank_four:
	    				String str4=getResources().getString(R.string.guan_gong_miao_rank_forth);
	    				String rankStr4=String.format(getResources().getString(R.string.sworn_rank_validate2),str4);
	    				tv_pre_four.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_n);
	    				tv_description.setText(rankStr4);
	    				
	    				tv_pre_one.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_two.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_three.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_five.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				selectedRank=4;
	    				break;
	    			case R.id.fl_sworm_rank_five:
	    				String str5=getResources().getString(R.string.guan_gong_miao_rank_fifth);
	    				String rankStr5=String.format(getResources().getString(R.string.sworn_rank_validate2),str5);
	    				tv_pre_five.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_n);
	    				tv_description.setText(rankStr5);
	    				
	    				tv_pre_one.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_two.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_three.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				tv_pre_four.setBackgroundResource(R.drawable.icon_guan_gong_miao_rank_u);
	    				selectedRank=5;
	    				break;
	    			// Positions index currentFellowList in selectFellow, while these avatars were
	    			// filled from fellows, so the two lists must be in the same order.
	    			case R.id.riv_fellow_avatar_one:
	    				selectFellow(0);
	    				break;
	    			case R.id.riv_fellow_avatar_two:
	    				selectFellow(1);
	    				break;
	    			case R.id.riv_fellow_avatar_three:
	    				selectFellow(2);
	    				break;
	    			case R.id.riv_fellow_avatar_four:
	    				selectFellow(3);
	    				break;
	    			case R.id.riv_fellow_avatar_five:
	    				selectFellow(4);
	    				break;
	    }
	}
  
  /**
   * Puts the fellow at position in currentFellowList into the slot named by selectedRank. It shows
   * and loads that slot's avatar and drops the slot's previous occupant from selectedFellows. It
   * picks the label from gender and, for slots 2 to 4, from whether the group size equals the slot
   * number. It then clears any other slot the fellow held and appends a new Fellow with the slot's
   * rank index and label. Example with fellows A, B, C: slot 1 gets A, giving [A at 1]; then slot
   * 2 gets A, which clears slot 1 and leaves [A at 2].
   */
  private void selectFellow(int position){
  	// A null list, or one with fewer than two or more than five fellows, ignores the tap.
  	if(currentFellowList==null||currentFellowList.size()<2||currentFellowList.size()>5){
  		return;
  	}
		String gender=null;
  	int size=currentFellowList.size();
  	switch(selectedRank){
  	case 1:
  		showView(riv_sworn_rank_one);
  		showView(tv_sworn_rank_one);
  		riv_sworn_rank_one.load(App.getImageUrl(((Fellow)currentFellowList.get(position)).getAvatar()),false,0,tag);
  		removeSelected(rankFellowId1);
  		rankFellowId1=((Fellow)currentFellowList.get(position)).getId();
    	gender=((Fellow)currentFellowList.get(position)).getGender();
  		// Any gender other than "male" takes the second label; the same rule holds in every slot.
  		if(gender.equals("male")){
      	tv_sworn_rank_one.setText(getResources().getString(R.string.guan_jun));
      }else{
      	tv_sworn_rank_one.setText(getResources().getString(R.string.guan_er));
      }
  		
  		// If this fellow already occupied another slot, that slot's avatar and label are hidden.
  		// That slot's stored id is cleared, so at most one other slot can match.
  		if(rankFellowId1.equals(rankFellowId2)){
  			rankFellowId2="";
  			goneView(riv_sworn_rank_two);
    		goneView(tv_sworn_rank_two);
  		}else if(rankFellowId1.equals(rankFellowId3)){
  			rankFellowId3="";
  			goneView(riv_sworn_rank_three);
    		goneView(tv_sworn_rank_three);
  		}else if(rankFellowId1.equals(rankFellowId4)){
  			rankFellowId4="";
  			goneView(riv_sworn_rank_four);
    		goneView(tv_sworn_rank_four);
  		}else if(rankFellowId1.equals(rankFellowId5)){
  			rankFellowId5="";
  			goneView(riv_sworn_rank_five);
    		goneView(tv_sworn_rank_five);
  		}
  		// Removes the entry this fellow had from an earlier slot before the new entry is added.
  		for(int i=0;i<selectedFellows.size();i++){
  			if(rankFellowId1.equals(selectedFellows.get(i).getId())){
  				selectedFellows.remove(i);
  			}
  		}
  		// The label is read after it was set above, so the stored rank title matches what the slot
  		// shows.
  		pendingFellow=new Fellow();
  		pendingFellow.setRankIndex(String.valueOf(rankCode1));
      pendingFellow.setRankTitle(tv_sworn_rank_one.getText().toString());
      pendingFellow.setId(rankFellowId1);
      pendingFellow.setAvatar(((Fellow)currentFellowList.get(position)).getAvatar());
      pendingFellow.setGender(((Fellow)currentFellowList.get(position)).getGender());
      selectedFellows.add(pendingFellow);
  		break;
  	case 2:
  		showView(riv_sworn_rank_two);
  		showView(tv_sworn_rank_two);
  		riv_sworn_rank_two.load(App.getImageUrl(((Fellow)currentFellowList.get(position)).getAvatar()),false,0,tag);
  		removeSelected(rankFellowId2);
  		rankFellowId2=((Fellow)currentFellowList.get(position)).getId();
  		// Slot 2's label depends on whether the group has exactly two fellows, that is, whether
  		// slot 2 is the last slot.
  		if(size==2){
  			if(((Fellow)currentFellowList.get(position)).getGender().equals("male")){
      		tv_sworn_rank_two.setText(getResources().getString(R.string.di_jun));
      	}else{
      		tv_sworn_rank_two.setText(getResources().getString(R.string.d_er));
      	}
  		}else{
  			if(((Fellow)currentFellowList.get(position)).getGender().equals("male")){
      		tv_sworn_rank_two.setText(getResources().getString(R.string.di_di));
      	}else{
      		tv_sworn_rank_two.setText(getResources().getString(R.string.dmei_mei));
      	}
  		}
  		// Same clearing rule as slot 1, checked against the other four slots in order.
  		if(rankFellowId2.equals(rankFellowId1)){
  			rankFellowId1="";
  			goneView(riv_sworn_rank_one);
    		goneView(tv_sworn_rank_one);
  		}else if(rankFellowId2.equals(rankFellowId3)){
  			rankFellowId3="";
  			goneView(riv_sworn_rank_three);
    		goneView(tv_sworn_rank_three);
  		}else if(rankFellowId2.equals(rankFellowId4)){
  			rankFellowId4="";
  			goneView(riv_sworn_rank_four);
    		goneView(tv_sworn_rank_four);
  		}else if(rankFellowId2.equals(rankFellowId5)){
  			rankFellowId5="";
  			goneView(riv_sworn_rank_five);
    		goneView(tv_sworn_rank_five);
  		}
  		for(int i=0;i<selectedFellows.size();i++){
  			if(rankFellowId2.equals(selectedFellows.get(i).getId())){
  				selectedFellows.remove(i);
  			}
  		}
  		
  		pendingFellow=new Fellow();
  		pendingFellow.setRankIndex(String.valueOf(rankCode2));
      pendingFellow.setRankTitle(tv_sworn_rank_two.getText().toString());
      pendingFellow.setId(rankFellowId2);
      pendingFellow.setAvatar(((Fellow)currentFellowList.get(position)).getAvatar());
      pendingFellow.setGender(((Fellow)currentFellowList.get(position)).getGender());
      selectedFellows.add(pendingFellow);
  	  break;
  	case 3:
  		showView(riv_sworn_rank_three);
  		showView(tv_sworn_rank_three);
  		riv_sworn_rank_three.load(App.getImageUrl(((Fellow)currentFellowList.get(position)).getAvatar()),false,0,tag);
  		removeSelected(rankFellowId3);
  		rankFellowId3=((Fellow)currentFellowList.get(position)).getId();
  		// Slot 3 uses one label pair when it is the last slot (three fellows) and another when
  		// more slots follow.
  		if(size==3){
  			if(((Fellow)currentFellowList.get(position)).getGender().equals("male")){
      		tv_sworn_rank_three.setText(getResources().getString(R.string.san_gege));
      	}else{
      		tv_sworn_rank_three.setText(getResources().getString(R.string.san_meimei));
      	}
  		}else{
  			if(((Fellow)currentFellowList.get(position)).getGender().equals("male")){
      		tv_sworn_rank_three.setText(getResources().getString(R.string.disan_di));
      	}else{
      		tv_sworn_rank_three.setText(getResources().getString(R.string.mei_mei));
      	}
  		}
  		
  		if(rankFellowId3.equals(rankFellowId1)){
  			rankFellowId1="";
  			goneView(riv_sworn_rank_one);
    		goneView(tv_sworn_rank_one);
  		}else if(rankFellowId3.equals(rankFellowId2)){
  			rankFellowId2="";
  			goneView(riv_sworn_rank_two);
    		goneView(tv_sworn_rank_two);
  		}else if(rankFellowId3.equals(rankFellowId4)){
  			rankFellowId4="";
  			goneView(riv_sworn_rank_four);
    		goneView(tv_sworn_rank_four);
  		}else if(rankFellowId3.equals(rankFellowId5)){
  			rankFellowId5="";
  			goneView(riv_sworn_rank_five);
    		goneView(tv_sworn_rank_five);
  		}
  		for(int i=0;i<selectedFellows.size();i++){
  			if(rankFellowId3.equals(selectedFellows.get(i).getId())){
  				selectedFellows.remove(i);
  			}
  		}
  		
  		pendingFellow=new Fellow();
  		pendingFellow.setRankIndex(String.valueOf(rankCode3));
      pendingFellow.setRankTitle(tv_sworn_rank_three.getText().toString());
      pendingFellow.setId(rankFellowId3);
      pendingFellow.setAvatar(((Fellow)currentFellowList.get(position)).getAvatar());
      pendingFellow.setGender(((Fellow)currentFellowList.get(position)).getGender());
      selectedFellows.add(pendingFellow);
  	  break;
  	case 4:
  		showView(riv_sworn_rank_four);
  		showView(tv_sworn_rank_four);
  		riv_sworn_rank_four.load(App.getImageUrl(((Fellow)currentFellowList.get(position)).getAvatar()),false,0,tag);
  		removeSelected(rankFellowId4);
  		rankFellowId4=((Fellow)currentFellowList.get(position)).getId();
  		// Slot 4 uses one label pair when it is the last slot (four fellows) and another when slot
  		// 5 follows.
  		if(size==4){
  			if(((Fellow)currentFellowList.get(position)).getGender().equals("male")){
      		tv_sworn_rank_four.setText(getResources().getString(R.string.si_gege));
      	}else{
      		tv_sworn_rank_four.setText(getResources().getString(R.string.si_meimei));
      	}
  		}else{
  			if(((Fellow)currentFellowList.get(position)).getGender().equals("male")){
      		tv_sworn_rank_four.setText(getResources().getString(R.string.disi_di));
      	}else{
      		tv_sworn_rank_four.setText(getResources().getString(R.string.disi_meimei));
      	}
  		}
      
  		if(rankFellowId4.equals(rankFellowId1)){
  			rankFellowId1="";
  			goneView(riv_sworn_rank_one);
    		goneView(tv_sworn_rank_one);
  		}else if(rankFellowId4.equals(rankFellowId2)){
  			rankFellowId2="";
  			goneView(riv_sworn_rank_two);
    		goneView(tv_sworn_rank_two);
  		}else if(rankFellowId4.equals(rankFellowId3)){
  			rankFellowId3="";
  			goneView(riv_sworn_rank_three);
    		goneView(tv_sworn_rank_three);
  		}else if(rankFellowId4.equals(rankFellowId5)){
  			rankFellowId5="";
  			goneView(riv_sworn_rank_five);
    		goneView(tv_sworn_rank_five);
  		}
  		for(int i=0;i<selectedFellows.size();i++){
  			if(rankFellowId4.equals(selectedFellows.get(i).getId())){
  				selectedFellows.remove(i);
  			}
  		}
  		
  		pendingFellow=new Fellow();
  		pendingFellow.setRankIndex(String.valueOf(rankCode4));
      pendingFellow.setRankTitle(tv_sworn_rank_four.getText().toString());
      pendingFellow.setId(rankFellowId4);
      pendingFellow.setAvatar(((Fellow)currentFellowList.get(position)).getAvatar());
      pendingFellow.setGender(((Fellow)currentFellowList.get(position)).getGender());
      selectedFellows.add(pendingFellow);
  	    break;
  	case 5:
  		showView(riv_sworn_rank_five);
  		showView(tv_sworn_rank_five);
  		riv_sworn_rank_five.load(App.getImageUrl(((Fellow)currentFellowList.get(position)).getAvatar()),false,0,tag);
  		removeSelected(rankFellowId5);
  		rankFellowId5=((Fellow)currentFellowList.get(position)).getId();
  		// Slot 5 is always the last slot, so only gender picks its label.
  		if(((Fellow)currentFellowList.get(position)).getGender().equals("male")){
      	tv_sworn_rank_five.setText(getResources().getString(R.string.six_didi));
      }else{
      	tv_sworn_rank_five.setText(getResources().getString(R.string.six_meimei));
      }
  		if(rankFellowId5.equals(rankFellowId1)){
  			rankFellowId1="";
  			goneView(riv_sworn_rank_one);
    		goneView(tv_sworn_rank_one);
  		}else if(rankFellowId5.equals(rankFellowId2)){
  			rankFellowId2="";
  			goneView(riv_sworn_rank_two);
    		goneView(tv_sworn_rank_two);
  		}else if(rankFellowId5.equals(rankFellowId3)){
  			rankFellowId3="";
  			goneView(riv_sworn_rank_three);
    		goneView(tv_sworn_rank_three);
  		}else if(rankFellowId5.equals(rankFellowId4)){
  			rankFellowId4="";
  			goneView(riv_sworn_rank_four);
    		goneView(tv_sworn_rank_four);
  		}
  		for(int i=0;i<selectedFellows.size();i++){
  			if(rankFellowId5.equals(selectedFellows.get(i).getId())){
  				selectedFellows.remove(i);
  			}
  		}
  		// Built like the other slots, with rankCode5 as its rank index.
  		pendingFellow=new Fellow();
  		pendingFellow.setRankIndex(String.valueOf(rankCode5));
      pendingFellow.setRankTitle(tv_sworn_rank_five.getText().toString());
      pendingFellow.setId(rankFellowId5);
      pendingFellow.setAvatar(((Fellow)currentFellowList.get(position)).getAvatar());
      pendingFellow.setGender(((Fellow)currentFellowList.get(position)).getGender());
      selectedFellows.add(pendingFellow);
  	  break;
  	}
  	
  	
  }
}
