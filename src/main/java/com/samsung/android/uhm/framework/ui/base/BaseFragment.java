/*
 * Base for screens hosted in GeneralActivity: each fragment drives the host's collapsing toolbar,
 * support action bar, bottom button strip and toolbar up arrow by casting getActivity() to
 * GeneralActivity, so most helpers need the host to be that class or a subclass. The lifecycle
 * callbacks log, and onStart installs an up-arrow listener that finishes the activity. On resume,
 * an activity started from search gets one delayed click: a view name from the intent is resolved
 * to an id by reflection, and that view is pressed through SearchUtil.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.searchable.util.SearchUtil;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.neatplugin.R;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

    /**
     * Values for setBottomButton. Only SAVE_BUTTON_ONLY is tested, so any other int behaves like
     * CANCEL_SAVE_BUTTON.
     */
    public static final int CANCEL_SAVE_BUTTON = 0;
    public static final int SAVE_BUTTON_ONLY = 1;

    private static String TAG = BaseFragment.class.getSimpleName();

    private boolean isSecondDepth = false;
    private String mExtra = null;

    /**
     * Keeps the search click to at most one per fragment instance, even though onResume runs each
     * time the screen comes back.
     */
    private boolean isSearchActionPerformed = false;

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // The toolbar holds a single navigation listener, so this replaces any listener set before
        // onStart; a logging listener from setUpButtonScreenId or setUpButtonListener(String) only
        // lasts if it is set after this call.
        setUpButtonListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SearchUtil.removeButtonHandler();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach");
    }

    protected void customizeActionBar() {}

    /**
     * Puts the same title on the collapsing toolbar, the support action bar and the activity, and
     * colors the expanded title. It returns early when the fragment is detached, because every
     * later step needs the host.
     */
    protected void initActionBar(String title) {
        if (getActivity() == null) {
            return;
        }
        ((GeneralActivity) getActivity()).getExtendedActionBar().setTitle(title);
        ((GeneralActivity) getActivity()).getExtendedActionBar().setExpandedTitleColor(
                getResources()
                        .getColor(R.color.normal_text_color_list));
        ((GeneralActivity) getActivity()).getSupportActionBar().setTitle(title);
        getActivity().setTitle(title);
    }

    protected ActionBar getSupportActionBar() {
        return ((GeneralActivity) getActivity()).getSupportActionBar();
    }

    /**
     * SAVE_BUTTON_ONLY shows the strip and hides cancel. Any other value only shows the strip and
     * leaves cancel as it was, so a cancel hidden by an earlier call stays gone.
     */
    protected void setBottomButton(int btnLayoutType) {
        if (btnLayoutType == SAVE_BUTTON_ONLY) {
            ((GeneralActivity) getActivity()).getBottomBtnLayout().setVisibility(View.VISIBLE);
            ((GeneralActivity) getActivity()).getBottomBtnLayout()
                    .findViewById(R.id.cancel_btn)
                    .setVisibility(View.GONE);
        } else {
            ((GeneralActivity) getActivity()).getBottomBtnLayout().setVisibility(View.VISIBLE);
        }
    }

    protected void removeBottomButton() {
        ((GeneralActivity) getActivity()).getBottomBtnLayout().setVisibility(View.GONE);
    }

    protected LargeSizeTextView getCancelButton() {
        return ((GeneralActivity) getActivity())
                .getBottomBtnLayout()
                .findViewById(R.id.cancel_btn);
    }

    /**
     * Restyles the save button on every call, setting the color, the named typeface in bold and 18
     * sp text, before returning it.
     */
    protected LargeSizeTextView getSaveButton() {
        LargeSizeTextView saveBtn =
                ((GeneralActivity) getActivity())
                        .getBottomBtnLayout()
                        .findViewById(R.id.save_btn);
        saveBtn.setTextColor(getResources().getColor(R.color.setupwizard_button_text_color));
        saveBtn.setTypeface(Typeface.create("sec-roboto-medium", Typeface.BOLD));
        saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        return saveBtn;
    }

    /**
     * Hides the save button, shows single_btn and returns single_btn.
     */
    protected LargeSizeTextView getBnRSingleBottomButton() {
        ((LargeSizeTextView) (((GeneralActivity) getActivity())
                .getBottomBtnLayout()
                .findViewById(R.id.save_btn)))
                .setVisibility(View.GONE);
        ((LargeSizeTextView) (((GeneralActivity) getActivity())
                .getBottomBtnLayout()
                .findViewById(R.id.save_btn)))
                .setVisibility(View.GONE);

        LargeSizeTextView singleBtn =
                ((GeneralActivity) getActivity())
                        .getBottomBtnLayout()
                        .findViewById(R.id.single_btn);
        singleBtn.setVisibility(View.VISIBLE);
        return singleBtn;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (getActivity() != null
                && !isSearchActionPerformed
                && SearchUtil.isIntentDataForSearch(getActivity().getIntent()))
        {
            // The flag is set before the post, so a pause and resume within the delay does not
            // schedule a second click.
            isSearchActionPerformed = true;
            // Runs on the main thread after 1000 ms. getActivity() is checked again inside,
            // because the fragment may be detached by then.
            new Handler().postDelayed(() -> {
                checkAndPerformClickForSearchImplementation();
            }, 1000);
        } else {
            android.util.Log.d(TAG,
                    "onResumeBaseFragment: Intent is not from the search Activity");
        }
    }

    /**
     * Function for checking and performing onclick on viewId sent via intent to the activity.
     */
    private void checkAndPerformClickForSearchImplementation() {
        android.util.Log.d(TAG, "checkAndPerformClickForSearchImplementation");
        if (getActivity() == null) {
            return;
        }
        String clickIdFromSearch = SearchUtil.getClickIdFromIntent(getActivity().getIntent());
        android.util.Log.d(TAG, "checkAndPerformClickForSearchImplementation "
                + "clickIdFromSearch "
                + clickIdFromSearch);
        // A null or empty name skips the lookup and is only logged.
        if (!TextUtils.isEmpty(clickIdFromSearch)) {
            try {
                // Reads the static field with this name from the modenplugin R.id class to get an
                // int id. A name with no such field goes to the NoSuchFieldException branch, and
                // nothing is clicked.
                Field field =
                        com.samsung.android.modenplugin.R.id.class.getDeclaredField(
                                clickIdFromSearch);
                // For a static field, getInt ignores its argument, so passing the Field itself
                // works.
                int clickId = field.getInt(field);
                // The id is searched in the whole activity view tree, not only in this fragment's
                // views.
                SearchUtil.simulateButtonPress(getActivity().findViewById(clickId));
            } catch (NoSuchFieldException e) {
                android.util.Log.d(TAG, "onActivityResult Exception " + e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                android.util.Log.d(TAG, "onActivityResult Exception " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            android.util.Log
                    .d(TAG, "onActivityResult: SEARCH_RESULT_ACTIVITY_REQUEST_CODE clickId is not "
                            + "present");
        }
    }

    public void setSecondDepth(boolean isSecondDepth) {
        this.isSecondDepth = isSecondDepth;
    }


    /**
     * Kept only in a plain field, not in the fragment arguments, so a fragment recreated by the
     * system starts with null here.
     */
    public void setExtra(String extraVal) {
        this.mExtra = extraVal;
    }

    public String getExtra() {
        return this.mExtra;
    }

    /**
     * Does nothing when the host is not a GeneralActivity, while the other helpers cast without
     * checking.
     */
    protected void setNavigationListener(View.OnClickListener listener) {
        if (getActivity() instanceof GeneralActivity) {
            ((GeneralActivity) getActivity()).getToolbar().setNavigationOnClickListener(listener);
        }
    }

    /**
     * The flag only controls whether the user can drag the app bar. The app bar is then collapsed
     * whatever enabled is.
     */
    protected void setExtendedAppBarEnabled(boolean enabled) {
        ((GeneralActivity) getActivity()).setExtendedAppBarEnabled(enabled);
        if (((GeneralActivity) getActivity()).getAppBar() != null) {
            ((GeneralActivity) getActivity()).getAppBar().setExpanded(false);
        }
    }

    /**
     * Works like setUpButtonListener(String): it logs the screen id as an SA event with the value
     * 1000 and the label Up button, then finishes the host activity.
     */
    public void setUpButtonScreenId(final String screenlabelId) {
        setNavigationListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "setUpButtonScreenId - " + screenlabelId);
                        SALogUtil.insertSALog(screenlabelId, 1000L,
                                "Up button");
                        getActivity().finish();
                    }
                });
    }

    /**
     * The plain variant installed from onStart; it finishes the host without logging.
     */
    public void setUpButtonListener() {
        setNavigationListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
    }

    public void setUpButtonListener(final String screenlabelId) {
        setNavigationListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "setUpButtonListener - " + screenlabelId);
                        SALogUtil.insertSALog(screenlabelId, 1000L,
                                "Up button");
                        getActivity().finish();
                    }
                });
    }
}
