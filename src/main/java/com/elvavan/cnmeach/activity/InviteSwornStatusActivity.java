/*
 * Shows the state of one sworn-brotherhood invitation and lets the current user agree, reject,
 * delete, dissolve, invite more fellows or open the sworn group. It talks to the rest of the app
 * only through broadcasts. Each request goes out as an ACTION_REQUEST_* intent, and each result
 * comes back to the registered receiver as an ACTION_RESULT_* intent. The receiver writes shared
 * flags (invited, allAgreed, hasEnoughAgreed, isLeader) and the cached intimate, and helper
 * methods read them. Those flags are recomputed from the fellow list before the buttons and status
 * text are chosen, and up to five fellows are drawn into fixed avatar slots.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.dalrira.User;

public class InviteSwornStatusActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = "InviteSwornStatusActivity";
	private ImageButton backButton;
	private ImageButton rightButton;
	private RelativeLayout inviteLayout;
	private TextView headerText;
	private TextView targetNameText;
	private TextView deleteButton;
	private TextView closeButton;
	private TextView rejectButton;
	private TextView agreeButton;
	/**
	 * Starts from the "isInvited" extra. Once a detail result arrives, updateInvitedState
	 * overwrites it: true when the inviter's jid is not the current user's.
	 */
	boolean invited = false;
	/**
	 * True when at least two fellows answered 1 (see countAgreed). State 8 forces it to false.
	 */
	boolean hasEnoughAgreed = false;
	/**
	 * Despite its name, this is true when every fellow has a nonzero answer, so a list where
	 * everyone refused also sets it. An empty list sets it too.
	 */
	boolean allAgreed = false;
	private boolean isMember = false;
	/**
	 * Copied from each successful detail result. It picks the branch in state 6 and in
	 * fellow-answered events.
	 */
	boolean isLeader = false;

	/**
	 * Count of fellows whose answer is 1, written only by countAgreed.
	 */
	private int agreedCount = 0;
	TextView actionButton;
	TextView dissolveButton;
	TextView statusText;
	LinearLayout buttonLayout;
	/**
	 * Null or empty means no invitation exists yet, and onResume then shows the invite layout
	 * instead of requesting details. onActivityResult can replace it.
	 */
	String intimateId;
	/**
	 * Empty until findViews copies the current user's jid. It is compared by equals against fellow
	 * jids to find the user's own entry.
	 */
	String userId = "";
	/**
	 * The last invitation read from a detail, answer or dissolve result. Clicks, delete requests,
	 * the object picker and fellow-answered events read it, so it stays null until one of those
	 * results arrives.
	 */
	Intimate intimate;
	private ArrayList fellowList;
	/**
	 * The five slot layouts, avatar frames, images, name texts and status texts are parallel.
	 * Index i of the fellow list goes to slot i+1 in loadAvatars.
	 */
	LinearLayout slot1Layout;
	LinearLayout slot2Layout;
	LinearLayout slot3Layout;
	LinearLayout slot4Layout;
	LinearLayout slot5Layout;
	private FrameLayout avatarFrame1;
	private FrameLayout avatarFrame2;
	private FrameLayout avatarFrame3;
	private FrameLayout avatarFrame4;
	private FrameLayout avatarFrame5;
	NetworkedCacheableImageView avatarImage1;
	NetworkedCacheableImageView avatarImage2;
	NetworkedCacheableImageView avatarImage3;
	NetworkedCacheableImageView avatarImage4;
	NetworkedCacheableImageView avatarImage5;
	TextView slot1NameText;
	TextView slot2NameText;
	TextView slot3NameText;
	TextView slot4NameText;
	TextView slot5NameText;
	TextView slot1StatusText;
	TextView slot2StatusText;
	TextView slot3StatusText;
	TextView slot4StatusText;
	TextView slot5StatusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, TAG);
		setContentLayout(R.layout.activity_invite_sworn_status);

		// The id and invited flag come from the launching intent. The flag is only a first guess
		// until the detail result arrives.
		intimateId = this.getIntent().getStringExtra("intimateId");
		invited = this.getIntent().getBooleanExtra("isInvited", false);

		// findViews must run first, because every later step dereferences the views and it is also
		// where userId gets filled.
		findViews();
		setHeaderText();
		bindClickListeners();
		// The receiver is registered before requestStatus broadcasts, so the hot-degree result has
		// somewhere to land.
		registerActions();
		requestStatus();
		App.isNetworkAvailable();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With no invitation yet, only the invite entry and a disabled action button are shown.
		// Otherwise the detail is fetched again on each resume, including after returning from the
		// object picker.
		if (intimateId == null || TextUtils.isEmpty(intimateId)) {
			resetButtons();
		} else {
			sendSwornRequest(intimateId);
		}
	}

	@Override
	public void finish() {
		// Both finish and onDestroy unregister the receiver. Whichever call runs second fails
		// inside unregisterActions, and that exception is caught there.
		unregisterActions();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (fellowList != null) {
			fellowList.clear();
			fellowList = null;
		}

		// Releases the images loaded under TAG, the same tag bindFellowView passes to load.
		App.getInstance((Context) this).getImageCacheManager().release(true, TAG);

		unregisterActions();
	}

	private void registerActions() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_RESULT_DELETE_SWORN_INVITE);
		filter.addAction(Events.ACTION_RESULT_SWORN_DETAIL);
		filter.addAction(Events.ACTION_RESULT_ANSWER_SWORN_INVITE);
		filter.addAction(Events.ACTION_RESULT_DISSOLVE_SWORN_INVITE);
		filter.addAction(Events.ACTION_SWORN_FELLOW_ANSWERED);
		filter.addAction(Events.ACTION_CLOSE_SWORN_INVITE);
		filter.addAction(Events.ACTION_RESULT_SWORN_HOT_DEGREE);
		registerReceiver(receiver, filter);
	}

	private void unregisterActions() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, which is what the second of the two calls hits.
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestStatus() {
		// The result arrives as ACTION_RESULT_SWORN_HOT_DEGREE and reveals the hot-degree layout.
		// With no network nothing is sent and the layout stays as inflated.
		if (App.isNetworkAvailable())
			sendBroadcast(new Intent(Events.ACTION_REQUEST_SWORN_HOT_DEGREE));
	}

	/**
	 * Dispatches on the action of each result broadcast. Most branches first hide the progress
	 * dialog opened by the matching send method.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(Events.ACTION_RESULT_DELETE_SWORN_INVITE)) {
					hideProgressDialog();
					Intimate intimate = (Intimate) intent
							.getSerializableExtra("intimate");
					// A missing code reads as -1, so it takes the else branch and closes the
					// screen just like a failure.
					int code = intent.getIntExtra("code", -1);
					if (code == 0) {
						// On success the screen closes either way. The inviter's path also clears
						// the selected flag on every fellow held in App.selectedFellows.
						if (invited) {
							finish();
							MyToastUtil
									.getInstance()
									.showCenterToast(
											getString(R.string.joined_invite_sorn));
						} else {
							finish();
							for (Fellow item : (ArrayList<Fellow>) App.selectedFellows) {
								item.setSelected(false);
							}
						}
						// This uses the intimate carried by the broadcast, a local that shadows
						// the field. It is sent after finish, because finish does not stop the
						// rest of onReceive.
						sendSwornRequest(intimate.getId());
					} else
						finish();
				} else if (action.equals(Events.ACTION_RESULT_SWORN_DETAIL)) {
					hideProgressDialog();
					Bundle data = intent.getBundleExtra("data");
					// Stored in the field so that later clicks and fellow-answered events work on
					// this detail.
					intimate = (Intimate) data.getSerializable("intimate");
					// A null intimate gives -1, which matches none of the branches below, so only
					// the dialog is hidden. An unparseable code string counts as 0.
					int code = intimate != null ? NumericUtils.parseIntOrDefault(
							intimate.getCode(), 0) : -1;
					if (code == 0) {
						// invited must be recomputed before the switch, because every case
						// branches on it. checkMembership closes the screen when the user is not
						// in the fellow list.
						updateInvitedState(intimate);
						checkMembership(intimate.getFellows());
						isLeader = intimate.isLeader();

						// Only states 0, 1 to 5, 6 and 8 change the screen. Any other value leaves
						// the layout as it was.
						int swornState = NumericUtils.parseIntOrDefault(
								intimate.getState(), 0);
						switch (swornState) {
						case 0:
							// A pending invitation seen by an invitee. bindFellows decides between
							// the agree/reject bar and the user's earlier answer, and
							// updateAgreeButton may then offer dissolve.
							if (invited) {
								checkAllAgreed(intimate.getFellows());
								bindFellows(intimate.getFellows(), intimate.getInviterJid(),
										intimate.getId());
								countAgreed(intimate.getFellows());
								updateAgreeButton(intimate.getId(),
										intimate.getFellows());

							} else {
								// A pending invitation seen by its inviter. showSwornButtons
								// enables the action button only when both flags hold, which they
								// cannot here yet because countAgreed runs afterwards.
								checkAllAgreed(intimate.getFellows());
								showSwornButtons(intimate.getId());
								showDisabledButtons(intimate.getId());
								if (isLeader)
									setTextView(statusText,
											getString(
													R.string.your_invitation_is_wait_for_others_answering));
								else
									setTextView(statusText,
											getString(
													R.string.inviting_and_wait_for_others_answering));
								countAgreed(intimate.getFellows());
								loadAvatars(intimate.getFellows());
							}
							break;
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
							if (invited) {
								checkAllAgreed(intimate.getFellows());
								// The break leaves only this fellow loop, once the user's own
								// entry shows answer 1 or 2. An answer of 0 draws nothing in this
								// branch.
								for (Fellow fellow : intimate
										.getFellows()) {
									if (userId.equals(fellow.getJid())) {
										if (NumericUtils.parseIntOrDefault(
												fellow.getAnswer(), 0) == 1) {
											showView(buttonLayout);
											setTextView(statusText,
													getString(
                                                            R.string.an_answgree_to_the_invitation));
											statusText
													.setTextColor(getResources()
															.getColor(
																	R.color.gray));
											loadAvatars(intimate.getFellows());
											break;
										} else if (NumericUtils
                                                .parseIntOrDefault(
                                                        fellow.getAnswer(), 0) == 2) {
											showView(buttonLayout);
											setTextView(statusText,
													getString(R.string.you_have_been_rejected));
											statusText.setTextColor(Color
													.parseColor("#ff0000"));
											loadAvatars(intimate.getFellows());
											break;
										}
									}
								}

								// Once every fellow has answered, there is nothing left to
								// dissolve, so the dissolve button is hidden.
								if (allAgreed) {
									goneView(dissolveButton);
								}
							} else {
								countAgreed(intimate.getFellows());
								checkAllAgreed(intimate.getFellows());
								loadAvatars(intimate.getFellows());
								// The failed layout needs both conditions: fewer than two agreed
								// and everyone has answered. For answers [1,2,2], agreedCount is 1
								// and allAgreed is true, so the invitation shows as failed. For
								// [1,0,2], allAgreed is false, so the disabled buttons stay.
								if (!hasEnoughAgreed) {
									if (allAgreed) {
										goneView(actionButton);
										showViewById(R.id.close_button);
										setTextView(statusText,
												getString(R.string.sworn_invitation_failed));
										setTextById(R.id.close_button,
												getString(R.string.back));
										setTextColorById(R.id.sworn_status_text,
												"#ff0000");
										setTextColorById(R.id.close_button, "#ffffff");
									} else {
										// The disabled look is applied first so that
										// showSwornButtons can overwrite it when allAgreed and
										// hasEnoughAgreed both hold.
										showDisabledButtons(intimate
												.getId());
										showSwornButtons(intimate
												.getId());
									}
								} else {
									showDisabledButtons(intimate
											.getId());
									showSwornButtons(intimate
											.getId());
								}
							}
							break;
						case 6:
							// A leader sees the waiting layout whether or not invited is set. The
							// two inner branches do the same steps.
							if (isLeader) {
								if (invited) {
									checkAllAgreed(intimate.getFellows());
									showSwornButtons(intimate.getId());
									showDisabledButtons(intimate.getId());
									setTextView(statusText,
											getString(R.string.inviting_and_wait_for_others_answering));

									countAgreed(intimate.getFellows());
									loadAvatars(intimate.getFellows());
								} else {
									checkAllAgreed(intimate.getFellows());
									showSwornButtons(intimate.getId());
									showDisabledButtons(intimate.getId());
									setTextView(statusText,
											getString(R.string.inviting_and_wait_for_others_answering));

									countAgreed(intimate.getFellows());
									loadAvatars(intimate.getFellows());
								}
							} else {
								if (invited) {
									loadAvatars(intimate.getFellows());
								} else {
									// Drops from the shared selection every fellow already in this
									// invitation. Matches go into forRemove first, because
									// removing from App.selectedFellows while iterating it would
									// throw ConcurrentModificationException.
									if (App.selectedFellows != null
											&& App.selectedFellows.size() > 0
											&& intimate.getFellows() != null
											&& intimate.getFellows().size() > 0) {
										ArrayList<Fellow> forRemove = new ArrayList<Fellow>();
										for (Fellow fellow2 : (ArrayList<Fellow>) App.selectedFellows) {
											for (Fellow fellow3 : intimate
													.getFellows()) {
												if (fellow3.getJid().equals(
														fellow2.getJid())) {
													forRemove.add(fellow2);
												}
											}
										}
										App.selectedFellows.removeAll(forRemove);
										forRemove.clear();
									}
									resetButtons();
								}
							}
							break;
						case 8:
							if (invited) {
								loadAvatars(intimate.getFellows());
								showView(buttonLayout);
								setTextView(statusText,
										getString(R.string.you_have_been_rejected));
								statusText.setTextColor(Color.RED);
							} else {
								// The flags are forced to the values the failed layout implies, so
								// later fellow-answered events see a failed invitation.
								hasEnoughAgreed = false;
								allAgreed = true;
								loadAvatars(intimate.getFellows());
								setTextView(statusText,
										getString(R.string.sworn_invitation_failed));
								setTextColorById(R.id.sworn_status_text,
										"#ff0000");
								goneView(actionButton);
								showViewById(R.id.close_button);
								setTextById(R.id.close_button,
										getString(R.string.back));
								setTextColorById(R.id.close_button, "#ffffff");
							}
							break;
						}
					} else if (code == 101) {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.joined_invite_sorn));
						finish();
					} else if (code == 102) {
						hideProgressDialog();
						MyToastUtil
								.getInstance()
								.showCenterToast(getString(R.string.dissolve_request_already_sent));
					} else if (code == 898) {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.user_not_found));
					} else if (code == 899) {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.invalid_sworn_id));
					}
				} else if (action.equals(Events.ACTION_RESULT_ANSWER_SWORN_INVITE)) {
					hideProgressDialog();
					// A missing code reads as 0, the success path.
					int code = intent.getIntExtra("code", 0);
					if (code == 0) {
						intimate = (Intimate) intent
								.getSerializableExtra("intimate");
						// On acceptance the detail is fetched again, so the whole layout is
						// rebuilt from fresh state. On refusal the screen closes.
						if (intimate.isAccepted()) {
							showView(buttonLayout);
							setTextView(statusText,
									getString(R.string.sworn_dissolve));
							statusText.setTextColor(Color.parseColor("#747474"));
							sendSwornRequest(intimate.getId());
						} else {
							showView(buttonLayout);
							setTextView(statusText,
									getString(R.string.you_have_been_rejected));
							statusText.setTextColor(Color.RED);
							finish();
						}
					} else if (code == 101) {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.sworn_deleted_alrady));
					} else if (code == 102) {
						MyToastUtil
								.getInstance()
								.showCenterToast(
										getString(R.string.tip_you_are_not_sworn_owner_do_not_have));
					} else if (code == 898) {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.user_not_found));
					}
					// The agree/reject bar is hidden after any answer result, whatever its code.
					hideViewById(R.id.close_layout);
				} else if (action.equals(Events.ACTION_RESULT_DISSOLVE_SWORN_INVITE)) {
					hideProgressDialog();
					// This result carries its code as a string, unlike the int code of the other
					// results, so it is parsed with a default of 0.
					int code = NumericUtils.parseIntOrDefault(
							intent.getStringExtra("code"), 0);
					if (code == 0) {
						intimate = (Intimate) intent
								.getSerializableExtra("intimate");
						if (intimate != null) {
							// Only an invitee leaves here. For the inviter, a successful dissolve
							// changes nothing on screen.
							if (invited) {
								MyToastUtil.getInstance().showCenterToast(
										getString(R.string.you_have_quit));
								finish();
							}
						}
					}
				} else if (action.equals(Events.ACTION_SWORN_FELLOW_ANSWERED)) {
					hideProgressDialog();

					Fellow fellow = (Fellow) intent
							.getSerializableExtra("fellow");
					// A fellow-answered event needs both an invitation id and a loaded detail.
					// Without them the screen falls back to the invite layout.
					if (intimateId != null && !TextUtils.isEmpty(intimateId)
							&& intimate != null && intimate.getFellows() != null) {
						if (invited) {
							// The user's own refusal closes the screen. Their own agreement is
							// ignored here.
							if (fellow.getJid().equals(userId)) {
								if (NumericUtils
										.parseIntOrDefault(fellow.getAnswer(), 0) == 2) {
									finish();
								}
							} else {
								for (Fellow fellow2 : intimate
										.getFellows()) {
									// A refusal is applied to the local copy and redrawn without a
									// request. An agreement instead fetches the detail again.
									if (fellow2.getJid().equals(fellow.getJid())) {
										if (NumericUtils.parseIntOrDefault(
												fellow.getAnswer(), 0) == 2) {
											fellow2.setAnswer("2");
											checkAllAgreed(intimate.getFellows());
											loadAvatars(intimate.getFellows());
											if (allAgreed) {
												goneView(dissolveButton);
											}
										} else if (NumericUtils
												.parseIntOrDefault(
														fellow.getAnswer(), 0) == 1) {
											sendSwornRequest(intimateId);
										}
									}
								}
							}
						} else {
							if (isLeader) {
								// Fellows with an empty flag make up the total that rejections are
								// measured against. The failed layout is shown once the rejections
								// recorded in the local list reach that total.
								int totalFellows = 0;
								for (Fellow fellow2 : intimate
										.getFellows()) {
									totalFellows = TextUtils.isEmpty(fellow2
											.getFlag()) ? totalFellows + 1
											: totalFellows;
								}
								// Example: four fellows, one with a non-empty flag. That gives
								// totalFellows 3, and the failed layout appears only when all
								// three flagless fellows show answer 2 in the local list.
								int leftFellows = 0;
								for (Fellow fellow2 : intimate
										.getFellows()) {
									if (fellow2.getJid().equals(fellow.getJid())) {
										if (NumericUtils.parseIntOrDefault(
												fellow.getAnswer(), 0) == 2) {
											fellow2.setAnswer("2");
											for (Fellow fellow3 : intimate
													.getFellows()) {
												if (TextUtils.isEmpty(fellow3.getFlag())
														&& NumericUtils.parseIntOrDefault(
																fellow3.getAnswer(), 0) == 2)
													leftFellows++;
											}
											loadAvatars(intimate.getFellows());
											if (leftFellows == totalFellows) {
												goneView(actionButton);
												showViewById(R.id.close_button);
												setTextView(statusText,
														getString(R.string.sworn_invitation_failed));
												setTextById(R.id.close_button,
														getString(R.string.back));
												setTextColorById(R.id.sworn_status_text,
														"#ff0000");
												setTextColorById(R.id.close_button,
														"#ffffff");
											}
										} else if (NumericUtils
												.parseIntOrDefault(
														fellow.getAnswer(), 0) == 1) {
											sendSwornRequest(intimateId);
										}
									}
								}
							} else {
								// An inviter who is not the leader rebuilds the waiting layout
								// from the local list after a refusal, then switches to the failed
								// layout if fewer than two agreed and everyone has answered.
								for (Fellow fellow2 : intimate
										.getFellows()) {
									if (fellow2.getJid().equals(fellow.getJid())) {
										if (NumericUtils.parseIntOrDefault(
												fellow.getAnswer(), 0) == 2) {
											fellow2.setAnswer("2");
											checkAllAgreed(intimate.getFellows());
											countAgreed(intimate.getFellows());
											loadAvatars(intimate.getFellows());
											showDisabledButtons(intimate
													.getId());
											setTextView(statusText,
													getString(R.string.inviting_and_wait_for_others_answering));
											showSwornButtons(intimate
													.getId());
											if (!hasEnoughAgreed) {
												if (allAgreed) {
													goneView(actionButton);
													showViewById(R.id.close_button);
													setTextView(statusText,
															getString(R.string.sworn_invitation_failed));
													setTextById(R.id.close_button,
															getString(R.string.back));
													setTextColorById(R.id.sworn_status_text,
															"#ff0000");
													setTextColorById(R.id.close_button,
															"#ffffff");
												}
											}

										} else if (NumericUtils
												.parseIntOrDefault(
														fellow.getAnswer(), 0) == 1) {
											sendSwornRequest(intimateId);
										}
									}
								}
							}
						}
					} else {
						resetButtons();
					}
				} else if (action.equals(Events.ACTION_CLOSE_SWORN_INVITE)) {
					hideProgressDialog();
					finish();
				} else if (action.equals(Events.ACTION_RESULT_SWORN_HOT_DEGREE)) {
					hideProgressDialog();
					int code = intent.getIntExtra("code", 0);
					if (code == 0) {
						String hotDegree = intent
								.getStringExtra("hotdegree");
						// The hot-degree value fills the format argument of the string resource,
						// and the layout is only revealed on code 0.
						String swornHotDegree = String.format(
								getString(R.string.tip_sworn_hot_degree_added),
								hotDegree);
						showViewById(R.id.sworn_hotdegree_layout);
						setTextById(R.id.sworn_hot_degree_text, swornHotDegree);
					}
				}
			}
		}
	};

	/**
	 * A null intimate or null inviter jid leaves invited unchanged.
	 */
	private void updateInvitedState(Intimate intimate) {
		if (intimate != null && intimate.getInviterJid() != null) {
			invited = !intimate.getInviterJid().equals(userId) ? true : false;
		}
	}

	/**
	 * Enables the visit and delete buttons and tags the action button with the id. When the flags
	 * do not both hold, the buttons keep whatever state they had.
	 */
	private void showSwornButtons(String intimateId) {
		if (allAgreed && hasEnoughAgreed) {
			showView(actionButton);
			showView(deleteButton);
			setTextView(actionButton, getString(R.string.visit_sworn));
			setTextView(deleteButton, getString(R.string.invite_delete));
			setViewBackgroundRes((View) actionButton, R.drawable.button_sworn_ok_selector);
			setViewBackgroundRes((View) deleteButton, R.drawable.button_sworn_delete_selector);
			setTextColorById(R.id.button_sworn_action_button, "#ffffff");
			actionButton.setTag(intimateId);
			actionButton.setClickable(true);
		}
	}

	/**
	 * Counts fellows with any nonzero answer. Answers [1,2,0] give a count of 2 of 3, so allAgreed
	 * is false. An empty list gives 0 of 0, so it is true.
	 */
	private void checkAllAgreed(ArrayList fellows) {
		allAgreed = false;
		int count = 0;
		for (Fellow fellow : (ArrayList<Fellow>) fellows) {
			if (NumericUtils.parseIntOrDefault(fellow.getAnswer(), 0) != 0)
				count++;
		}

		if (count == fellows.size()) {
			allAgreed = true;
		}
	}

	/**
	 * Sets isMember when the user's jid appears in the list. Otherwise it toasts and closes the
	 * screen, but the caller's code keeps running.
	 */
	private void checkMembership(ArrayList fellows) {
		isMember = false;
		for (Fellow fellow : (ArrayList<Fellow>) fellows) {
			if (userId.equals(fellow.getJid())) {
				isMember = true;
			}
		}
		if (!isMember) {
			MyToastUtil.getInstance().showCenterToast(
					getString(R.string.you_have_been_rejected));
			finish();
		}
	}

	/**
	 * The dissolve button appears when at least two agreed, someone has not answered yet, and the
	 * user has answered. For answers [1,1,0] with the user among the 1s, it shows. For [1,1,1],
	 * allAgreed is true, so it does not.
	 */
	private void updateAgreeButton(String intimateId, ArrayList fellows) {
		boolean isJoined = false;
		for (Fellow fellow : (ArrayList<Fellow>) fellows) {
			if (userId.equals(fellow.getJid())) {
				if (NumericUtils.parseIntOrDefault(fellow.getAnswer(), 0) != 0)
					isJoined = true;
			}
		}

		if (hasEnoughAgreed && !allAgreed && isJoined) {
			showView(dissolveButton);
			setTextResView(dissolveButton, R.string.sworn_dissolve_invite);
			dissolveButton.setTextColor(Color.WHITE);
			dissolveButton.setTag(intimateId);
		}
	}

	private void sendDissolveRequest(String intimateId) {
		// Shows the dialog only when the request is actually sent. The result comes back as
		// ACTION_RESULT_DISSOLVE_SWORN_INVITE.
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_REQUEST_DISSOLVE_SWORN_INVITE);
			intent.putExtra("intimateId", intimateId);
			sendBroadcast(intent);
		}

	}

	// 对answer为1的人数进行统计
	private void countAgreed(ArrayList fellows) {
		// Answers [1,1,2] give 2, so hasEnoughAgreed is true. Answers [1,2,2] give 1, so it is
		// false. Answers that cannot be parsed count as 0 and are never counted.
		agreedCount = 0;
		for (Fellow fellow : (ArrayList<Fellow>) fellows) {
			if (NumericUtils.parseIntOrDefault(fellow.getAnswer(), 0) == 1)
				agreedCount++;
		}
		if (agreedCount >= 2) {
			hasEnoughAgreed = true;
		} else {
			hasEnoughAgreed = false;
		}

	}

	/**
	 * Names the fellow whose jid equals master as the inviter. If the user already answered 1 or
	 * 2, it shows that outcome and returns early. Otherwise it opens the agree/reject bar. The
	 * third parameter receives the invitation id in the only call.
	 */
	private void bindFellows(ArrayList fellows, String master, String jid) {
		showViewById(R.id.statu_layout);
		for (Fellow fellow : (ArrayList<Fellow>) fellows) {
			if (fellow.getJid().equals(master)) {
				setTextView(targetNameText,
						fellow.getNick()
								+ getString(R.string.tip_sworn_what_invite_you));
				break;
			}
		}

		for (Fellow fellow : (ArrayList<Fellow>) fellows) {
			if (userId.equals(fellow.getJid())) {
				if (NumericUtils.parseIntOrDefault(fellow.getAnswer(), 0) == 2) {
					showView(buttonLayout);
					setTextView(statusText, getString(R.string.you_have_been_rejected));
					statusText.setTextColor(Color.RED);
					loadAvatars(fellows);
					return;
				} else if (NumericUtils.parseIntOrDefault(fellow.getAnswer(), 0) == 1) {
					showView(buttonLayout);
					setTextView(statusText, getString(R.string.sworn_dissolve));
					statusText.setTextColor(Color.parseColor("#747474"));
					loadAvatars(fellows);
					return;
				}
			}
		}

		loadAvatars(fellows);
		showViewById(R.id.close_layout);
		goneView(buttonLayout);
		// onClick passes these tags to sendAnswer as the invitation id.
		agreeButton.setTag(jid);
		rejectButton.setTag(jid);
	}

	/**
	 * The result comes back as ACTION_RESULT_SWORN_DETAIL under the "swornId" extra. Without a
	 * network, neither the dialog nor the request happens.
	 */
	private void sendSwornRequest(String intimateId) {
		if (App.isNetworkAvailable()) {
			Intent intent = new Intent(Events.ACTION_REQUEST_SWORN_DETAIL);
			intent.putExtra("swornId", intimateId);
			showProgressDialog();
			sendBroadcast(intent);
		}

	}

	/**
	 * Shows the entry for choosing fellows and puts the action button in its disabled look.
	 */
	final void resetButtons() {
		showView(inviteLayout);
		showView(actionButton);
		resetSwornButton();
		inviteLayout.setOnClickListener(this);
	}

	/**
	 * Greys both buttons and makes the action button unclickable. The delete tag is set here, so
	 * delete works even while visiting is disabled.
	 */
	private void showDisabledButtons(String intimateId) {
		showView(actionButton);
		showView(deleteButton);
		setViewBackgroundRes((View) actionButton, R.drawable.button_sworn_disabled);
		setTextView(actionButton, getString(R.string.visit_sworn));
		setTextView(deleteButton, getString(R.string.invite_delete));
		deleteButton.setTextColor(Color.parseColor("#8a8a8a"));
		actionButton.setTextColor(Color.parseColor("#8a8a8a"));
		statusText.setTextColor(Color.parseColor("#747474"));
		actionButton.setClickable(false);
		deleteButton.setTag(intimateId);
	}

	/**
	 * The "id" extra is added only once a detail has been loaded, even though the id comes from
	 * the button tag.
	 */
	private void sendDeleteRequest(String intimateId) {
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_REQUEST_DELETE_SWORN_INVITE);
			if (intimate != null) {
				intent.putExtra("id", intimateId);
			}
			sendBroadcast(intent);
		}

	}

	/**
	 * A null or empty list leaves the slots as they are.
	 */
	private void loadAvatars(final ArrayList<Fellow> fellows) {

		if (fellows != null && fellows.size() > 0) {

			showViewById(R.id.intimate_list);

			// doInBackground collects one avatar string per fellow in list order, and
			// onPostExecute fills the slots with them, so result index i matches fellows index i.
			new AsyncTask<String, Void, ArrayList<String>>() {

				@Override
				protected ArrayList<String> doInBackground(String... params) {
					ArrayList<String> avatars = new ArrayList<String>();
					int listSize = fellows.size();
					for (int i = 0; i < listSize; i++) {
						Fellow fellow = fellows.get(i);
						avatars.add(fellow.getAvatar());
					}
					return avatars;
				}

				@Override
				protected void onPostExecute(ArrayList<String> result) {
					super.onPostExecute(result);
					ArrayList<String> avatars = result;
					NetworkedCacheableImageView imageView = null;
					TextView nameTextView = null;
					TextView statusTextView = null;

					for (int i = 0; i < avatars.size(); i++) {

						// Indexes 0 to 4 pick the five slot views and make them visible.
						switch (i) {
						case 0:
							imageView = avatarImage1;
							nameTextView = slot1NameText;
							statusTextView = slot1StatusText;
							showView(avatarImage1);
							showView(slot1Layout);
							break;
						case 1:
							imageView = avatarImage2;
							nameTextView = slot2NameText;
							statusTextView = slot2StatusText;
							showView(avatarImage2);
							showView(slot2Layout);
							break;
						case 2:
							imageView = avatarImage3;
							nameTextView = slot3NameText;
							statusTextView = slot3StatusText;
							showView(avatarImage3);
							showView(slot3Layout);
							break;
						case 3:
							imageView = avatarImage4;
							nameTextView = slot4NameText;
							statusTextView = slot4StatusText;
							showView(avatarImage4);
							showView(slot4Layout);
							break;
						case 4:
							imageView = avatarImage5;
							nameTextView = slot5NameText;
							statusTextView = slot5StatusText;
							showView(avatarImage5);
							showView(slot5Layout);
							break;
						}

						// The same fellows list is passed through so bindFellowView can read the
						// nick and answer at the same index as the avatar.
						bindFellowView(i, avatars.get(i), imageView, fellows,
								nameTextView, statusTextView);
					}
				}
			}.execute("");
		}

	}

	private void bindFellowView(int index, String fellowAvatar,
			NetworkedCacheableImageView avatarImageView, ArrayList fellows,
			TextView slotTextView, TextView statusTextView) {
		// The default image is set first, so an empty avatar does not leave a previous fellow's
		// picture in the slot.
		avatarImageView.setImageResource(R.drawable.default_small_avatar);
		if (!StringUtil.isEmpty(fellowAvatar)) {
			avatarImageView.setVisibility(View.VISIBLE);
			avatarImageView.load(App.getImageUrl(fellowAvatar),
					false, 0, TAG);
		}

		Fellow fellow = (Fellow) fellows.get(index);
		int status = NumericUtils.parseIntOrDefault(fellow.getAnswer(), 0);
		setTextView(slotTextView, fellow.getNick());
		setStatusText(statusTextView, status);
		// Only other fellows' avatars open their profile. The current user's own slot gets no new
		// listener.
		if (!fellow.getJid().equals(userId)) {
			setFellowClick(avatarImageView, fellow);
		}
	}

	private void setFellowClick(NetworkedCacheableImageView avatarImageView,
			final Fellow fellow) {
		// The profile screen receives a User carrying just the fellow's jid.
		if (fellow != null)
			avatarImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					User user = new User();
					user.setJid(fellow.getJid());
					Intent intent = new Intent(
							InviteSwornStatusActivity.this,
							NewFriendInfo.class);
					intent.putExtra("user", user);
					startIntentAnim(intent);
				}
			});
	}

	private void setStatusText(TextView statusTextView, int status) {
		// 0 means waiting, 1 agreed and 2 refused. Any other answer leaves the text and background
		// as they were.
		if (status == 0) {
			setTextView(statusTextView, getString(R.string.wait_for_answer));
			setViewBackgroundRes((View) statusTextView,
					R.drawable.btn_personal_big_head_waite_nor);
		} else if (status == 1) {
			setTextView(statusTextView, getString(R.string.agree));
			setViewBackgroundRes((View) statusTextView,
					R.drawable.btn_personal_big_head_def_nor);
		} else if (status == 2) {
			setTextView(statusTextView, getString(R.string.refuse));
			setViewBackgroundRes((View) statusTextView,
					R.drawable.btn_personal_big_head_ref_nor);
		}
	}

	private void resizeAvatars() {
		// The cast applies to density before the multiply. With screenWidth 1080 and density 3.0,
		// the length is 216 - 9 = 207 px. With density 1.5, the margin is 1 * 3 = 3 px.
		int length = App.screenWidth / 5 - (int) App.density * 3;
		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
				length, length);
		avatarParams.gravity = Gravity.CENTER;
		avatarFrame1.setLayoutParams(avatarParams);
		avatarFrame2.setLayoutParams(avatarParams);
		avatarFrame3.setLayoutParams(avatarParams);
		avatarFrame4.setLayoutParams(avatarParams);
		avatarFrame5.setLayoutParams(avatarParams);
	}

	private void resetSwornButton() {
		// The same disabled look as in showDisabledButtons, without touching the delete button or
		// the status text.
		setViewBackgroundRes((View) actionButton, R.drawable.button_sworn_disabled);
		setTextView(actionButton, getString(R.string.visit_sworn));
		actionButton.setTextColor(Color.parseColor("#8a8a8a"));
		actionButton.setClickable(false);
	}

	private void setHeaderText() {
		headerText.setText(getString(R.string.invitation_detail));

	}

	private void findViews() {
		backButton = (ImageButton) findViewById(R.id.back_button);
		rightButton = (ImageButton) findViewById(R.id.right_button);
		inviteLayout = (RelativeLayout) findViewById(R.id.invite_layout);
		buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
		headerText = (TextView) findViewById(R.id.header_text);
		actionButton = (TextView) findViewById(R.id.button_sworn_action_button);
		deleteButton = (TextView) findViewById(R.id.button_invite);
		dissolveButton = (TextView) findViewById(R.id.button_dissolve);
		statusText = (TextView) findViewById(R.id.sworn_status_text);
		targetNameText = (TextView) findViewById(R.id.target_name);
		closeButton = (TextView) findViewById(R.id.close_button);
		rejectButton = (TextView) findViewById(R.id.reject_button);
		agreeButton = (TextView) findViewById(R.id.agree_button);

		slot1Layout = (LinearLayout) findViewById(R.id.slot1);
		slot2Layout = (LinearLayout) findViewById(R.id.slot2);
		slot3Layout = (LinearLayout) findViewById(R.id.slot3);
		slot4Layout = (LinearLayout) findViewById(R.id.slot4);
		slot5Layout = (LinearLayout) findViewById(R.id.slot5);

		avatarFrame1 = (FrameLayout) findViewById(R.id.avatar_frame_1);
		avatarFrame2 = (FrameLayout) findViewById(R.id.avatar_frame_2);
		avatarFrame3 = (FrameLayout) findViewById(R.id.avatar_frame_3);
		avatarFrame4 = (FrameLayout) findViewById(R.id.avatar_frame_4);
		avatarFrame5 = (FrameLayout) findViewById(R.id.avatar_frame_5);

		avatarImage1 = (NetworkedCacheableImageView) findViewById(R.id.avatar_image_1);
		avatarImage2 = (NetworkedCacheableImageView) findViewById(R.id.avatar_image_2);
		avatarImage3 = (NetworkedCacheableImageView) findViewById(R.id.avatar_image_3);
		avatarImage4 = (NetworkedCacheableImageView) findViewById(R.id.avatar_image_4);
		avatarImage5 = (NetworkedCacheableImageView) findViewById(R.id.avatar_image_5);

		slot1NameText = (TextView) findViewById(R.id.slot_text_1);
		slot2NameText = (TextView) findViewById(R.id.slot_text_2);
		slot3NameText = (TextView) findViewById(R.id.slot_text_3);
		slot4NameText = (TextView) findViewById(R.id.slot_text_4);
		slot5NameText = (TextView) findViewById(R.id.slot_text_5);

		slot1StatusText = (TextView) findViewById(R.id.status_text_1);
		slot2StatusText = (TextView) findViewById(R.id.status_text_2);
		slot3StatusText = (TextView) findViewById(R.id.status_text_3);
		slot4StatusText = (TextView) findViewById(R.id.status_text_4);
		slot5StatusText = (TextView) findViewById(R.id.status_text_5);

		resizeAvatars();

		// userId is filled only here, so every comparison against fellow jids depends on findViews
		// having run.
		userId = App.currentUser.getJid();
	}

	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		dissolveButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The id-carrying buttons read the ids from their tags, which the layout methods set when
		// they show them.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.invite_layout:
			openSelectObject();
			break;
		case R.id.button_invite:
			sendDeleteRequest((String) v.getTag());
			break;
		case R.id.button_dissolve:
			sendDissolveRequest((String) v.getTag());
			break;
		case R.id.button_sworn_action_button:
			String swornId = (String) v.getTag();
			// The shared sworn caches are cleared before leaving, so the next sworn screen reloads
			// its data.
			App.cachedSwornZone = null;
			App.cachedSwornDetail = null;
			App.cachedSwornFellows = null;
			App.swornCacheValid = false;
			if (intimate != null) {
				// State "5" opens the sworn zone, and every other state opens the temple screen.
				// Nothing happens until a detail has been loaded.
				if ("5".equals(intimate.getState())) {
					Intent intent = new Intent(InviteSwornStatusActivity.this,
							SwornZoneActivity.class);
					intent.putExtra("intimateId", swornId);
					startIntentAnim(intent);
				} else {
					Intent intent = new Intent(InviteSwornStatusActivity.this,
							GuanGongMiaoActivity.class);
					intent.putExtra("intimateId", swornId);
					startIntentAnim(intent);
				}

			}
			break;
		case R.id.agree_button:
			sendAnswer((String) v.getTag(), true);

			break;
		case R.id.reject_button:
			sendAnswer((String) v.getTag(), false);
			break;
		case R.id.close_button:
			finish();
			break;
		}
	}

	private void sendAnswer(String intimateId, boolean isAgreed) {
		// The agree and reject buttons differ only in the "action" extra. The result comes back as
		// ACTION_RESULT_ANSWER_SWORN_INVITE.
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			Intent intent = new Intent(Events.ACTION_REQUEST_ANSWER_SWORN_INVITE);
			intent.putExtra("intimateId", intimateId);
			if (isAgreed) {
				intent.putExtra("action", "agree");
			} else {
				intent.putExtra("action", "reject");
			}
			sendBroadcast(intent);
		}
	}

	private void openSelectObject() {
		Intent intent = new Intent(InviteSwornStatusActivity.this,
				SelectSwornObjectActivity.class);
		// The current id is passed when there is one, so the picker can add fellows to the
		// existing invitation.
		if (intimate != null) {
			intent.putExtra("intimateId", intimate.getId());
		}
		// Request code 100 is sent here, but onActivityResult checks the result code against 100,
		// not the request code.
		startIntentForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns the id of the invitation it created or updated. onResume runs after
		// this and fetches its details.
		if (resultCode == 100) {
			intimateId = data.getStringExtra("intimateId");
		}
	}

}
