/*
 * Shows a paged fan ranking, either for the signed-in user or for another user passed in the
 * intent. setupData decides which case applies, builds the list and adapter, and requests the
 * first page. Pages are requested by broadcast in requestFans. Results arrive as TASK_GET_FANS
 * events in onEventMainThread, which fills the shared fansList and refreshes the adapter. Adapter
 * callbacks open the gift panel or the protect page for that user.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.OpenProtectActivity;
import com.elvavan.cnmeach.branch.adapter.FansRankingAdapter;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.util.text.SpannableUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.FansInfo;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;

public class FansRankingActvity extends TitleBarActivity {

    @Bind(R.id.lv_fan)
    PullRefreshAndLoadMoreNewView lvFansRanking;
    @Bind(R.id.iv_myhead)
    NetworkedCacheableImageView ivMyHead;
    @Bind(R.id.tv_my_nick)
    TextView tvMyNick;
    @Bind(R.id.tv_my_gold)
    TextView tvMyPay;
    @Bind(R.id.tv_my_rank)
    TextView tvMyRank;
    @Bind(R.id.rl_my_pay)
    RelativeLayout llMyPay;
    @Bind(R.id.iv_auth)
    ImageView iv_auth;
    @Bind(R.id.iv_sex)
    ImageView ivSex;
    @Bind(R.id.iv_vip_level)
    ImageView ivVipLevel;

    /**
     * Per instance, so each screen keeps its own. setupData sets username and isSelf on
     * creation.
     */
    private String username = "";
    private boolean isSelf = true;
    FansRankingAdapter fansAdapter;
    private ArrayList fansList;
    private User user;
    boolean hasMore = true;

    /**
     * FROM_TYPE 0 means the user's own ranking; any other value shows the ranking of the user sent
     * as FROM_ID, which is read back with getSerializableExtra.
     */
    public static void start(Context context, int type, User user) {
        Intent intent = new Intent(context, FansRankingActvity.class);
        intent.putExtra("FROM_TYPE", type);
        intent.putExtra("FROM_ID", user);
        context.startActivity(intent);
    }

    /**
     * Position 1 opens the gift panel and 2 the protect page; other values do nothing.
     */
    public interface IFansPkCallBack {
        void onAction(int pos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setupData, which uses lvFansRanking and llMyPay.
        initViews();
        setupData();
    }

    private void initViews() {
        App.registerActivity(this, getClass().getSimpleName());
        setContentLayout(R.layout.fans_ranking_activity);
        // Must follow setContentLayout: the bound views live in that layout, and required bindings
        // fail if they are absent.
        ButterKnife.bind(this);
        onViewsBound();
        lvFansRanking.setDrawingCacheEnabled(true);
        setTitleText(R.string.fan_pai_ming);
        setRightButtonVisible(false);
    }
    
    private void onViewsBound() {

    }

    @Override
    public void onEventMainThread(final ALXmppEvent event) {
        switch (event.getType()) {
            case TASK_GET_FANS: {
                // Ends the list view's loading state before the new page is applied.
                lvFansRanking.reset();
                FansInfo fansInfo = (FansInfo) event.getData();
                ALlog.info("me receiver me receiver"+fansInfo.toString());
                // A page starting at 1, or any pull-to-refresh, replaces the list; later pages are
                // appended.
                if(lvFansRanking.getStartIndex() == 1 || lvFansRanking.isRefreshing()){
                    fansList.clear();
                }
                // Controls whether onLoadMore asks for another page.
                hasMore = fansInfo.getHasMore();
                fansList.addAll(fansInfo.getItems());
                // The "my rank" row is filled only for another user's ranking; for one's own it
                // stays hidden.
                if(!isSelf){
                    showMyRank(fansInfo);
                }
                fansAdapter.notifyDataSetChanged();
            }break;
        }
    }

    private void showMyRank(FansInfo item){

        ivMyHead.load(App.getImageUrl(App.currentUser.getAvatar()), false, 200.0F, "TitleBarActivity");
        int rank = item.getRank();
        // Only ranks 1 to 3 count as on the list. For example, rank 2 shows "2", while rank 0 or 5
        // shows not_in_list; the same flag sets the adapter's locked state.
        boolean isFans = rank != 0&&rank<=3;
        fansAdapter.setLocked(isFans);
        String prefix = getString(R.string.my_fans_pay_gold);
        String content = getString(R.string.gold_coin);
        // The full line is prefix, then gold amount, then suffix, for example prefix + 120 +
        // suffix, passed with both parts to SpannableUtil with the gold colour.
        tvMyPay.setText(SpannableUtil.getColoredText(prefix,
                content, prefix+item.getGold()+content, this,R.color.text_gold));
        DataUtils.setGenderIcon(App.currentUser.getGender(), ivSex);
        DataUtils.setVipIcon(App.currentUser.getFansCount(), ivVipLevel, true);
        // The nickname colour changes only when the fan count is above zero; otherwise the layout
        // colour stays.
        if (App.currentUser.getFansCount() > 0) {
            tvMyNick.setTextColor(getResources().getColor(R.color.text_youzhichen2));
        }
        tvMyNick.setText(App.currentUser.getNick());
        DataUtils.setAuthIcon(App.currentUser.getFriendCount(),iv_auth);
        tvMyRank.setText(isFans?""+item.getRank():getString(R.string.not_in_list));
    }

    private void setupData() {
        // A missing FROM_TYPE defaults to 0, so the screen shows the user's own ranking.
        isSelf = getIntent().getIntExtra("FROM_TYPE", 0) == 0;
        // The adapter holds this same list, so onEventMainThread can change it and then just
        // notify.
        fansList = new ArrayList();
        fansAdapter = new FansRankingAdapter(FansRankingActvity.this, fansList,false,isSelf);
        lvFansRanking.setLoadStateListener(loadStateListener);
        lvFansRanking.setAdapter(fansAdapter);
        if(isSelf){
            goneView(llMyPay);
            user = App.currentUser;
        }else {
            user = (User) getIntent().getSerializableExtra("FROM_ID");
            if(user!=null)
                showView(llMyPay);
        }
        username = user.getJid();
        // Keeps the jid part before the first "@", for example "abc@host" becomes "abc".
        username = username.substring(0,username.indexOf("@"));
        // The first load is a refresh, so the window starts at 1.
        requestFans(true);
        setAdapterListener();
    }

    private void setAdapterListener(){
        fansAdapter.setCallBack(new IFansPkCallBack() {
            @Override
            public void onAction(int pos) {
                switch (pos){
                    case 1:
                        openGiftPanel();
                        break;
                    case 2:
                        openProtectPage();
                        break;
                }
            }
        });
    }

    private PullRefreshAndLoadMoreNewView.RankViewLoadStateListener loadStateListener = new PullRefreshAndLoadMoreNewView.RankViewLoadStateListener() {
        @Override
        public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
            // Whenever no request is sent, reset ends the loading state so the spinner does not
            // stay.
            if(App.isServiceConnected()){
                if(hasMore){
                    requestFans(false);
                }else{
                    lvFansRanking.reset();
                }
            }else{
                lvFansRanking.reset();
            }
        }

        @Override
        public void onRefresh(PullRefreshAndLoadMoreNewView view) {
            if(App.isServiceConnected()){
                requestFans(true);
            }else{
                lvFansRanking.reset();
            }
        }
    };

    private void requestFans(boolean isRefresh) {
        Intent msg = new Intent(Events.ACTION_REQUEST_FANS);
        msg.putExtra("username", username);
        if(isRefresh){
            // A refresh restarts at start 1 and end 10; a load-more sends the indexes currently
            // held by the list view.
            lvFansRanking.startIndex = 1;
            lvFansRanking.endIndex = 10;
        }
        msg.putExtra("start",lvFansRanking.startIndex);
        msg.putExtra("len",lvFansRanking.endIndex);
        // Sent as an app-wide broadcast, with endIndex carried in the "len" extra.
        App.appContext.sendBroadcast(msg);
    }

    public void openGiftPanel() {
        // Does nothing when no user is set.
        if (user != null) {
            UmengUtils.onEvent(this, "OPEN_GIFT_PANEL", new String[]{"界面"}, new String[]{"他人主页界面"});
            Intent intent = new Intent(this, GiftCategoryActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("close", true);
            startActivity(intent);
        }
    }

    final void openProtectPage() {
        // Opens the protect page for the user whose ranking is shown.
        OpenProtectActivity.start(this, user);
    }
}
