/*
 * Shows the stored quick-message or call-reject texts of the current wearable device in a
 * reorderable, checkable list and lets the user delete the checked entries. onCreateView reads the
 * names and checked values through HostManagerInterface into quickMessageList, which the
 * RecyclerListAdapter, the drag handling and the action-bar select-all controls all share and
 * change in memory. Deleting removes entries from both the list and the host data at once and then
 * leaves the screen after a short delay. When the user leaves through back or navigation,
 * updateChanges rewrites the host data from the list if anything was deleted or dragged. The list
 * is only built, and the action bar only set up, when the host returns a non-null name list.
 */
package com.samsung.android.modenplugin.activity.setting.textinput;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.IBackPressListener;
import com.samsung.android.modenplugin.activity.hometab.ItemTouchHelperAdapter;
import com.samsung.android.modenplugin.activity.hometab.ItemTouchHelperViewHolder;
import com.samsung.android.modenplugin.activity.hometab.OnStartDragListener;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.SimpleItemTouchHelperCallback;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

/**
 This screen lists the quick messages or call reject messages.
 It contains UI to select, deselect and delete them.
 User can move the items from one location to another.
 This screen reads and writes the quick message and call reject message data.
 **/

public class SAQuickMessageDeleteActivity extends BaseFragment implements IBackPressListener ,OnStartDragListener {
    private FrameLayout mEmptyView;
    private RecyclerView mRecyclerView = null;
    private String mWearableDeviceID = null;
    private HostManagerInterface mHostManagerInterface;
    /**
     * Raw "quickMessageType" extra; only "text_template" and "call_reject" are mapped to a numeric
     * type.
     */
    private String mQuickMessageType;
    private CheckBox mSelectAllCheckBox;
    /**
     * Type passed to every host call: 1 for text templates, 2 for call-reject messages, and left
     * at 0 for any other extra value. Logging branches also test it, treating anything other than
     * 2 like the text-template case.
     */
    private int QUICK_MESSAGE;
    private View mSelectAllView;
    private LargeSizeTextView mSelectedCountView;
    private LinearLayout mDeleteQuickMessage;
    /**
     * Read from the "FirstVisibleItem" extra with "0" as default.
     */
    private String previousFragmentFirstVisibleItem;
    private ActionMode mquickMessageActionMode;
    public static final String TAG = SAQuickMessageDeleteActivity.class.getSimpleName();
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                System.out.println("DONE");
            }
        }
    };
    /**
     * Counts drags since the last drop; only the 0 to 1 step matters, so tempString is captured
     * once per drag gesture and drop resets it to 0.
     */
    int firstDrag = 0;
    /**
     * Set by deleteFromList and, together with isItemDragged, decides whether updateChanges
     * rewrites the host data.
     */
    private boolean isItemChecked = false;
    private boolean isItemDragged = false;
    /**
     * First item picked up in the current drag gesture, kept for logging.
     */
    QuickMessageSetup tempString = null;
    private RecyclerListAdapter mListAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Model list shared with the adapter (the same instance is passed to it), so swaps, toggles
     * and removals made here show up in the list once the adapter is notified.
     */
    private ArrayList<QuickMessageSetup> quickMessageList;
    /**
     * Names as returned by the host, in host order; a null value means no list is built at all.
     */
    private ArrayList<String> tempQuickMessageList;
    /**
     * Checked value per name, filled at the same indices as tempQuickMessageList and paired with
     * it by index when the model is built.
     */
    private ArrayList<Integer> quickMesageStringEditValue;
    /**
     * Position string from the "fagmentExtra" extra; parsed to select and scroll to the
     * long-pressed item.
     */
    private String posLongPressed;
    private LinearLayout mRecyclerWrapper;

    private void initResource(){
    }

    /**
     * Enables or disables go-to-top on the list through reflection, where the platform supports it.
     */
    public void twSetGoToTopEnabled(boolean enable, RecyclerView recyclerView) {
        Log.i(TAG, "twSetGoToTopEnabled() = "+ enable);
        try
        {

            // The method is looked up by name at run time, so on builds whose RecyclerView lacks
            // it the lookup throws and the catch below swallows it, leaving the list unchanged.
            Class<?> classRecyclerView = Class.forName("androidx.recyclerview.widget.RecyclerView");

            Method method = classRecyclerView.getMethod("semSetGoToTopEnabled", boolean.class);

            method.invoke(recyclerView, enable);
            Log.i(TAG, "twSetGoToTopEnabled() = "+ enable);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.setup_callreject_list, container, false);
        mHostManagerInterface = HostManagerInterface.getInstance();
        mEmptyView = (FrameLayout) view.findViewById(R.id.empty_texttemplatescreen);
        mRecyclerWrapper = (LinearLayout) view.findViewById(R.id.recycler_view_wrapper);
        mDeleteQuickMessage = (LinearLayout) view.findViewById(R.id.delete_quick_message);
        mDeleteQuickMessage.setVisibility(View.GONE);
        mDeleteQuickMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteQuickMessage();
            }
        });
        // The device ID is only looked up when no value is held yet.
        if(mWearableDeviceID == null) {
            mWearableDeviceID = HostManagerUtils.getCurrentDeviceID(getActivity());
        }
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        Log.i(TAG, "getActivity().getIntent() : " +getActivity().getIntent());
        mQuickMessageType = bundle.getString("quickMessageType", "");
        posLongPressed = bundle.getString("fagmentExtra","");
        previousFragmentFirstVisibleItem = bundle.getString("FirstVisibleItem","0");
        Log.i(TAG, "mQuickMessageType "+mQuickMessageType);
        // Maps the type string to QUICK_MESSAGE; for example "call_reject" gives 2, and an unknown
        // string leaves 0.
        if (mQuickMessageType.equals("text_template")) {
            QUICK_MESSAGE = 1;
        } else if (mQuickMessageType.equals("call_reject")) {
            QUICK_MESSAGE = 2;
        }
        Log.i(TAG, "QUICK_MESSAGE "+ QUICK_MESSAGE);

        tempQuickMessageList = mHostManagerInterface.getTextinputNames(mWearableDeviceID, QUICK_MESSAGE);
        if (tempQuickMessageList != null) {
            quickMesageStringEditValue = new ArrayList<Integer>();
            for (int i = 0; i < tempQuickMessageList.size(); i++) {
                // Queries the checked value for each index one by one, so the host is called once
                // per stored name.
                int isChecked = mHostManagerInterface.getTextinputCheckedIndex(mWearableDeviceID, i, QUICK_MESSAGE);
                Log.i(TAG, "checked value for " + tempQuickMessageList.get(i) + " is: " + isChecked);
                quickMesageStringEditValue.add(isChecked);
            }
            quickMessageList = new ArrayList<QuickMessageSetup>();
            int index = 0;
            // Pairs each name with the checked value at the same position, e.g. names [A, B] with
            // values [1, 0] give items (A, 1) and (B, 0).
            for (String name : tempQuickMessageList) {
                quickMessageList.add(new QuickMessageSetup(name, quickMesageStringEditValue.get(index++)));
            }
            mListAdapter = new RecyclerListAdapter(getContext(), this, quickMessageList);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            final DividerItemDecorator itemDecorator = new DividerItemDecorator(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.list_divider_sos));
            mRecyclerView.addItemDecoration(itemDecorator);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(mListAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager (getActivity()));

            // Connects drag events to the adapter: the callback drives onItemMove and drop, and
            // onStartDrag hands the touched holder to mItemTouchHelper.
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mListAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(mRecyclerView);
            // Call goToTop()
            if(HostManagerUtils.isSamsungDevice()){
                twSetGoToTopEnabled(true, mRecyclerView);
            }
            // The empty-view decision uses the host's own count, not the size of the list just
            // built.
            int count = mHostManagerInterface.getTextupdateCount(mWearableDeviceID, QUICK_MESSAGE);
            updateEmptyScreen(count);
            // When getExtra() returns a value, the screen was opened from a long press, so the
            // pressed row starts checked. A position that fails to parse falls back to 0, the
            // first row.
            if (getExtra()!=null) {
                int pos = 0;
                try{
                    pos = Integer.parseInt(posLongPressed);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.i(TAG, " positonLongPressed :" + pos);
                quickMessageList.get(pos).setChecked(true);
            }
            startActionMode();
            setUpButtonListener();
            setMarginsForListView();
        }
        return view;
    }

    /**
     * Saves the changes and closes the screen when the navigation button is tapped.
     */
    @Override
    public void setUpButtonListener() {
        // Both the save through updateChanges and the finish happen on the navigation click, so
        // changes are written before the activity closes.
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChanges();
                getActivity().finish();
            }
        });
    }

    /**
     * Function will be called when the user exits the screen after changing the position of the items
     */
    public void updateChanges(){
        // With no deletion and no drag the host data is left untouched. Otherwise the host list is
        // emptied by deleting index 0 once per item still in the model and then filled again from
        // the model. For example, a model of [A, B, C] leads to three deletes at index 0 and then
        // calls for C, B and A in that order, each with its current checked value.
        if (!isItemChecked && !isItemDragged) {
            Log.i(TAG, "Nothing is changed");
        } else {
            int numberOfItemsLeft = quickMessageList.size();
            for (QuickMessageSetup temp : quickMessageList) {
                Log.i(TAG, " onStop list items are: " + temp.getName());
            }
            Log.i(TAG, "number of items left in the list: " + numberOfItemsLeft);
            // The loop count is the model size after any deletions; deleteFromList already removed
            // the deleted entries from the host, so both hold the same number of items at this
            // point.
            while (numberOfItemsLeft > 0) {
                numberOfItemsLeft--;
                mHostManagerInterface.getTextinputDelete(mWearableDeviceID,0,QUICK_MESSAGE);
            }
            // set the changes made to the data files.
            for (int index = quickMessageList.size() - 1; index >= 0; index--) {
                Log.i(TAG, "going to insert item: " + quickMessageList.get(index).getName());
                mHostManagerInterface.getTextinputStringCheckedValue(mWearableDeviceID,quickMessageList.get(index).getName(), QUICK_MESSAGE, quickMessageList.get(index).getCheckedValue());
            }
        }
    }

    /**
     * Function for back key operation.
     */
    @Override
    public boolean onBackPressed() {
        // Returns true after saving, consuming the back event at this level.
        Log.i(TAG, "onBackPressed()");

        updateChanges();
        return true;
    }

    /**
     * This Function is used to set the margins for the listview.
     */
    private void setMarginsForListView() {
        // Converts the screen width to dp and, only from 589 dp upward, uses 5 percent of it as
        // the start and end margin. Example: 1800 px at density 3 is 600 dp, giving 30 dp, which
        // UIUtils.convertDpToPx turns into the pixel margin; a 360 dp screen keeps margin 0.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        float dpWidth = dm.widthPixels / dm.density;
        int margins = 0;
        if(dpWidth >= 589) {
            double percentage = (5.00 / 100);
            margins = (int)(dpWidth * percentage);
            margins = UIUtils.convertDpToPx(getActivity(),margins);
        }

        Log.i(TAG," setMarginsForListView Display width: " + dpWidth + "Margins set:" +margins);
        // Margins go on the wrapper layout, not on the RecyclerView itself; both sides get the
        // same value.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRecyclerWrapper.getLayoutParams();
        params.setMarginStart(margins);
        params.setMarginEnd(margins);
        mRecyclerWrapper.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        // Recomputes the margins because width in dp can change on rotation or window resize.
        setMarginsForListView();
    }

    /**
     * Listen the device ActivityReCreated changes.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // ScreenResizeFix.flag is set from the list's visibility before assistActivity is called;
        // when the list was never built the flag keeps its previous value. The window flags added
        // here are cleared again in onStop.
        super.onActivityCreated(savedInstanceState);

        if(mRecyclerView != null) {
            ScreenResizeFix.flag =  (mRecyclerView.getVisibility() == View.VISIBLE)?true:false;
        }

        ScreenResizeFix.assistActivity(getActivity());
        // Unlock the device when the activity is recreated
        unlockScreen();
        // Scroll to the long-pressed item
        updateScrolltoSelectedView();
    }

    /**
     * Scroll to the item selected view in ActivityReCreated
     */
    private void updateScrolltoSelectedView() {
        if (mRecyclerView == null) {
            return;
        }
        // Posting defers the scroll until the list has been laid out; a missing or unparsable
        // position throws inside the try and only prints the stack trace.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(getExtra() != null) {
                        int pos = Integer.parseInt(posLongPressed);
                        Log.i(TAG, " TTEST pos = " + pos);
                        mRecyclerView.smoothScrollToPosition(pos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Listen the device on start changes.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");

    }

    /**
     * Listen the device on stop changes.
     */
    @Override
    public void onStop() {
        // Removes the three window flags that unlockScreen adds in onActivityCreated, so they only
        // apply while the screen is visible.
        Log.i(TAG, "onStop()");
        super.onStop();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Binds quickMessageList rows: name text, checkbox state from the model, a drag handle that
     * starts a drag on touch-down, and a background chosen by row position. Moves and drops are
     * forwarded to the enclosing fragment, which holds the list data and the controls.
     */
    public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter{

        private ArrayList <QuickMessageSetup> mListData;
        private final OnStartDragListener mDragStartListener;

        /**
         * Creates the adapter over the given message list.
         *
         * @param context
         * @param dragListener
         * @param eventDataList
         */

        public RecyclerListAdapter(Context context, OnStartDragListener dragListener, ArrayList<QuickMessageSetup> eventDataList) {
            mDragStartListener = dragListener;
            // Keeps the caller's list object, so changes made by the fragment to quickMessageList
            // are what the adapter shows.
            mListData = eventDataList;
        }

        /**
         * Create new views (invoked by the layout manager)
         */
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.setup_delete_callreject_list_item, parent, false);
            ItemViewHolder vh = new ItemViewHolder(v);
            return vh;
        }

        /**
         * Replace the contents of a view (invoked by the layout manager)
         */
        @Override
        public void onBindViewHolder(final ItemViewHolder holder, final int position) {
            // With a single row there is nothing to reorder, so its drag handle is hidden.
            if(mListData.size()==1) {
                holder.handleView.setVisibility(View.GONE);
            }
            holder.textView.setText(mListData.get(position).getName());

            holder.handleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touch-down on the handle starts the drag through the listener and swaps the
                    // checkbox drawable of every visible row to a static one; drop restores them.
                    // Returning false leaves the event unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.i(TAG," ACTION DOWN");
                        mDragStartListener.onStartDrag(holder);
                        holder.itemLayoutView.setBackgroundResource(R.drawable.reorder_holder_drag_bg);
                        for(int j =0;j<mRecyclerView.getChildCount();j++) {
                                CheckBox c = (CheckBox)mRecyclerView.getChildAt(j).findViewById(R.id.cb);
                                c.setButtonDrawable(mRecyclerView.getResources().getDrawable(R.drawable.manager_checkbox_selector_round_static));
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        holder.itemLayoutView.setBackgroundResource(R.drawable.reorder_holder_bg);
                    }
                    return false;
                }
            });

            // The checkbox is set from the model on every bind because holders are reused for
            // other positions.
            if ((mListData.get(position).isChecked()) == true) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (QUICK_MESSAGE == 2) {
                        Log.i(TAG," Call Decline SelectedItem to delete :: onClick");
                        SALogUtil.insertSALog("212", 2100L, "Select/Not select item");
                    } else {
                        Log.i(TAG," Quick Messages SelectedItem to delete :: onClick");
                        boolean isSelected = false;
                        // The size check guards against a position that no longer exists after a
                        // deletion; the model is then not toggled, but the checkbox view below
                        // still flips.
                        if (mListData.size() > position) {
                            isSelected = mListData.get(position).isChecked();
                        }
                        SALogUtil.insertSALog("209", 2088L,"Select/Not select item",isSelected?"Select->Not select":"Not select->Select");
                    }
                    if (mListData.size() > position) {
                        // The model is toggled before updateSelectionMenu so the count and
                        // select-all state already include this click.
                        mListData.get(position).toggleChecked();
                    }
                    updateSelectionMenu();
                    // Toggle the checkbox of the clicked row.
                    if (holder != null) {
                        // Flips the view directly instead of rebinding, keeping it in step with
                        // the toggled model value.
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    }
                }
            });

            // Rounded backgrounds depend on position: one row gets all corners rounded, the first
            // row the top, the last row the bottom and the rest none, e.g. in a list of 3 rows
            // position 1 gets the plain middle background.
            if(mListData.size()==1){
                holder.itemLayout.setBackground(mRecyclerView.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_all_rounded_ripple));
            }else if (position == 0) {
                holder.itemLayout.setBackground(mRecyclerView.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple));
            } else if (position == (mListData.size() - 1)) {
                holder.itemLayout.setBackground(mRecyclerView.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
            } else {
                holder.itemLayout.setBackground(mRecyclerView.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_ripple));
            }
        }

        @Override
        public void onItemDismiss(int position) {
            // Removes the row from the shared model list and animates its removal.
            mListData.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        /**
         * Called when a dragged item is dropped; re-enables the controls and logs the reorder.
         *
         */
        public void drop(int fromPosition, int toPosition) {
            Log.i(TAG, "drop from " + fromPosition + " to " + toPosition);
            mSelectAllCheckBox.setEnabled(true);
            mDeleteQuickMessage.setEnabled(true);
            if(QUICK_MESSAGE == 2) {
                if (fromPosition < toPosition) {
                    Log.i(TAG, " Call Decline DropDown :: onClick");
                    SALogUtil.insertSALog("211", 2101L, "Drag and drop_Up");
                } else if (fromPosition > toPosition) {
                    Log.i(TAG, " Call Decline DropUp :: onClick");
                    SALogUtil.insertSALog("211", 2102L, "Drag and drop_Down");
                }

                LoggerUtil.insertLog(getActivity().getApplicationContext(), "S019", "Call reject template reorder");
                LoggerUtil.insertLog(getActivity().getApplicationContext(), "S024", "Call reject template reorder");
            }else{
                if (fromPosition < toPosition) {
                    Log.i(TAG, " Quick Messages DropDown :: onClick");
                    SALogUtil.insertSALog("209", 2090L ,"Drag and drop_Down");
                } else if (fromPosition > toPosition) {
                    Log.i(TAG, " Quick Messages DropUp :: onClick");
                    SALogUtil.insertSALog("209", 2089L, "Drag and drop_Up");
                }
                LoggerUtil.insertLog(getActivity().getApplicationContext(), "S020", "General message template reorder");
            }
            firstDrag = 0;
            mListAdapter.notifyDataSetChanged();
            // Only rows currently attached as children are updated; rows bound later get their
            // drawable from the layout.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "Run method is getting called");
                    for(int j =0;j<mRecyclerView.getChildCount();j++) {
                            CheckBox c = mRecyclerView.getChildAt(j).findViewById(R.id.cb);
                            c.setButtonDrawable(getActivity().getResources().getDrawable(R.drawable.manager_checkbox_selector));
                    }
                }
            }, 100);

        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swaps the model first and then notifies the move, so the data already matches when
            // the view animates; returning true accepts the move.
            drag(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public int getItemCount() {
            return mListData.size();
        }

        /**
         * Caches the row views looked up by id once per holder so binding does not search the
         * layout again.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

            public final View itemLayoutView;
            public final RelativeLayout itemLayout;
            public final TextView textView;
            public final ImageView handleView;
            public final CheckBox checkBox;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemLayoutView = itemView;
                textView = (TextView) itemLayoutView.findViewById(R.id.List_Item);
                handleView = (ImageView) itemLayoutView.findViewById(R.id.drag_handle);
                checkBox = (CheckBox) itemLayoutView.findViewById(R.id.cb);
                itemLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.template_list_layout);
            }
            @Override
            public void onItemSelected() {
            }

            @Override
            public void onItemClear() {
            }
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Swaps the dragged item in the in-memory list; the data file is written in updateChanges().
     *
     */
    public void drag(int fromPosition, int toPosition) {
        Log.i(TAG, " drag from " + fromPosition + " to " + toPosition);
        mSelectAllCheckBox.setEnabled(false);
        mDeleteQuickMessage.setEnabled(false);
        isItemDragged = true;
        if (firstDrag == 0) {
            tempString = quickMessageList.get(fromPosition);
            firstDrag++;
            Log.i(TAG, "first drag element is: " + tempString);
        }
        if (fromPosition != toPosition) {
            Collections.swap(quickMessageList, fromPosition, toPosition);
        }
    }

    /**
     * Counts checked items with a full pass over the model; used for the header text and the
     * select-all decision.
     */
    int getCountChecked() {
        int ret = 0;
        for (int i = 0; i < quickMessageList.size(); i++) {
            QuickMessageSetup item = quickMessageList.get(i);
            if (item.isChecked()) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * Updates only the model and rebinds all rows; the header text is left to updateSelectionMenu.
     */
    public void selectAll() {
        for (int i = 0; i < quickMessageList.size(); i++) {
            QuickMessageSetup item = quickMessageList.get(i);
            item.setChecked(true);
        }
        mListAdapter.notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < quickMessageList.size(); i++) {
            QuickMessageSetup item = quickMessageList.get(i);
            item.setChecked(false);
        }
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until startActionMode has created the header views. With no checked item it
     * shows the select prompt and hides the delete bar; otherwise it shows the count and the bar.
     * The select-all checkbox is ticked only when every item is checked, e.g. 4 of 4 ticks it and
     * 3 of 4 clears it. An empty list disables the header controls. Both message types take the
     * same steps.
     */
    public void updateSelectionMenu() {
        int total = quickMessageList.size();
        int checked = getCountChecked();
        if (mSelectedCountView != null) {
            if (QUICK_MESSAGE == 1) {
                if (checked == 0) {
                    mSelectedCountView.setText(R.string.settings_select_messages);
                    mDeleteQuickMessage.setVisibility(View.GONE);
                } else {
                    mDeleteQuickMessage.setVisibility(View.VISIBLE);
                    mSelectedCountView.setText(getString(R.string.list_selected, checked));
                }
                if(total >0){
                    mSelectAllView.setEnabled(true);
                    mSelectAllCheckBox.setEnabled(true);
                    mSelectedCountView.setEnabled(true);
                    updateSelectAllState(total != 0 && checked == total);
                    return;
                }else{
                    mSelectAllView.setEnabled(false);
                    mSelectAllCheckBox.setEnabled(false);
                    mSelectedCountView.setEnabled(false);
                    return ;
                }
            } else {
                if (checked == 0) {
                    mSelectedCountView.setText(R.string.settings_select_messages);
                    mDeleteQuickMessage.setVisibility(View.GONE);
                } else {
                    mDeleteQuickMessage.setVisibility(View.VISIBLE);
                    mSelectedCountView.setText(getString(R.string.list_selected, checked));
                }
                if(total >0){
                    mSelectAllView.setEnabled(true);
                    mSelectAllCheckBox.setEnabled(true);
                    mSelectedCountView.setEnabled(true);
                    updateSelectAllState(total != 0 && checked == total);
                    return;
                }else{
                    mSelectAllView.setEnabled(false);
                    mSelectAllCheckBox.setEnabled(false);
                    mSelectedCountView.setEnabled(false);
                    return ;
                }
            }
        }
    }

    private void updateSelectAllState(boolean isAllSelected) {
        mSelectAllCheckBox.setChecked(isAllSelected);
    }

    /**
     * Set the custom view of the actionbar with the select-all checkbox
     * and the selected item count.
     */
    public void startActionMode() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false); //Hide icon
        actionBar.setDisplayHomeAsUpEnabled(false);//Hide the back button
        actionBar.setDisplayShowTitleEnabled(false);//Hide title and you can set as you desire
        ColorDrawable colorDrawable   = new
                ColorDrawable(getResources().getColor(R.color.daynight_dark_theme_background));
        actionBar.setBackgroundDrawable(colorDrawable);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.actionbar_checkbox_view, null);
        mSelectAllCheckBox = (CheckBox) v.findViewById(R.id.select_all_checkbox);
        TextView tv_all = (TextView)v.findViewById(R.id.tv_all);
        mSelectedCountView = (LargeSizeTextView) v.findViewById(R.id.select_all_textview);
        mSelectedCountView.setTypeface(Typeface.create("roboto-regular", Typeface.NORMAL));
        mSelectAllView = v.findViewById(R.id.custom_layout);
        mSelectAllCheckBox.setVisibility(View.VISIBLE);
        tv_all.setVisibility(View.VISIBLE);
        mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QUICK_MESSAGE == 2) {
                    Log.i(TAG," Call decline SelectAll :: onClick");
                    SALogUtil.insertSALog("212", 2098L, "Select all");
                } else {
                    Log.i(TAG," Quick Messages SelectAll :: onClick");
                    SALogUtil.insertSALog("209", 2086L, "Select all");
                }
                // Any unchecked item makes the click select all; only when every item is checked
                // does it clear them. With 5 items and 3 checked it selects all, with 5 of 5 it
                // deselects all.
                if (quickMessageList.size() > getCountChecked()) {
                    selectAll();
                } else {
                    deselectAll();
                }
                updateSelectionMenu();
            }
        });
        actionBar.setCustomView(v);
        // Runs before the custom view is shown, so the first count text is already in place.
        updateSelectionMenu();
        actionBar.setDisplayShowCustomEnabled(true);
        initActionBar(getActivity().getResources().getString(R.string.settings_select_messages));
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the selected items and then goes back to the previous screen.
     */
    private void deleteQuickMessage() {
        // Disables the list, deletes the checked items, then after 100 ms asks the activity to go
        // back.
        mRecyclerView.setEnabled(false);
        deleteFromList();
        // after deleting all the selected items, wait for some time, and then go back to the previous screen
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().onBackPressed();
            }
        }, 100);

    }

    /**
     * Deletes the selected items when the delete menu item is chosen.
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same delete-then-leave sequence as deleteQuickMessage, run for the delete menu item; the
        // item is still passed on to the superclass.
        if (item.getItemId() == R.id.delete_callreject_mesg) {
            mRecyclerView.setEnabled(false);
            deleteFromList();
            // after deleting all the selected items, wait for some time, and then go back to the previous screen
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            }, 100);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     *  Use this hook to perform initialization of all your non-UI components.
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the window size unchanged when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Needed for onOptionsItemSelected to receive menu item clicks.
        setHasOptionsMenu(true);

    }

    /**
     * Called when the activity will start interacting with the user. At this point Fragment is at the
     * top of the fragment stack,receiving user input.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // A ticked select-all checkbox after resume triggers, one second later, a fresh select-all
        // and restores the delete bar and the count with the full list size.
        if(mSelectAllCheckBox != null){
            Log.i(TAG, "mSelectAllCheckBox = "+mSelectAllCheckBox.isChecked());
            if(mSelectAllCheckBox.isChecked()) {
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Update UI when language/font changes happen");
                        selectAll();
                        mDeleteQuickMessage.setVisibility(View.VISIBLE);
                        mSelectedCountView.setText(getString(R.string.list_selected, quickMessageList.size()));
                    }
                }, 1000);
            }
        }
    }

    /**
     * Delete the selected item when the delete key is selected,
     * then update the particular delete item in the data file. Leave the unselected item values in the data file
     */
    private void deleteFromList() {
        boolean[] deleteItem;
        if (quickMessageList != null) {
            deleteItem = new boolean[quickMessageList.size()];
        } else {
            deleteItem = null;
        }
        int index = -1;
        if (quickMessageList != null) {
            for (QuickMessageSetup item : quickMessageList) {
                index++;
                if (item.isChecked()) {
                    // Setting this makes updateChanges rewrite the host data when the screen is
                    // left.
                    isItemChecked = true;
                    deleteItem[index] = true;
                }
            }
        }
        if (deleteItem != null) {
            int numberofItems = deleteItem.length;
            int count = 0;
            int generalAdded = 0;
            for (int i = 0; i < numberofItems; i++) {
                if (deleteItem[i] == true) {
                    if (QUICK_MESSAGE == 2) {
                        LoggerUtil.insertLog(getActivity().getApplicationContext(), "S024", "Call reject template deleted");
                        Log.i(TAG," Call Decline DELETE :: onClick");
                        SALogUtil.insertSALog("211", 2099L, "Delete");
                    } else {
                        generalAdded++;
                        // The count sent with this log is queried from the host during the loop,
                        // so it reflects the deletions done so far.
                        LoggerUtil.insertLog(getActivity().getApplicationContext(), "G028", "General message deleted",""+mHostManagerInterface.getTextupdateCount(mWearableDeviceID, 1));
                        Log.i(TAG," Quick Messages DELETE :: onClick");
                    }
                    quickMessageList.remove(i - count);
                    // Host data is changed right away with the same index as the model, keeping
                    // the two in the same order.
                    mHostManagerInterface.getTextinputDelete(mWearableDeviceID,(i - count),QUICK_MESSAGE);
                    count++;
                }
            }
            if (QUICK_MESSAGE == 1) {
                SALogUtil.insertSALog("209", 2087L, "Delete", String.valueOf(generalAdded));
            }
        }
    }

    /**
     * Update the empty list view,depending upon the ListView data count either to update the empty view or list with data
     *
     * @param count
     */
    private void updateEmptyScreen(int count) {
        if (mRecyclerView == null) {
            return;
        }
        if (count == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setFocusableInTouchMode(false);
        }
        resize();
    }

    // Adjusts the content height depending on whether the keyboard is shown
    private void resize() {
        View view = mRecyclerView;
        ScreenResizeFix.flag =  (view.getVisibility() == View.VISIBLE)?true:false;
        // Despite its name, this flag holds whether the list is visible; it decides whether the
        // extra 50 dp offset is subtracted.
        boolean isKeypadVisible = (view.getVisibility() == View.VISIBLE)?true:false;

        float canvas = getActivity().getResources().getDisplayMetrics().density;
        View content = ((FrameLayout)getActivity().findViewById(android.R.id.content)).getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        int prevHeight = params.height;

        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int screenHeight = r.bottom - r.top;

        int heightDifference = content.getRootView().getHeight() - screenHeight;

        if(heightDifference > (content.getRootView().getHeight()/4)){
            Log.i(TAG, "keyboard is visible");
            int keypadHeight = (int)(50 * canvas + 0.5f);

            if (isKeypadVisible) {
                params.height = content.getRootView().getHeight() - heightDifference -keypadHeight;
            } else {
                params.height = content.getRootView().getHeight() - heightDifference;
            }
        } else {
            Log.i(TAG, "keyboard is hidden");
            params.height = prevHeight;
        }
        content.requestLayout();
    }

    /**
     * get the new index position of the moved item and update the same in the data file
     *
     * @param from
     * @param to
     */
    private void updateCallRejctMsgOrderlist(int from, int to) {
        Log.i(TAG, "updateCallRejctMsgOrderlist from: " + from +
                " to: " + to + " string at to: " + quickMessageList.get(to).getName());
        mHostManagerInterface.getTextinputUpdate(mWearableDeviceID,from,quickMessageList.get(to).getName(), QUICK_MESSAGE);
    }


    /**
     * Listen the device on destroy changes.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Releases the model, ends any action mode and detaches the adapter before the superclass
        // teardown.
        if (quickMessageList != null) {
            quickMessageList.clear();
            quickMessageList = null;
        }
        if (mquickMessageActionMode != null) {
            mquickMessageActionMode.finish();
            mquickMessageActionMode = null;
        }
        if (mListAdapter != null) {
            mListAdapter = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setOnTouchListener(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView= null;
        }

        super.onDestroy();
    }

    /**
     * Lets the screen show over the keyguard and turn the screen on.
     */
    private void unlockScreen() {
        Log.i(TAG, "unlockScreen()");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
}
