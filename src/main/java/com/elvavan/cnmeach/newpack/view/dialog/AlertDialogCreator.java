/*
 * Builds and shows the app's dialogs from one configurable object. A factory or constructor fixes
 * the style and main content, setters add texts, listeners and button backgrounds, and show() or
 * showDialog() builds the dialog once and shows it. With useBuilder set, buildDialog configures
 * the platform AlertDialog.Builder through the apply methods. Otherwise it creates a plain Dialog,
 * and an init method per style sets an app layout, wraps its buttons in AlButton and wires them
 * through bindButtonClick, after which initTextViews fills the shared text and image views. Plain
 * button clicks go through dismiss(), which resets the App dialog flags and tells eventListener
 * the view is back, while showDialog tells it the view is hidden.
 */
package com.elvavan.cnmeach.newpack.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.listener.AlMultiChoiceOnClickListener;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.listener.AlertDialogEventListener;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.widget.AlButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance describes one dialog: the fields set by constructors and setters are read when
 * buildDialog runs, and currentDialog keeps the result for later show calls.
 */
public class AlertDialogCreator implements Serializable {
	/**
	 * Null until the first build; show() and showDialog() build only while it is null, so a
	 * creator shows the same dialog object every later time.
	 */
	Dialog currentDialog;
	/**
	 * Context for every dialog built here and source of the divorce dialog's button texts and
	 * drawable.
	 */
	BaseActivity activity;
	/**
	 * Picks both the builder apply method and the plain init method in buildDialog; a style with
	 * no case on the chosen path gets no style-specific content.
	 */
	DialogStyle style;
	/**
	 * True takes the AlertDialog.Builder branch of buildDialog, false the plain Dialog filled with
	 * the app's own layouts.
	 */
	private boolean useBuilder = true;
    private Bitmap iconBitmap;
    private String[] listItems;
    private String[] singleChoiceItems;
    private String[] multiChoiceItems;
    /**
     * Amount the progress styles advance the bar by before it is shown, on the scale of
     * maxProgress.
     */
    private int progressIncrement = 1;
    private String positiveText;
    /**
     * Drawable set as the image background in the guild and jinlanpu layouts.
     */
    private int iconRes;
    private String negativeText;
    private String subText;
    /**
     * Zero means no colour was given, and the layout's own sub text colour stays.
     */
    private int subTextColor;
    private String extraText;
    private String textColor;
    /**
     * -1 marks an unset value; initTextViews applies the image resource only when it differs.
     */
    private int iconResId = -1;
    /**
     * The three button backgrounds also use -1 as unset; the init methods call
     * setBackgroundResource only for other values.
     */
    private int firstButtonBackground = -1;
    private int secondButtonBackground = -1;
    private int singleButtonBackground = -1;
    private String singleButtonText;
    /**
     * One flag per entry of multiChoiceItems; the builder listeners write toggles into it, and the
     * apply and init methods first pad or trim it to the item count.
     */
    private boolean[] multiChoiceChecked;
    /**
     * Index of the chosen row, shared by the builder single-choice styles, the two-button list
     * style and the plain single-choice lists; it is also the row checked at start. The plain tap
     * handlers skip unchecking the old row when it is -1.
     */
    int selectedIndex;
    /**
     * Only the title-close list reads it: when false no row starts checked, though selectedIndex
     * still names the row that the first tap on another row unchecks.
     */
    private boolean preselect;
    private String defaultEditText;
    /**
     * List handed to the delete-cache adapter through setItems.
     */
    private ArrayList cacheItems;
    /**
     * Row texts for both invite lists; icons is passed only to the task invite adapter.
     */
    private String[] labels;
    private TextView subTextView;
    private int[] icons;
    /**
     * When false, initTextViews leaves the image view alone even if iconBitmap or iconResId is
     * set.
     */
    private boolean showImage = false;
    /**
     * Read at build time on both paths; false stops the back key from cancelling, though on the
     * plain path setCanceledOnTouchOutside(true) turns cancelling back on.
     */
    private boolean cancelable = true;
    /** Lets a touch outside the dialog close it on the plain path. */
    private boolean autoDismiss = false;
    /**
     * Empty by default; the builder path then sets no title or message, and on the plain path
     * initTextViews puts the text_rich_loaded string in place of an empty title.
     */
    private String title = "";
	private String message = "";
	/**
	 * Supplied view for the custom-view styles and the view-only dialog; the custom-view init
	 * methods first move it out of any earlier parent.
	 */
	private View customView = null;
    private AlertDialogCreator$CheckableItem[] checkableItems;
	/**
	 * Wrappers around the plain layout buttons; bindButtonClick tells them apart by identity, so
	 * each must be assigned before its button is bound.
	 */
	private AlButton firstButton;
	private AlButton secondButton;
	private AlButton singleButton;
	/**
	 * Looked up in initTextViews from the built layout, and null when that layout lacks the id.
	 */
	private TextView messageView = null;
	private TextView titleView = null;
	private ImageView iconView = null;
	private TextView extraTextView;
    /**
     * Formatted into the agreement checkbox text of the wedding dialogs.
     */
    private String weddingText;
    /**
     * When true, the plain path renders message through Html.fromHtml; the builder path does not
     * read it.
     */
    private boolean htmlEnabled;
	/**
	 * Gets onViewHide after each show, onViewShow after dismiss(), and onBackPressed on each back
	 * key press.
	 */
	AlertDialogEventListener eventListener;
	/**
	 * Closes through dismiss(), so the App flags and eventListener are updated as for a button
	 * click.
	 */
	private View.OnClickListener defaultClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	/** Each delete button of the cache list carries its CacheItem as tag. */
	View.OnClickListener deleteCacheClickListener = new AlertDialogCreator$20(this);
	/**
	 * Same as the default listener: a tap closes the dialog through dismiss().
	 */
	View.OnClickListener adapterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	/**
	 * The three button listeners are read when a button is clicked, not when it is bound, so
	 * setting one after the dialog was built still changes what the next click calls.
	 */
	AlOnClickListener firstClickListener;
	AlOnClickListener secondClickListener;
	AlOnClickListener singleClickListener;
	/**
	 * Receives row positions from the builder list styles and from the plain list, invite and
	 * multi-choice lists; single-choice rows only move selectedIndex.
	 */
	AlItemOnClickListener itemClickListener;
	/***list item dialog**/
	ListView listView;
	int pendingCount = 0;
	/**
	 * Whether list rows show a check mark; the list init methods set it before they create the
	 * adapter.
	 */
	private boolean checkVisible = false;
	AlertDialogCreator$InvateOrgCheckClickListener orgCheckListener;
	AlertDialogCreator$InvateTaskClickListener taskClickListener;
	/**
	 * Set to true by both plain single-choice lists.
	 */
	boolean singleChoiceMode = false;
	AlertDialogCreator$ListItemAdapter listItemAdapter;
	AlertDialogCreator$ListItemTitleCloseAdapter titleCloseAdapter;
	AlertDialogCreator$GameHeartBuyClickListener gameHeartBuyClickListener;
	private int extraIndex = 0;
	AlItemOnClickListener itemClick;
	AlMultiChoiceOnClickListener multiChoiceClick;
	private DialogInterface.OnClickListener singleChoiceClick;
	private AdapterView.OnItemClickListener singleChoiceItemClick;
	private DialogInterface.OnClickListener itemsClick;
	/**
	 * Fixed scale of the progress styles: the bar runs from 0 to 100.
	 */
	private final int maxProgress = 100;
	private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
	private AdapterView.OnItemClickListener multiChoiceItemClick;
	private AlertDialogCreator$AlProgressDialog progressDialog;
	private boolean enabledFlag = true;
	private boolean visibleFlag = true;
	private AdapterView.OnItemClickListener listItemClick;
	private AlertDialogCreator$MyGameInterface gameInterface = null;
	private DialogInterface.OnClickListener positiveClick;
	private DialogInterface.OnClickListener negativeClick;
	private DialogInterface.OnClickListener singleClick;
	private TextWatcher textWatcher;
	boolean defaultFlag = false;
	AlertDialogCreator$DeleteCacheListener deleteCacheListener;
	private AlertDialogCreator$UpdateDeleteCacheItemListener updateDeleteCacheListener;
	AlertDialogCreator$WeddingBtnListen weddingListener;

	/**
	 * Each constructor stores the activity, useBuilder and style plus the content for one family
	 * of styles; the other fields keep their defaults until a setter changes them.
	 */
	public AlertDialogCreator(BaseActivity activity, boolean useBuilder, DialogStyle style, String title, String msg) {
		this.activity = activity;
		this.useBuilder = useBuilder;
        this.title = title;
        this.message = msg;
		this.style = style;

	}

	/**
	 * iconRes feeds the image of the guild and jinlanpu layouts.
	 */
	public AlertDialogCreator(BaseActivity activity, boolean useBuilder, DialogStyle style, String title, String msg, int iconRes) {
		this.activity = activity;
		this.useBuilder = useBuilder;
		this.style = style;
		this.title = title;
		this.message = msg;
		this.iconRes = iconRes;
	}

    /**
     * customView is shown by the custom-view styles and by the view-only dialog.
     */
    public AlertDialogCreator(BaseActivity activity, boolean useBuilder, DialogStyle style, String title, String msg, View customView) {
		this.activity = activity;
		this.useBuilder = useBuilder;
        this.title = title;
        this.message = msg;
		this.style = style;
		this.customView = customView;
	}

	/**
	 * Used by the wedding red and sugar factories; on the plain path weddingBtnListen is called
	 * with true on each first-button click.
	 */
	public AlertDialogCreator(BaseActivity activity, boolean useBuilder, DialogStyle style, String title, String msg, AlertDialogCreator$WeddingBtnListen weddingBtnListen, String weddingText) {
		this.activity = activity;
		this.useBuilder = useBuilder;
		this.title = title;
		this.message = msg;
		this.style = style;
		this.weddingListener = weddingBtnListen;
		this.weddingText = weddingText;
	}

	/**
	 * htmlEnabled switches the plain message view to Html.fromHtml.
	 */
	public AlertDialogCreator(BaseActivity activity, boolean useBuilder, DialogStyle style, String title, String msg,boolean htmlEnabled) {
		this.activity = activity;
		this.useBuilder = useBuilder;
		this.title = title;
		this.message = msg;
		this.style = style;
		this.htmlEnabled = htmlEnabled;
	}

	/**
	 * listItems becomes the rows of the list styles on either path.
	 */
	public AlertDialogCreator(BaseActivity activity, boolean useBuilder, DialogStyle style, String title, String[] listItems) {
		this.activity = activity;
		this.useBuilder = useBuilder;
		this.title = title;
		this.listItems = listItems;
		this.style = style;
	}

	/**
	 * label is stored as the title and shown at the top of the cache list; both listeners are
	 * needed, because initDeleteCacheDialog calls updateDeleteCacheItemListener without a null
	 * check.
	 */
	public AlertDialogCreator(BaseActivity activity, boolean useBuilder, DialogStyle style, ArrayList cacheItems, String label, AlertDialogCreator$DeleteCacheListener deleteCacheListener, AlertDialogCreator$UpdateDeleteCacheItemListener updateDeleteCacheItemListener) {
		this.activity = activity;
		this.useBuilder = useBuilder;
		this.style = style;
		this.cacheItems = cacheItems;
		this.title = label;
		this.deleteCacheListener = deleteCacheListener;
		this.updateDeleteCacheListener = updateDeleteCacheItemListener;
	}

	/**
	 * labels and icons are passed together to the task invite adapter; no title is stored, so the
	 * title stays empty.
	 */
	public AlertDialogCreator(BaseActivity activity, boolean useBuilder, DialogStyle style, String[] list, int[] icons,AlertDialogCreator$InvateTaskClickListener taskClickListener) {
		this.activity = activity;
		this.useBuilder = useBuilder;
		this.style = style;
		this.labels = list;
		this.icons = icons;
		this.taskClickListener = taskClickListener;
	}


	/**
	 * The label comes before the style in this overload, which keeps its signature apart from the
	 * task invite constructor.
	 */
	public AlertDialogCreator(BaseActivity activity, boolean useBuilder, String label, DialogStyle invateTask, String[] labels,AlertDialogCreator$InvateOrgCheckClickListener orgCheckListener) {

		this.activity = activity;
		this.useBuilder = useBuilder;
		this.style = invateTask;
		this.title = label;
		this.labels = labels;
		this.orgCheckListener = orgCheckListener;
	}


	/**
	 * The guild and jinlanpu layouts exist only on the plain path, so the image and the two bound
	 * buttons appear only with useBuilder false.
	 */
	public static AlertDialogCreator createGuildDialog(BaseActivity activity, boolean useBuilder, String title, String msg, int imageResId) {

		return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_GUILD_DIALOG, title, msg, imageResId);
	}

	public static AlertDialogCreator createJinlanpuDialog(BaseActivity activity, boolean useBuilder, String title, String msg, int imageResId) {

		return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_JINLANPU_DIALOG, title, msg, imageResId);
	}

	/**
	 * The cache label becomes the title shown above the list.
	 */
	public static AlertDialogCreator createDeleteCacheDialog(BaseActivity activity, boolean useBuilder, ArrayList items, String labls, AlertDialogCreator$DeleteCacheListener deleteCacheListener, AlertDialogCreator$UpdateDeleteCacheItemListener updateDeleteCacheItemListener) {
		return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_DELETE_CACHE, items, labls, deleteCacheListener, updateDeleteCacheItemListener);
	}

	public static AlertDialogCreator createInviteTaskDialog(BaseActivity activity, boolean useBuilder, String[] labels, int[] icons, AlertDialogCreator$InvateTaskClickListener taskClickListener) {
		return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_INVATE_TASK, labels, icons,taskClickListener);
	}

	public static AlertDialogCreator createOrgInviteDialog(BaseActivity activity, boolean useBuilder, String label, String[] labels, AlertDialogCreator$InvateOrgCheckClickListener orgCheckListener) {
		return new AlertDialogCreator(activity, useBuilder,label,DialogStyle.STYLE_ORG_INVATE_CHECK, labels, orgCheckListener);
	}

	/**
	 * Title and message start empty and are filled later through setTitle and setMessage.
	 */
	public static AlertDialogCreator createTwoButtonDialog(BaseActivity activity, boolean useBuilder) {
		return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_TWO_BUTTON_DIALOG_NORMAL, "", "");
	}

	public static AlertDialogCreator createWeddingFinishDialog(BaseActivity activity, boolean useBuilder) {
		return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_WEDDING_FINISH, "", "");
	}

	/**
	 * isGuide is passed on as htmlEnabled, so it decides whether the help message is parsed as
	 * HTML.
	 */
	public static AlertDialogCreator createRechargeHelpDialog(BaseActivity activity, boolean useBuilder,boolean isGuide) {
		return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_RECHARGE_HELP, "", "",isGuide);
	}

	public static AlertDialogCreator createWeddingRedDialog(BaseActivity activity, boolean useBuilder,AlertDialogCreator$WeddingBtnListen weddingBtnListen,String weddingText) {
		return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_WEDDING_RED, "", "",weddingBtnListen,weddingText);
	}

	public static AlertDialogCreator createWeddingSugarDialog(BaseActivity activity, boolean useBuilder,AlertDialogCreator$WeddingBtnListen weddingBtnListen,String weddingText) {
		return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_WEDDING_SUGAR, "", "",weddingBtnListen,weddingText);
	}


	public static AlertDialogCreator createOneButtonDialog(BaseActivity activity, boolean useBuilder) {
		return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_ONE_BUTTON_DIALOG_NORMAL, "", "");
	}

    /**
     * Shows v above two buttons on either path.
     */
    public static AlertDialogCreator createCustomViewDialog(BaseActivity activity, boolean useBuilder, View v) {

        return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_TWO_BUTTON_DIALOG_WITH_CUSTOM_VIEW, "", "", v);
    }

	/**
	 * No title: on the plain path initTextViews puts the text_rich_loaded string in the title
	 * view.
	 */
	public static AlertDialogCreator createListItemDialog(BaseActivity activity, boolean useBuilder, String[] listItems) {
		return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_NO_BUTTON_DIALOG_WITH_LIST_ITEM, "", listItems);
	}

    public static AlertDialogCreator createNamedListItemDialog(BaseActivity activity, boolean useBuilder, String title, String[] listItems) {
        return new AlertDialogCreator(activity, useBuilder, DialogStyle.STYLE_NO_BUTTON_DIALOG_WITH_LIST_ITEM, title, listItems);
    }

    /**
     * useBuilder is forced false because only the plain path has a case for
     * STYLE_ONLY_VIEW_DIALOG.
     */
    public static AlertDialogCreator createViewOnlyDialog(BaseActivity activity, View viewToThisDialog) {
        return new AlertDialogCreator(activity, false, DialogStyle.STYLE_ONLY_VIEW_DIALOG, "", "", viewToThisDialog);
    }
    /**
     * Shows an existing dialog again or builds a new one; buildDialog ends by calling showDialog,
     * so both branches leave the dialog visible.
     */
    public void show() {
		if (currentDialog != null) {
			showDialog();
		} else {
			buildDialog();
		}
	}

    /**
     * Creates currentDialog for the current style on one of two paths and then shows it. The
     * builder path configures AlertDialog.Builder in the apply methods and calls create(); the
     * plain path creates a Dialog, lets the style's init method set layout and buttons, then fills
     * the shared text views and applies the cancel rules.
     */
    private void buildDialog() {
    	if (useBuilder) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    		// Set before the style step, so any builder style can carry a custom view, not only
    		// the custom-view ones.
    		if (customView != null) {
    			builder.setView(customView);
    		}

            // A first pass with whatever singleChoiceClick holds; the single-choice apply methods
            // call setSingleChoiceItems again with a listener that records selectedIndex, and the
            // builder keeps the later call.
            if (singleChoiceItems != null) {
                builder.setSingleChoiceItems(singleChoiceItems, selectedIndex, singleChoiceClick);
            }

    		// Returning false leaves the key to the default handling, so back still cancels a
    		// cancelable dialog after eventListener has been told.
    		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				    // Only the down event is forwarded, so one back press calls handleBackPressed
				    // once rather than twice.
				    if (event.getAction() == KeyEvent.ACTION_DOWN) {

					    switch (event.getKeyCode()) {
						    case KeyEvent.KEYCODE_BACK:{
							    handleBackPressed();
							    break;
						    }
						    default:
							    break;
					    }

				    }

				    return false;
				}
			});

	        builder.setCancelable(cancelable);

	        if (hasText(title)) {
	        	builder.setTitle(title);
	        }

	        if (hasText(message)) {
	        	builder.setMessage(message);
	        }

	        if (iconBitmap != null) {
	        	builder.setIcon(new BitmapDrawable(iconBitmap));
	        }

		    // Styles without a case here, such as the guild or wedding styles, get only the title,
		    // message, icon and view set above.
		    switch (style) {
			    case STYLE_ONE_BUTTON_DIALOG_NORMAL: {
				    applyOneButton(builder);
				    break;
			    }
			    case STYLE_TWO_BUTTON_DIALOG_NORMAL: {
				    applyTwoButtons(builder);
				    break;
			    }
			    case STYLE_ONE_BUTTON_DIALOG_WITH_CUSTOM_VIEW: {
				    applyOneButtonWithView(builder);
				    break;
			    }
			    case STYLE_TWO_BUTTON_DIALOG_WITH_CUSTOM_VIEW: {
				    applyTwoButtonsWithView(builder);
				    break;
			    }
			    case STYLE_NO_BUTTON_DIALOG_WITH_LIST_ITEM: {
				    applyListItems(builder);
				    break;
			    }
			    case STYLE_ONE_BUTTON_DIALOG_WITH_LIST_ITEM: {
				    applyListItemsWithOneButton(builder);
				    break;
			    }
			    case STYLE_TWO_BUTTON_DIALOG_WITH_LIST_ITEM: {
				    applyListItemsWithTwoButtons(builder);
				    break;
			    }
			    case STYLE_ONE_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM: {
				    applySingleChoiceWithOneButton(builder);
				    break;
			    }
			    case STYLE_TWO_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM: {
				    applySingleChoiceWithTwoButtons(builder);
				    break;
			    }
			    case STYLE_ONE_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM: {
				    applyMultiChoiceWithOneButton(builder);
				    break;
			    }
			    case STYLE_TWO_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM: {
				    applyMultiChoiceWithTwoButtons(builder);
				    break;
			    }
			    case STYLE_ONE_BUTTON_DIALOG_WITH_PROGRESS_BAR: {
				    applyProgressWithOneButton(builder);
				    break;
			    }
			    case STYLE_TWO_BUTTON_DIALOG_WITH_PROGRESS_BAR: {
				    applyProgressWithTwoButtons(builder);
				    break;
			    }
		    }
		    // The two progress styles have already put an AlertDialogCreator$AlProgressDialog into currentDialog
		    // inside their apply method. Calling create() here would replace it with a builder
		    // dialog that never gets its buttons. Every other style takes its dialog from the
		    // builder.
		    if (!(style == DialogStyle.STYLE_ONE_BUTTON_DIALOG_WITH_PROGRESS_BAR || style == DialogStyle.STYLE_TWO_BUTTON_DIALOG_WITH_PROGRESS_BAR)) {
			    currentDialog = builder.create();
		    }
		    // Outside touches never cancel builder dialogs, whatever autoDismiss holds.
		    currentDialog.setCanceledOnTouchOutside(false);
	    } else {
			// Plain dialog themed by the app's NoBackGroundDialog style; its content comes
			// entirely from the style's init method.
			currentDialog = new Dialog(activity,R.style.NoBackGroundDialog );
			// requestWindowFeature must run before setContentView, which the init methods call
			// through setLayout, or the platform throws.
			currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			currentDialog.	setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					int action = event.getAction();

					// Uses keyCode while the builder path reads event.getKeyCode(); both name the
					// same key for a back press.
					if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
						handleBackPressed();
					}
					return false;
				}
			});

			// Each init method must set the content view before its own lookups, and initTextViews
			// afterwards searches that same layout.
			switch (style) {
				case STYLE_ONE_BUTTON_DIALOG_NORMAL: {
					initOneButtonDialog(currentDialog);
					break;
				}

				case STYLE_TWO_BUTTON_DIALOG_NORMAL: {
					initTwoButtonDialog(currentDialog);
					break;
				}

				case STYLE_ONE_BUTTON_DIALOG_WITH_CUSTOM_VIEW: {
					initCustomViewOneButton(currentDialog);
					break;
				}
				case STYLE_TWO_BUTTON_DIALOG_WITH_CUSTOM_VIEW: {
					initCustomViewTwoButtons(currentDialog);
					break;
				}
				case STYLE_NO_BUTTON_DIALOG_WITH_LIST_ITEM: {
					initListItemDialog(currentDialog);
					break;
				}
				case STYLE_ONE_BUTTON_DIALOG_WITH_LIST_ITEM: {
					initListItemOneButton(currentDialog);
					break;
				}
				case STYLE_TWO_BUTTON_DIALOG_WITH_LIST_ITEM: {
					initListItemTwoButtons(currentDialog);
					break;
				}
				case STYLE_ONE_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM: {
					initSingleChoiceOneButton(currentDialog);
					break;
				}
				case STYLE_TWO_BUTTON_DIALOG_WITH_SINGLE_CHOICE_LIST_ITEM: {
					initSingleChoiceTwoButtons(currentDialog);
					break;
				}
				case STYLE_ONE_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM: {
					initMultiChoiceOneButton(currentDialog);
					break;
				}
				case STYLE_TWO_BUTTON_DIALOG_WITH_MULTI_CHOICE_LIST_ITEM: {
					initMultiChoiceTwoButtons(currentDialog);
					break;
				}
				case STYLE_ONE_BUTTON_DIALOG_WITH_PROGRESS_BAR: {
					initProgressOneButton(currentDialog);
					break;
				}
				case STYLE_TWO_BUTTON_DIALOG_WITH_PROGRESS_BAR: {
					initProgressTwoButtons(currentDialog);
					break;
				}
				case STYLE_PERSON_CHANGE_BACKGROUND_DIALOG:{
					initPersonBackgroundDialog(currentDialog);
					break;
				}
				case STYLE_GUILD_DIALOG:{
					initGuildDialog(currentDialog);
					break;
				}
				case STYLE_JINLANPU_DIALOG:{
					initJinlanpuDialog(currentDialog);
					break;
				}
				case STYLE_INVATE_TASK:{
					initInviteDialog(currentDialog);
					break;
				}
				case STYLE_ORG_INVATE_CHECK:{

					initOrgInviteDialog(currentDialog);
					break;
				}

				case STYLE_DELETE_CACHE:
				{
					initDeleteCacheDialog(currentDialog);
					break;
				}
				case STYLE_HOST_SEND_HONGBAO:{
					initOneButtonWithText(currentDialog);
					break;
				}

				case STYLE_EDIT_SHOW_ROOM:{
					initEditDialog(currentDialog);
					break;
				}
				case STYLE_NO_BUTTON_DIALOG_NORMAL:{
					initNoButtonDialog(currentDialog);
					break;
				}
				case STYLE_WEDDING_FINISH:{
					initWeddingFinishDialog(currentDialog);
					break;
				}
				case STYLE_ORG_FULI:{
					initOneButtonAlt(currentDialog);
					break;
				}
				case STYLE_RECHARGE_HELP:{
					initRechargeHelpDialog(currentDialog);
					break;
				}
				case STYLE_WEDDING_RED:{
					initWeddingDialog(currentDialog);
					break;
				}
				case STYLE_WEDDING_SUGAR:{
					initWeddingDialog(currentDialog);
					break;
				}
				case STYLE_DIVORCE_DIALOG:{
					initDivorceDialog(currentDialog);
					break;
				}
                case STYLE_ONE_BUTTON_DIALOG_WITH_SINGLE_CHOICE_TITLE_CLOSE_LIST_ITEM:{
                    initSingleChoiceTitleClose(currentDialog);
                    break;
                }
                case STYLE_ONLY_VIEW_DIALOG:{
                    initOnlyView(currentDialog);
                    break;
                }
			}

			// Runs after the style step so the lookups see the layout the init method set; views
			// missing from that layout are skipped.
			initTextViews();

			// Set before the outside-touch rules, because setCanceledOnTouchOutside(true) also
			// makes the dialog cancelable again.
			currentDialog.setCancelable(cancelable);
			// Outside touches cancel on this path only after setAutoDismiss(true), and for the four
			// styles switched back on just below.
			if(style==DialogStyle.STYLE_DIVORCE_DIALOG||style==DialogStyle.STYLE_RECHARGE_HELP){

			}else{
				currentDialog.setCanceledOnTouchOutside(autoDismiss);
			}

			// Example: for STYLE_INVATE_TASK with autoDismiss false, the call above sets false and
			// this one sets true; divorce and recharge help skip the call above and get true here,
			// even after setCancelable(false).
			if(style==DialogStyle.STYLE_DIVORCE_DIALOG||style==DialogStyle.STYLE_RECHARGE_HELP||style==DialogStyle.STYLE_INVATE_TASK||style==DialogStyle.STYLE_NO_BUTTON_DIALOG_NORMAL){
				currentDialog.setCanceledOnTouchOutside(true);
			}
		}
        // Both paths end here, so building always shows the dialog at once.
        showDialog();
    }

    /**
     * Closes currentDialog and undoes what showDialog announced: App.isDialogShowing goes false,
     * App.onDialogDismissed runs and eventListener gets onViewShow, then iconBitmap is handed to
     * RecycleBitmapUtils.recycle. currentDialog must already be built. Back-key or outside-touch
     * cancels, builder buttons and the title-close button close the dialog without passing through
     * here.
     */
    public void dismiss() {
        currentDialog.dismiss();
        App.isDialogShowing = false;
        App.onDialogDismissed();
        if (eventListener != null) eventListener.onViewShow();
        RecycleBitmapUtils.recycle(iconBitmap);
    }

	public void showDialog() {
		// Most screens call showDialog() on a new creator: the dialog is built first, and buildDialog shows it.
		if (currentDialog == null) {
			buildDialog();
			return;
		}
		// The listener hears onViewHide only after the dialog is showing; dismiss() sends the
		// matching onViewShow.
		currentDialog.show();
		if (eventListener != null) eventListener.onViewHide();
	}

	/**
	 * Empty or null falls back to the dialog_ok string on the builder path and to the layout's own
	 * text on the plain path.
	 */
	public void setSingleButtonText(String title) {
		singleButtonText = title;
	}

	public void setFirstClickListener(AlOnClickListener listener) {
		this.firstClickListener = listener;
	}

	public void setSecondClickListener(AlOnClickListener listener) {
		this.secondClickListener = listener;
	}

	public void setSingleClickListener(AlOnClickListener listener) {
		this.singleClickListener = listener;
	}

	public void setItemClickListener(AlItemOnClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Read only by the plain init methods; the builder styles never use it.
	 */
	public void setFirstButtonBackground(int drawableResId) {
		this.firstButtonBackground = drawableResId;
	}

	/**
	 * Read at build time only; a dialog already built keeps the title it was built with.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Read at build time only; on the plain path htmlEnabled decides how it is rendered.
	 */
	public void setMessage(String message) {
		this.message = message;
    }

	/**
	 * Text of the first, confirming button; empty or null keeps dialog_ok on the builder path and
	 * the layout text on the plain path.
	 */
	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	/**
	 * Text of the second button; empty or null keeps dialog_cancel on the builder path and the
	 * layout text on the plain path.
	 */
	public void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

    /**
     * Takes effect only when the plain dialog is built.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Read at build time; buildDialog's outside-touch rules can turn cancelling back on for some
     * plain styles.
     */
    public void setCancelable(boolean cancelable) {
    	this.cancelable = cancelable;
    }

	/**
	 * Must parse with Color.parseColor, for example "#FF0000", or the plain two-button dialog
	 * throws when built; only that style reads it, and only for the second button.
	 */
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

    /**
     * The callback reads singleClickListener at click time; builder buttons close the dialog
     * through the platform, so dismiss() and its App and eventListener updates do not run for
     * them.
     */
    private void applyOneButton(AlertDialog.Builder builder) {
        singleClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (singleClickListener != null) {
                	singleClickListener.onClick();
                }
            }
        };

        if (hasText(singleButtonText)) {
        	builder.setPositiveButton(singleButtonText, singleClick);
        } else {
            builder.setPositiveButton(App.appContext.getString(R.string.dialog_ok), singleClick);
        }
    }

    /**
     * Positive goes to firstClickListener and negative to secondClickListener; missing texts fall
     * back to the dialog_ok and dialog_cancel strings.
     */
    private void applyTwoButtons(AlertDialog.Builder builder) {
        positiveClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (firstClickListener != null) {
                	firstClickListener.onClick();
                }
            }
        };

        negativeClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (secondClickListener != null) {
                	secondClickListener.onClick();
                }
            }
        };

        if (hasText(positiveText)) {
        	builder.setPositiveButton(positiveText, positiveClick);
        } else {
            builder.setPositiveButton(App.appContext.getString(R.string.dialog_ok), positiveClick);
        }

        if (hasText(negativeText)) {
        	builder.setNegativeButton(negativeText, negativeClick);
        } else {
            builder.setNegativeButton(App.appContext.getString(R.string.dialog_cancel), negativeClick);
        }
    }

    /**
     * Calls setView again after the buttons, repeating the setView that buildDialog already made
     * with the same view.
     */
    private void applyOneButtonWithView(AlertDialog.Builder builder) {
    	applyOneButton(builder);

    	if (customView != null) {
    		builder.setView(customView);
    	}
    }

    private void applyTwoButtonsWithView(AlertDialog.Builder builder) {
    	if (customView != null) {
    		builder.setView(customView);
    	}

        applyTwoButtons(builder);
    }

    /**
     * Rows report through itemClickListener without updating selectedIndex, unlike the two-button
     * list style.
     */
    private void applyListItemsWithOneButton(AlertDialog.Builder builder) {
    	applyListItems(builder);
    	applyOneButton(builder);
    }

    /**
     * With listItems null no rows are added, and the dialog shows only its title, message and any
     * view.
     */
    private void applyListItems(AlertDialog.Builder builder) {
    	if (listItems != null) {
            itemsClick = new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(final DialogInterface dialog, final int which) {
            		if (itemClickListener != null) {
                		itemClickListener.onItemClick(which);
                	}
            	}
        	};
            builder.setItems(listItems, itemsClick);
        }
    }

    private void applyListItemsWithTwoButtons(AlertDialog.Builder builder) {
        if (listItems != null) {
            itemsClick = new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(final DialogInterface dialog, final int which) {
	            	if (itemClickListener != null) {
	            		// Recorded only when a listener is set, so the buttons can read the last
	            		// tapped row through selectedIndex.
	            		selectedIndex = which;
	            		itemClickListener.onItemClick(which);
	            	}
	            }
	        };
        	builder.setItems(listItems, itemsClick);
        }

        applyTwoButtons(builder);
    }

    /**
     * A tap only moves selectedIndex; the button listener can then read it, since the button
     * callback passes no index.
     */
    private void applySingleChoiceWithOneButton(AlertDialog.Builder builder) {
        if (singleChoiceItems != null) {
            singleChoiceClick = new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(final DialogInterface dialog, final int which) {
            		selectedIndex = which;
            	}
        	};
            // selectedIndex, 0 unless changed, is the row checked at start; -1 leaves every row
            // unchecked.
            builder.setSingleChoiceItems(singleChoiceItems, selectedIndex, singleChoiceClick);
        }
        applyOneButton(builder);
    }

    private void applySingleChoiceWithTwoButtons(AlertDialog.Builder builder) {
        if (singleChoiceItems != null) {
            singleChoiceClick = new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(final DialogInterface dialog, final int which) {
            		selectedIndex = which;
            	}
        	};
            builder.setSingleChoiceItems(singleChoiceItems, selectedIndex, singleChoiceClick);
        }
        applyTwoButtons(builder);
    }

    /**
     * The listener writes each toggle into multiChoiceChecked, ignoring indexes past its end and
     * doing nothing while it is null.
     */
    private void applyMultiChoiceWithOneButton(AlertDialog.Builder builder) {
        if (multiChoiceItems != null) {
            multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					if (multiChoiceChecked != null && which < multiChoiceChecked.length) {
						multiChoiceChecked[which] = isChecked;
					}
				}
			};

			// Resize the checked states so they line up with the items
			if (multiChoiceChecked != null && multiChoiceChecked.length != multiChoiceItems.length) {
				boolean[] checkTemp = new boolean[multiChoiceItems.length];

				// The copy length is the smaller size: 5 flags for 3 items copies 3, while 2 flags
				// for 4 items copies 2 and leaves the last two unchecked.
				int len = multiChoiceChecked.length > multiChoiceItems.length ? checkTemp.length
						: multiChoiceChecked.length;
				for (int idx = 0; idx < len; idx++) {
					checkTemp[idx] = multiChoiceChecked[idx];
				}

				multiChoiceChecked = checkTemp;
			}

			// The same array goes to the builder, so the list and multiChoiceChecked start from
			// identical states.
			builder.setMultiChoiceItems(multiChoiceItems, multiChoiceChecked, multiChoiceListener);
        }

        applyOneButton(builder);
    }

    private void applyMultiChoiceWithTwoButtons(AlertDialog.Builder builder) {
        if (multiChoiceItems != null) {
        	multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					if (multiChoiceChecked != null && which < multiChoiceChecked.length) {
						multiChoiceChecked[which] = isChecked;
					}
				}
			};

			// Resize the checked states so they line up with the items
			if (multiChoiceChecked != null && multiChoiceChecked.length != multiChoiceItems.length) {
				boolean[] checkTemp = new boolean[multiChoiceItems.length];

				// Same rule as the one-button style: 4 flags for 2 items keeps the first 2.
				int len = multiChoiceChecked.length > multiChoiceItems.length ? checkTemp.length
						: multiChoiceChecked.length;
				for (int idx = 0; idx < len; idx++) {
					checkTemp[idx] = multiChoiceChecked[idx];
				}

				multiChoiceChecked = checkTemp;
			}

			builder.setMultiChoiceItems(multiChoiceItems, multiChoiceChecked, multiChoiceListener);
        }
        applyTwoButtons(builder);
    }

    /**
     * Builds the progress dialog directly and stores it in currentDialog; the builder passed in is
     * left unused by this style.
     */
    private void applyProgressWithOneButton(AlertDialog.Builder builder) {
        progressDialog = new AlertDialogCreator$AlProgressDialog(this, activity);

        // A null title is skipped; an empty one is still passed on.
        if (title != null) {
            progressDialog.setTitle(title);
        }

        // The horizontal style gives a determinate bar that setMax and incrementProgressBy act on.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(maxProgress);
        progressDialog.incrementProgressBy(progressIncrement);

        singleClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	if (singleClickListener != null) {
            		singleClickListener.onClick();
                }
            }
        };

	    String buttonText = hasText(singleButtonText) ? singleButtonText : App.appContext.getString(R.string.dialog_ok);
        // setButton without a button index puts this on the positive button.
        progressDialog.setButton(buttonText, singleClick);
        currentDialog = progressDialog;
    }

    private void applyProgressWithTwoButtons(AlertDialog.Builder builder) {
        progressDialog = new AlertDialogCreator$AlProgressDialog(this, activity);

        if (title != null) {
            progressDialog.setTitle(title);
        }

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(maxProgress);
        progressDialog.incrementProgressBy(progressIncrement);

        positiveClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (firstClickListener != null) {
                    firstClickListener.onClick();
                }
            }
        };

        negativeClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (secondClickListener != null) {
                    secondClickListener.onClick();
                }
            }
        };

        String positiveString = hasText(positiveText) ? positiveText : App.appContext.getString(R.string.dialog_ok);
        String negativeString = hasText(negativeText) ? negativeText : App.appContext.getString(R.string.dialog_cancel);

        progressDialog.setButton(positiveString, positiveClick);
        // setButton2 adds the negative button, so the two buttons line up with applyTwoButtons.
        progressDialog.setButton2(negativeString, negativeClick);
        currentDialog = progressDialog;
    }


	/**
	 * Shows the one-button footer; unlike initOneButtonWithText it does not apply
	 * singleButtonText, so the layout's own text stays.
	 */
	private void initOneButtonDialog(final Dialog d) {
		setLayout(d,R.layout.layout_dialog_one_btn);

		d.findViewById(R.id.one_btn).setVisibility(View.VISIBLE);
		singleButton = new AlButton((Button) d.findViewById(R.id.singlebtn), singleClickListener);
		if (singleButtonBackground != -1) {
			singleButton.button.setBackgroundResource(singleButtonBackground);
		}

		bindButtonClick(singleButton);
	}

	/**
	 * Same as initOneButtonDialog plus singleButtonText when one is set.
	 */
	private void initOneButtonWithText(final Dialog d){
		setLayout(d,R.layout.layout_dialog_one_btn);

		d.findViewById(R.id.one_btn).setVisibility(View.VISIBLE);
		singleButton = new AlButton((Button) d.findViewById(R.id.singlebtn), singleClickListener);
		if (singleButtonBackground != -1) {
			singleButton.button.setBackgroundResource(singleButtonBackground);
		}
		if (hasText(singleButtonText)){
			singleButton.setButtonText(singleButtonText);
		}

		bindButtonClick(singleButton);
	}

	/**
	 * Edit dialog with two buttons. It hides two_btns, which initTextViews uses as the message
	 * view and never makes visible, so this style shows no message even when one is set.
	 */
	private void initEditDialog(final Dialog d) {
		setLayout(d,R.layout.layout_dialog_edit);
		firstButton = new AlButton((Button) d.findViewById(R.id.ok_btn), firstClickListener);
		secondButton = new AlButton((Button) d.findViewById(R.id.cancel_btn), secondClickListener);
		d.findViewById(R.id.two_btns_layout).setVisibility(View.VISIBLE);
		d.findViewById(R.id.two_btns).setVisibility(View.GONE);
		final EditText et = (EditText)d.findViewById(R.id.exchange_edittext);
		// The prefill happens before textWatcher is attached, so the watcher sees later edits but
		// not this text.
		et.setText(defaultEditText);
		et.addTextChangedListener(textWatcher);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		// Focus is requested first so the delayed showSoftInput call targets this field.
		et.requestFocus();
		// Open the soft keyboard once the dialog has been laid out
		new Timer().schedule(new TimerTask(){
			public void run(){
				InputMethodManager inputManager = (InputMethodManager)et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et, 0);

			}
		}, 100L);
		bindButtonClick(firstButton);
		bindButtonClick(secondButton);
	}

	private void initNoButtonDialog(Dialog d){
		setLayout(d,R.layout.layout_dialog_no_btn);
	}

	/**
	 * Wraps listItems as plain strings for the background adapter; row taps go to
	 * itemClickListener, and the tap handler itself does not close the dialog.
	 */
	private void initPersonBackgroundDialog(Dialog d) {
		setLayout(d,R.layout.listpicker_list);
		hideListFooter(d);
		ArrayList al = new ArrayList();
		for (String string:listItems){
			al.add(string);
		}

		AlertDialogCreator$PersonPageChangeBackgroundAdapter adapter = new AlertDialogCreator$PersonPageChangeBackgroundAdapter(this, al);
		listView = (ListView) d.findViewById(R.id.lv_dialog_id);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(adapter);
		listItemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View view, int position, long rowId) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}
		};
		listView.setOnItemClickListener(listItemClick);
	}

	/**
	 * Sets title and message directly, then initTextViews sets them again from the same fields, so
	 * an empty title ends up as the text_rich_loaded string; wormimg gets iconRes as its
	 * background.
	 */
	private void initGuildDialog(Dialog d) {
		setLayout(d,R.layout.layout_dialog_guild);
		firstButton = new AlButton((Button) d.findViewById(R.id.ok_btn), firstClickListener);
		secondButton = new AlButton((Button) d.findViewById(R.id.cancel_btn), secondClickListener);
		if (hasText(positiveText)) firstButton.setButtonText(positiveText);
		if (hasText(negativeText)) secondButton.setButtonText(negativeText);

		if (firstButtonBackground != -1) {
			firstButton.button.setBackgroundResource(firstButtonBackground);
		}

		if (secondButtonBackground != -1) {
			secondButton.button.setBackgroundResource(secondButtonBackground);
		}

		((TextView)d.findViewById(R.id.title)).setText(title);
		((TextView)d.findViewById(R.id.two_btns)).setText(message);
		((ImageView)d.findViewById(R.id.wormimg)).setBackgroundResource(iconRes);

		bindButtonClick(firstButton);
		bindButtonClick(secondButton);

	}

	/**
	 * Same wiring as initGuildDialog over the jinlanpu layout.
	 */
	private void initJinlanpuDialog(Dialog d) {
		setLayout(d,R.layout.layout_dialog_jinlanpu);
		firstButton = new AlButton((Button) d.findViewById(R.id.ok_btn), firstClickListener);
		secondButton = new AlButton((Button) d.findViewById(R.id.cancel_btn), secondClickListener);
		if (hasText(positiveText)) firstButton.setButtonText(positiveText);
		if (hasText(negativeText)) secondButton.setButtonText(negativeText);

		if (firstButtonBackground != -1) {
			firstButton.button.setBackgroundResource(firstButtonBackground);
		}

		if (secondButtonBackground != -1) {
			secondButton.button.setBackgroundResource(secondButtonBackground);
		}

		((TextView)d.findViewById(R.id.title)).setText(title);
		((TextView)d.findViewById(R.id.two_btns)).setText(message);
		((ImageView)d.findViewById(R.id.wormimg)).setBackgroundResource(iconRes);

		bindButtonClick(firstButton);
		bindButtonClick(secondButton);

	}

	/**
	 * No buttons are bound: the adapter drives the rows, and the caller gets the adapter through
	 * onCacheAdapterUpdate so it can reach the list later.
	 */
	private void initDeleteCacheDialog(Dialog d) {
		setLayout(d,R.layout.layout_dialog_cache);

		((TextView)d.findViewById(R.id.cache_title)).setText(title);
		// A local list view; the listView field keeps its earlier value.
		ListView listView = (ListView) d.findViewById(R.id.list_items);

		AlertDialogCreator$DeleteCacheAdapter adapter = new AlertDialogCreator$DeleteCacheAdapter(this);
		adapter.setItems(cacheItems);
		listView.setItemsCanFocus(false);
		listView.setAdapter(adapter);
		updateDeleteCacheListener.onCacheAdapterUpdate(adapter);
	}

	/**
	 * Both footers are hidden, so besides back a row tap is the only action; taps report through
	 * itemClickListener and do not close the dialog.
	 */
	private void initOrgInviteDialog(Dialog d){
		setLayout(d,R.layout.listpicker_list);
		ListView listView = (ListView) d.findViewById(R.id.lv_dialog_id);
		((TextView) d.findViewById(R.id.title)).setText(title);
		d.findViewById(R.id.one_btn).setVisibility(View.GONE);
		d.findViewById(R.id.two_btns_layout).setVisibility(View.GONE);
		AlertDialogCreator$InvateOrgListAdapter adapter = new AlertDialogCreator$InvateOrgListAdapter(this, labels);
		// setItemsCanFocus(false) keeps focusable widgets inside a row from taking focus, so the
		// list itself handles the row tap.
		listView.setItemsCanFocus(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View view, int position, long rowId) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}
		});
		listView.setAdapter(adapter);
	}

	/**
	 * No title is set here, so initTextViews fills the title view with the text_rich_loaded string
	 * unless setTitle was called.
	 */
	private void initInviteDialog(Dialog d){
		setLayout(d,R.layout.listpicker_list);
		ListView listView = (ListView) d.findViewById(R.id.lv_dialog_id);

		d.findViewById(R.id.one_btn).setVisibility(View.GONE);
		d.findViewById(R.id.two_btns_layout).setVisibility(View.GONE);
		AlertDialogCreator$InviteListAdapter adapter = new AlertDialogCreator$InviteListAdapter(this, labels,icons);
		listView.setItemsCanFocus(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View view, int position, long rowId) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}
		});
		listView.setAdapter(adapter);
	}

	/**
	 * Uses the one-button layout, which also holds the two-button footer; showing two_btns_layout
	 * is what makes it a two-button dialog.
	 */
	private void initTwoButtonDialog(Dialog d){
		System.out.println("------------createCustomDialogWithTwoButtonNormal");
		setLayout(d,R.layout.layout_dialog_one_btn);

		firstButton = new AlButton((Button) d.findViewById(R.id.ok_btn), firstClickListener);
		secondButton = new AlButton((Button) d.findViewById(R.id.cancel_btn), secondClickListener);

		d.findViewById(R.id.two_btns_layout).setVisibility(View.VISIBLE);

		if (hasText(positiveText)) firstButton.setButtonText(positiveText);
		if (hasText(negativeText)) secondButton.setButtonText(negativeText);

		if (firstButtonBackground != -1) {
			firstButton.button.setBackgroundResource(firstButtonBackground);
		}

		if (secondButtonBackground != -1) {
			secondButton.button.setBackgroundResource(secondButtonBackground);
		}

		// textColor applies only to the second button.
		if (hasText(textColor)){
			secondButton.button.setTextColor(Color.parseColor(textColor));
		}

		bindButtonClick(firstButton);
		bindButtonClick(secondButton);
	}

	/**
	 * The only button is firstButton, so a click calls firstClickListener and, when set, the
	 * wedding listener, not singleClickListener.
	 */
	private void initOneButtonAlt(Dialog d) {
		setLayout(d,R.layout.dialog_one_btn_alt);

		firstButton = new AlButton((Button) d.findViewById(R.id.ok_btn), firstClickListener);
		if (hasText(positiveText)) firstButton.setButtonText(positiveText);
		if (firstButtonBackground != -1) {
			firstButton.button.setBackgroundResource(firstButtonBackground);
		}
		bindButtonClick(firstButton);
	}

	/**
	 * Also uses firstButton as its only button, so setFirstClickListener and setPositiveText drive
	 * it.
	 */
	private void initWeddingFinishDialog(Dialog d){
		setLayout(d,R.layout.dialog_for_wedding_finish);
		firstButton = new AlButton((Button) d.findViewById(R.id.ok_btn), firstClickListener);
		if (hasText(positiveText)) firstButton.setButtonText(positiveText);
		if (firstButtonBackground != -1) {
			firstButton.button.setBackgroundResource(firstButtonBackground);
		}
		bindButtonClick(firstButton);
	}

	/**
	 * Help layout with no buttons bound here; buildDialog's outside-touch rules let a touch
	 * outside close it.
	 */
	private void initRechargeHelpDialog(Dialog d){
		setLayout(d,R.layout.layout_dialog_help);
	}

	private void initWeddingDialog(Dialog d){
		setLayout(d,R.layout.dialog_for_wedding);

		firstButton = new AlButton((Button) d.findViewById(R.id.ok_btn), firstClickListener);
		secondButton = new AlButton((Button) d.findViewById(R.id.cancel_btn), secondClickListener);

		final CheckBox checkBox = (CheckBox) d.findViewById(R.id.dialog_cb);
		// weddingText fills the format placeholder of the agreement string resource.
		checkBox.setText(String.format(App.appContext.getString(R.string.str_agree_wedding_service),weddingText));
		// An OnClickListener fires on user taps only; a setChecked call from code would leave the
		// button state unchanged.
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()){
					firstButton.button.setEnabled(true);
				}else {
					firstButton.button.setEnabled(false);
				}
			}
		});

		d.findViewById(R.id.two_btns_layout).setVisibility(View.VISIBLE);

		if (hasText(positiveText)) firstButton.setButtonText(positiveText);
		if (hasText(negativeText)) secondButton.setButtonText(negativeText);

		if (firstButtonBackground != -1) {
			firstButton.button.setBackgroundResource(firstButtonBackground);
		}

		if (secondButtonBackground != -1) {
			secondButton.button.setBackgroundResource(secondButtonBackground);
		}


		// The confirm button dismisses and then invokes firstClickListener and, as the positive
		// button, the wedding listener.
		// Its enabled state follows the checkbox: checking enables it and unchecking disables it.
		// Until the first checkbox click, the layout decides that state.
		bindButtonClick(firstButton);
		bindButtonClick(secondButton);
	}

	/**
	 * Defaults: the first button gets str_not_divorce and the second str_sure_divorce with the
	 * btn_green background and white text; positiveText, negativeText and the background fields,
	 * applied afterwards, override them.
	 */
	private void initDivorceDialog(Dialog d){
		setLayout(d,R.layout.layout_dialog_one_btn);

		firstButton = new AlButton((Button) d.findViewById(R.id.ok_btn), firstClickListener);
		secondButton = new AlButton((Button) d.findViewById(R.id.cancel_btn), secondClickListener);

		firstButton.setButtonText(activity.getString(R.string.str_not_divorce));
		secondButton.setButtonText(activity.getString(R.string.str_sure_divorce));
		secondButton.setButtonBackground(activity.getResources().getDrawable(R.drawable.btn_green));
		secondButton.setButtonTextColor("#FFFFFF");
		d.findViewById(R.id.two_btns_layout).setVisibility(View.VISIBLE);

		if (hasText(positiveText)) firstButton.setButtonText(positiveText);
		if (hasText(negativeText)) secondButton.setButtonText(negativeText);

		if (firstButtonBackground != -1) {
			firstButton.button.setBackgroundResource(firstButtonBackground);
		}

		if (secondButtonBackground != -1) {
			secondButton.button.setBackgroundResource(secondButtonBackground);

		}

		bindButtonClick(firstButton);
		bindButtonClick(secondButton);
	}

	/**
	 * The supplied view goes into the lv_custom container above the single button.
	 */
	private void initCustomViewOneButton(Dialog d) {
		setLayout(d,R.layout.layout_dialog_listview_alt);
		LinearLayout listView = (LinearLayout)d.findViewById(R.id.lv_custom);

		if (customView != null) {
			// A view can have only one parent and addView throws otherwise, so it is detached
			// first; this lets the same view be shown again by a rebuilt creator.
			ViewGroup parent = (ViewGroup) customView.getParent();
			if (parent != null) {
				parent.removeView(customView);
			}
			listView.addView(customView);
		}

		d.findViewById(R.id.one_btn).setVisibility(View.VISIBLE);
		singleButton = new AlButton((Button) d.findViewById(R.id.singlebtn), singleClickListener);

		if (hasText(singleButtonText)) singleButton.setButtonText(singleButtonText);
		if (singleButtonBackground != -1)
			singleButton.button.setBackgroundResource(singleButtonBackground);

		bindButtonClick(singleButton);
	}

	private void initCustomViewTwoButtons(Dialog d){
		setLayout(d,R.layout.layout_dialog_listview_alt);

		d.findViewById(R.id.two_btns_layout).setVisibility(View.VISIBLE);

		firstButton = new AlButton((Button) d.findViewById(R.id.ok_btn), firstClickListener);
		secondButton = new AlButton((Button) d.findViewById(R.id.cancel_btn), secondClickListener);
		LinearLayout listView = (LinearLayout)d.findViewById(R.id.lv_custom);

		if (customView != null) {
			ViewGroup parent = (ViewGroup) customView.getParent();
			if (parent != null) {
				parent.removeView(customView);
			}
			listView.addView(customView);
		}

		if (firstButtonBackground != -1)
			firstButton.button.setBackgroundResource(firstButtonBackground);
		if (secondButtonBackground != -1)
			secondButton.button.setBackgroundResource(secondButtonBackground);
		if (hasText(positiveText)) firstButton.setButtonText(positiveText);
		if (hasText(negativeText)) secondButton.setButtonText(negativeText);


		bindButtonClick(firstButton);
		bindButtonClick(secondButton);
	}

	/**
	 * Requires listItems. Each string becomes an unchecked CheckableItem with the check mark
	 * hidden, and taps report the position to itemClickListener without closing the dialog.
	 */
	private void initListItemDialog(Dialog d){

		setLayout(d,R.layout.listpicker_list);
		hideListFooter(d);

		ArrayList al = new ArrayList();
		for (String string:listItems){
			AlertDialogCreator$CheckableItem item = new AlertDialogCreator$CheckableItem(this);
			item.text = string;
			al.add(item);
		}
		checkVisible = false;
		listItemAdapter = new AlertDialogCreator$ListItemAdapter(this, al,false);
		listView = (ListView) d.findViewById(R.id.lv_dialog_id);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(listItemAdapter);
		listItemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View view, int position, long rowId) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}
		};
		listView.setOnItemClickListener(listItemClick);
	}

	/**
	 * Builds the list first, because that sets the layout the single button lives in, then shows
	 * the footer that hideListFooter hid.
	 */
	private void initListItemOneButton(Dialog d) {
		initListItemDialog(d);

		d.findViewById(R.id.one_btn).setVisibility(View.VISIBLE);
		singleButton = new AlButton((Button) currentDialog.findViewById(R.id.singlebtn),singleClickListener);
		if (singleButtonBackground != -1)
			singleButton.button.setBackgroundResource(singleButtonBackground);
		if (hasText(singleButtonText)) singleButton.setButtonText(singleButtonText);
		bindButtonClick(singleButton);
	}

	/**
	 * Same order as the one-button list: list and layout first, then the two-button footer made
	 * visible again.
	 */
	private void initListItemTwoButtons(Dialog d) {
		initListItemDialog(d);
		d.findViewById(R.id.two_btns_layout).setVisibility(View.VISIBLE);
		Button btnOk = (Button) currentDialog.findViewById(R.id.ok_btn);
		Button btnCancel = (Button) currentDialog.findViewById(R.id.cancel_btn);
		firstButton = new AlButton(btnOk,firstClickListener);
		secondButton = new AlButton(btnCancel,secondClickListener);
		if (firstButtonBackground != -1)
			firstButton.button.setBackgroundResource(firstButtonBackground);
		if (secondButtonBackground != -1)
			secondButton.button.setBackgroundResource(secondButtonBackground);
		if (hasText(positiveText)) firstButton.setButtonText(positiveText);
		if (hasText(negativeText)) secondButton.setButtonText(negativeText);
		bindButtonClick(firstButton);
		bindButtonClick(secondButton);
	}

	/**
	 * Requires singleChoiceItems and a selectedIndex inside it, because that row is marked checked
	 * before the adapter is built.
	 */
	private void initSingleChoiceDialog(Dialog d) {
		singleChoiceMode = true;
		setLayout(d, R.layout.listpicker_list);
		hideListFooter(d);
		ArrayList<AlertDialogCreator$CheckableItem> al = new ArrayList<AlertDialogCreator$CheckableItem>();
		for (String string:singleChoiceItems){
			AlertDialogCreator$CheckableItem item = new AlertDialogCreator$CheckableItem(this);
			item.text = string;
			al.add(item);

		}
		al.get(selectedIndex).checked = true;
		checkVisible = true;
		listItemAdapter = new AlertDialogCreator$ListItemAdapter(this, al, checkVisible);
		listView = (ListView) d.findViewById(R.id.lv_dialog_id);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(listItemAdapter);
		singleChoiceItemClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with row 0 checked, a tap on row 2 sets row 0's item unchecked, redraws
				// the list and sets selectedIndex to 2; a second tap on row 2 changes nothing.
				if(position != selectedIndex && selectedIndex != -1) {
					AlertDialogCreator$CheckableItem item = (AlertDialogCreator$CheckableItem) listItemAdapter.getItem(selectedIndex);
					item.checked = false;
					listItemAdapter.notifyDataSetChanged();
				}
				selectedIndex = position;
			}
		};
		listView.setOnItemClickListener(singleChoiceItemClick);
	}

	/**
	 * Like initSingleChoiceDialog with a close button in the title row; preselect decides whether
	 * selectedIndex starts checked, and each tap writes the tapped row's text into the title.
	 */
	private void initTitleCloseList(Dialog d){
		singleChoiceMode = true;

		setLayout(d, R.layout.listpicker_list_title_close);
		hideListFooter(d);
		ArrayList<AlertDialogCreator$CheckableItem> al = new ArrayList<AlertDialogCreator$CheckableItem>();
		for (String string:singleChoiceItems){
			AlertDialogCreator$CheckableItem item = new AlertDialogCreator$CheckableItem(this);
			item.text = string;
			al.add(item);
		}
		if(preselect) {
			al.get(selectedIndex).checked = true;
		}
		checkVisible = true;
		titleCloseAdapter = new AlertDialogCreator$ListItemTitleCloseAdapter(this, al, checkVisible);
		listView = (ListView) d.findViewById(R.id.lv_dialog_id);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(titleCloseAdapter);
		final TextView titleText = (TextView) d.findViewById(R.id.title);
		singleChoiceItemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if(position != selectedIndex && selectedIndex != -1) {
						AlertDialogCreator$CheckableItem item = (AlertDialogCreator$CheckableItem) titleCloseAdapter.getItem(selectedIndex);
						item.checked = false;
						titleCloseAdapter.notifyDataSetChanged();
					}

					selectedIndex = position;

				// Overwrites the title that initTextViews set at build time.
				titleText.setText(((AlertDialogCreator$CheckableItem)titleCloseAdapter.getItem(position)).text);
			}
		};
		listView.setOnItemClickListener(singleChoiceItemClick);
	}

	private void initSingleChoiceOneButton(Dialog d){
		initSingleChoiceDialog(d);
		d.findViewById(R.id.one_btn).setVisibility(View.VISIBLE);
		singleButton = new AlButton((Button) currentDialog.findViewById(R.id.singlebtn), singleClickListener);
		if (singleButtonBackground != -1)
			singleButton.button.setBackgroundResource(singleButtonBackground);
		if (hasText(singleButtonText)) singleButton.setButtonText(singleButtonText);
		bindButtonClick(singleButton);
	}

	/**
	 * The close button calls d.dismiss() directly, so unlike the bottom button it skips dismiss()
	 * and its App and eventListener updates.
	 */
	private void initSingleChoiceTitleClose(final Dialog d){
		initTitleCloseList(d);
		d.findViewById(R.id.one_btn).setVisibility(View.VISIBLE);
		d.findViewById(R.id.dialog_id_single_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				d.dismiss();
			}
		});
		singleButton = new AlButton(
				(Button) currentDialog.findViewById(R.id.singlebtn),
				singleClickListener);

		if (singleButtonBackground != -1)
			singleButton.button
					.setBackgroundResource(singleButtonBackground);
		if (hasText(singleButtonText))
			singleButton.setButtonText(singleButtonText);

		bindButtonClick(singleButton);
	}

	/**
	 * Same order as the other list footers: list first, then the two buttons.
	 */
	private void initSingleChoiceTwoButtons(Dialog d){
		initSingleChoiceDialog(d);
		d.findViewById(R.id.two_btns_layout).setVisibility(View.VISIBLE);
		firstButton = new AlButton((Button) currentDialog.findViewById(R.id.ok_btn), firstClickListener);
		secondButton = new AlButton((Button) currentDialog.findViewById(R.id.cancel_btn), secondClickListener);
		if (firstButtonBackground != -1)
			firstButton.button.setBackgroundResource(firstButtonBackground);
		if (secondButtonBackground != -1)
			secondButton.button.setBackgroundResource(secondButtonBackground);
		if (hasText(positiveText)) firstButton.setButtonText(positiveText);
		if (hasText(negativeText)) secondButton.setButtonText(negativeText);
		bindButtonClick(firstButton);
		bindButtonClick(secondButton);
	}
	/**
	 * Requires multiChoiceItems, and also multiChoiceChecked whenever there is at least one item,
	 * because each row's checked state is read from it.
	 */
	private void initMultiChoiceDialog(Dialog d) {
		setLayout(d,R.layout.listpicker_list);

		hideListFooter(d);

		ArrayList al = new ArrayList();
		checkVisible = true;


		// Resize the checked states so they line up with the items
		if (multiChoiceChecked != null && multiChoiceChecked.length != multiChoiceItems.length) {
			boolean[] checkTemp = new boolean[multiChoiceItems.length];

			int len = multiChoiceChecked.length > multiChoiceItems.length ? checkTemp.length
					: multiChoiceChecked.length;
			for (int idx = 0; idx < len; idx++) {
				checkTemp[idx] = multiChoiceChecked[idx];
			}

			multiChoiceChecked = checkTemp;
		}

		// With no items the adapter gets an empty list and checkableItems stays unset.
		if(multiChoiceItems.length>0){
			checkableItems = new AlertDialogCreator$CheckableItem[multiChoiceItems.length];
			for (int i=0;i<multiChoiceItems.length;i++){
				AlertDialogCreator$CheckableItem item = new AlertDialogCreator$CheckableItem(this);
				item.text = multiChoiceItems[i];
				item.checked = multiChoiceChecked[i];
				al.add(item);
			}
		}

		listItemAdapter = new AlertDialogCreator$ListItemAdapter(this, al,checkVisible);
		listView = (ListView) d.findViewById(R.id.lv_dialog_id);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(listItemAdapter);
		multiChoiceItemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(position);
				}
			}
		};
		// Multiple choice mode lets the list keep several rows checked; each tap also goes to
		// itemClickListener with its position.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(multiChoiceItemClick);
	}

	/**
	 * The footer is added after the list because hideListFooter hid both footers.
	 */
	private void initMultiChoiceOneButton(Dialog d) {
		initMultiChoiceDialog(d);
		addSingleButtonFooter(d);
	}

	private void initMultiChoiceTwoButtons(Dialog d) {
		initMultiChoiceDialog(d);
		addTwoButtonFooter(d);
	}

	/**
	 * The progress layout starts with both footers hidden; the callers then show the one they
	 * need.
	 */
	private void initProgressBase(Dialog d) {
		setLayout(d, R.layout.listpicker_progress);

		hideListFooter(d);
	}

	private void initProgressOneButton(Dialog d) {
		initProgressBase(d);
		addSingleButtonFooter(d);
	}

	/**
	 * With customView null the dialog gets no content; the view must not already have a parent,
	 * since it is not detached here.
	 */
	private void initOnlyView(Dialog d){
		if(customView != null) {
			d.setContentView(customView);
		}
	}

	private void initProgressTwoButtons(Dialog d) {
		initProgressBase(d);
		addTwoButtonFooter(d);
	}

	/**
	 * Fills the shared text and image views of the plain layouts after the style step; each part
	 * is skipped when the layout lacks that id.
	 */
	private void initTextViews() {
		titleView = (TextView) currentDialog.findViewById(R.id.title);
		subTextView = (TextView) currentDialog.findViewById(R.id.sub_text);
		if (subTextView != null) {
			if(!TextUtils.isEmpty(subText)){
				subTextView.setVisibility(View.VISIBLE);
				subTextView.setText(subText);
			}else {
				subTextView.setVisibility(View.GONE);
			}
			// 0 means unset and leaves the layout colour.
			if (subTextColor != 0) {
				subTextView.setTextColor(subTextColor);
			}
		}

		if (titleView != null) {
			// An empty or null title shows the text_rich_loaded string instead of hiding the view.
			if (title == null || title.length() <= 0) {
                titleView.setText(R.string.text_rich_loaded);
			} else {
				titleView.setText(title);
			}
		}

		extraTextView = (TextView) currentDialog.findViewById(R.id.extra_text);
		if (extraTextView != null) {
			if (hasText(extraText)) {
				extraTextView.setText(extraText);
			} else {
				extraTextView.setVisibility(View.GONE);
			}
		}

		// In these layouts the message view has the id two_btns.
		messageView = (TextView) currentDialog.findViewById(R.id.two_btns);
		if (messageView != null) {
			if (message != null && message.length() > 0) {
				// Html.fromHtml turns tags into styled text; without htmlEnabled tags show as
				// typed.
				if(htmlEnabled){
					messageView.setText(Html.fromHtml(message));
				}else{
					messageView.setText(message);
				}

			} else {
				messageView.setVisibility(View.GONE);
			}
		}

		// The bitmap is set first and iconResId, when not -1, replaces it: with both set, the
		// resource is what shows.
		if (showImage) {
			iconView = (ImageView) currentDialog.findViewById(R.id.merge_image_dialog);
			if (iconView != null) {
				if (iconView != null) {
					iconView.setVisibility(View.VISIBLE);
					iconView.setImageBitmap(iconBitmap);
				}

				if (iconResId != -1) {
					iconView.setVisibility(View.VISIBLE);
					iconView.setImageResource(iconResId);
				}
			}
		}

	}

	/**
	 * Shared by the multi-choice and progress styles; mirrors the single-button setup of the list
	 * init methods.
	 */
	private void addSingleButtonFooter(Dialog d) {
		d.findViewById(R.id.one_btn).setVisibility(View.VISIBLE);
		singleButton = new AlButton((Button) currentDialog.findViewById(R.id.singlebtn), singleClickListener);

		if (singleButtonBackground != -1)
			singleButton.button.setBackgroundResource(singleButtonBackground);
		if (hasText(singleButtonText)) singleButton.setButtonText(singleButtonText);
		bindButtonClick(singleButton);
	}

	/**
	 * Two-button counterpart of addSingleButtonFooter, with texts and backgrounds taken from the
	 * same fields as the other two-button styles.
	 */
	private void addTwoButtonFooter(Dialog d) {
		d.findViewById(R.id.two_btns_layout).setVisibility(View.VISIBLE);

		firstButton = new AlButton((Button) currentDialog.findViewById(R.id.ok_btn), firstClickListener);
		secondButton = new AlButton((Button) currentDialog.findViewById(R.id.cancel_btn), secondClickListener);

		if (firstButtonBackground != -1)
			firstButton.button.setBackgroundResource(firstButtonBackground);
		if (secondButtonBackground != -1)
			secondButton.button.setBackgroundResource(secondButtonBackground);
		if (hasText(positiveText)) firstButton.setButtonText(positiveText);
		if (hasText(negativeText)) secondButton.setButtonText(negativeText);
		bindButtonClick(firstButton);
		bindButtonClick(secondButton);
	}

	private void bindButtonClick(final AlButton button) {
		if (button != null) {
			button.button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The dialog is dismissed before the listener runs, so a listener that wants
					// the dialog back must call show() again.
					dismiss();
					// Buttons are told apart by identity with the fields, so any wrapper other
					// than firstButton and secondButton counts as the single button; every
					// first-button click also calls weddingListener with true when it is set.
					if (button == firstButton) {
						if (firstClickListener != null) firstClickListener.onClick();
						if (weddingListener != null) weddingListener.onWeddingButton(true);
					} else if (button == secondButton) {
						if (secondClickListener != null) secondClickListener.onClick();
					} else {
						if (singleClickListener != null) singleClickListener.onClick();
					}
				}
			});
		}
	}

	/**
	 * Closes the dialog through dismiss() without calling any click listener.
	 */
	private void bindDismissClick(AlButton button) {
		if(button!=null) {
			button.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Only informs eventListener; whether back closes the dialog depends on cancelable, since both
	 * key listeners return false.
	 */
	final void handleBackPressed(){
		if (eventListener != null) {
			eventListener.onBackPressed();
		}
	}

	/**
	 * List and progress layouts carry both footers; this hides them so only the one added
	 * afterwards shows.
	 */
	private void hideListFooter(Dialog d) {
		d.findViewById(R.id.one_btn).setVisibility(View.GONE);
		d.findViewById(R.id.two_btns_layout).setVisibility(View.GONE);
	}

	/**
	 * Null and "" count as no text; a string of spaces counts as text.
	 */
	private boolean hasText(String string) {
		return string != null && string.length() > 0;
	}

	/**
	 * Sets the content of d but widens currentDialog's window, so currentDialog must already be d;
	 * width -1 is MATCH_PARENT and stretches the dialog across the screen.
	 */
	private void setLayout(Dialog d,int layoutId){
		d.setContentView(layoutId);
		currentDialog.getWindow().getAttributes().width = -1;
	}

	/**
	 * Shown by initTextViews under the title; empty or null hides the sub text view.
	 */
	public void setSubText(String subText) {
		this.subText = subText;
	}
}
