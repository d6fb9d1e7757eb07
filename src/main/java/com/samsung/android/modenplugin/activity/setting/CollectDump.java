/*
 * Runs a debug screen that collects log dumps from a connected band and from the phone, and shows
 * or sets the band's SKU code, HW version and TSP firmware version. Each request to the band is a
 * JSON object whose MSG_KEY names the action, sent through
 * HostManagerInterface.sendSAMessageToBand. Each answer comes back as a
 * com.samsung.android.gearlog_sm_response broadcast, and broadcastReceiver dispatches it on its
 * msgID extra to update buttons, dialogs and toasts. The click handlers and the receiver share the
 * open dialogs, the chosen SKU index with its previous value, and the shown version strings.
 * onCreateView registers the receiver and sends the first queries, onViewCreated wires the
 * buttons, and onDestroy closes dialogs and unregisters the receiver.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the dump buttons, the dialogs they open and the receiver that closes them.
 * Dialog and index fields are written both by click handlers and by broadcastReceiver, which runs
 * on the main thread because it is registered without a Handler. The phone dump worker thread in
 * readLogs reaches the spinner only through runOnUiThread.
 */
public class CollectDump extends BaseFragment {

    /**
     * IDLE is the fallback read for a missing msgID extra, and it matches none of the receiver's
     * branches, so such a broadcast is only logged. START and STOP choose which message
     * sendSensorDumpRequest sends.
     */
    private static final int IDLE = -1;
    private static final int START = 0;
    private static final int STOP = 1;
    private static final String TAG = "CollectDump";
    /**
     * Value of the success extra that marks a band reply as successful; the gear dump init branch
     * (msgId 1) instead checks for "0" to detect failure.
     */
    private static final String SUCCESS = "1";
    /**
     * Target ID for every message to the band. Requests sent from onCreateView use this initial
     * value, because onStart, which replaces it with the current device ID, runs later in the
     * fragment lifecycle.
     */
    private String mDeviceId = "Band";
    /**
     * Read once in onCreateView; its exact match against "SM-R370", "SM-R375" or "SM-R220" decides
     * which SKU list, which radio builder and which version buttons are used.
     */
    private String modelName;
    /**
     * Key passed to getInfo and setInfo when reading the model and reading or storing the SKU code
     * for the current device.
     */
    private String mBTAddress;
    private Context mContext;
    /**
     * Text shown on the HW version button until a successful msgId 9 reply replaces it.
     */
    private String hwVersion = "0000000000";
    /**
     * Text shown on the TSP version button until a successful msgId 10 reply replaces it.
     */
    private String tspVersion = "xxxxxxxx , xxxxxxx";
    private View rootView;
    private Button sensorDumpBtn;
    private Button gearDump = null;
    private Button skuBtn;
    private Button hwVersionBtn = null;
    private Button tspVersionBtn = null;
    /**
     * Built fresh by each showSKUlist call and cancelled by the msgId 3 branch once the band
     * answers an SKU change.
     */
    private Dialog SKUDialog;
    /**
     * Replaced by each showProgressDialog call, so only the most recent spinner can be dismissed
     * through this field.
     */
    private ProgressDialog ringProgressDialog;
    /**
     * Created when the sensor dump button is clicked; msgId 4 enables its Stop button, and msgId 6
     * or a failed start closes it.
     */
    private CommonDialog sensorDialog;
    /**
     * SKU codes offered for SM-R370. A code's position in this array is also its radio button ID
     * and the value kept in selectedIndex, so reordering entries changes which code a stored index
     * refers to.
     */
    private static String[] SKUList = {
            "SM-R370NZSAXJP",
            "SM-R370NZKAXJP",
            "SM-R370NZSANPL",
            "SM-R370NZKANPL",
            "SM-R370NZSABRI",
            "SM-R370NZKABRI",
            "SM-R370NZSASEE",
            "SM-R370NZKAXEO",
            "SM-R370NZSAXAC",
            "SM-R370NZKASEE",
            "SM-R370NZSAXEO",
            "SM-R370NZSAPEO",
            "SM-R370NZKAPEO",
            "SM-R370NZSAXAC",
            "SM-R370NZSADKR",
            "SM-R370NZKADKR",
            "SM-R370NZSAUYO",
            "SM-R370NZKAUYO",
            "SM-R370NZSAUPO",
            "SM-R370NZKAUPO",
            "SM-R370NZSAARO",
            "SM-R370NZKAARO",
            "SM-R370NZSAZTO",
            "SM-R370NZKAZTO",
            "SM-R370NZKABTU",
            "SM-R370NZSATGY",
            "SM-R370NZKAXEZ",
            "SM-R370NZKAXAR",
            "SM-R370NZKAATO",
            "SM-R370NZKAXSK",
            "SM-R370NZKAROM",
            "SM-R370NZKABGL",
            "SM-R370NZKAAUT",
            "SM-R370NZSACOO",
            "SM-R370NZKACOO",
            "SM-R370NZSASEE",
            "SM-R370NZKASEE",
            "SM-R370NZSAXEO",
            "SM-R370NZKAXEO",
            "SM-R370NZSAXSK",
            "SM-R370NZSAROM",
            "SM-R370NZSABTU",
            "SM-R370NZSAAUT",
            "SM-R370NZSAXEZ",
            "SM-R370NZSAXAR",
            "SM-R370NZSABGL",
            "SM-R370NZSAATO",
            "SM-R370NZKAXEF",
            "SM-R370NZSAXEH",
            "SM-R370NZKAXEH",
            "SM-R370NZSAXEF",
            "SM-R370NZSATUN",
            "SM-R370NZKATUN",
            "SM-R370NZSAMWD",
            "SM-R370NZKAMWD",
            "SM-R370NZSAILO",
            "SM-R370NZKAILO",
            "SM-R370NZSAXAR",
            "SM-R370NZKAXAR",
            "SM-R370NZSAPHN",
            "SM-R370NZKAPHN",
            "SM-R370NZSALUX",
            "SM-R370NZKALUX",
            "SM-R370NZSAATO",
            "SM-R370NZKAATO",
            "SM-R370NZSAXSK",
            "SM-R370NZKAXSK",
            "SM-R370NZSAXEZ",
            "SM-R370NZKAXEZ",
            "SM-R370NZSANEE",
            "SM-R370NZKANEE",
            "SM-R370NZSATWM",
            "SM-R370NZKATWM",
            "SM-R370NZKATUR",
            "SM-R370NZSATUR",
            "SM-R370NZSAEGY",
            "SM-R370NZKAEGY",
            "SM-R370NZSABTU",
            "SM-R370NZKABTU",
            "SM-R370NZSAPAK",
            "SM-R370NZKAPAK",
            "SM-R370NZSAMID",
            "SM-R370NZKAMID",
            "SM-R370NZSAGNC",
            "SM-R370NZKAGNC",
            "SM-R370NZSAXXV",
            "SM-R370NZKAXXV",
            "SM-R370NZSAXSA",
            "SM-R370NZKAXSA",
            "SM-R370NZSAECT",
            "SM-R370NZKAECT",
            "SM-R370NZSAXSP",
            "SM-R370NZKAXSP",
            "SM-R370NZSATHR",
            "SM-R370NZKATHR",
            "SM-R370NZSAAFR",
            "SM-R370NZKAAFR",
            "SM-R370NZSAMYM",
            "SM-R370NZKAMYM",
            "SM-R370NZSACAM",
            "SM-R370NZKACAM",
            "SM-R370NZSAACR",
            "SM-R370NZKAACR",
            "SM-R370NZSATHO",
            "SM-R370NZKATHO",
            "SM-R370NZSAXFA",
            "SM-R370NZSAXEH",
            "SM-R370NZKAXEH",
            "SM-R370NZKAXFA",
            "SM-R370NZSAKSA",
            "SM-R370NZKAKSA",
            "SM-R370NZSASEB",
            "SM-R370NZKASEB",
            "SM-R370NZSABGL",
            "SM-R370NZKABGL",
            "SM-R370NZSAXSE",
            "SM-R370NZKAXSE",
            "SM-R370NZSADBT",
            "SM-R370NZKADBT",
            "SM-R370NZSABVO",
            "SM-R370NZKABVO",
            "SM-R370NZSACHO",
            "SM-R370NZKACHO",
            "SM-R370NZSAMXO",
            "SM-R370NZKAMXO",
            "SM-R370NZSAXNZ",
            "SM-R370NZKAXNZ",
            "SM-R370NZSAXME",
            "SM-R370NZKAXME",
            "SM-R370NZSAXTC",
            "SM-R370NZKAXTC",
            "SM-R370NZSAROM",
            "SM-R370NZKAROM",
            "SM-R370NZSAAUT",
            "SM-R370NZKAAUT",
            "SM-R370NZSAXEF",
            "SM-R370NZKAXEF",
            "SM-R370NZSAXSG",
            "SM-R370NZKAXSG",
            "SM-R370NZSATPA",
            "SM-R370NZKATPA",
            "SM-R370NZSATTT",
            "SM-R370NZKATTT",
            "SM-R370NZSASER",
            "SM-R370NZKASER",
            "SM-R370NZSAEUR",
            "SM-R370NZKAEUR",
            "SM-R370NZSAINU",
            "SM-R370NZKAINU",
            "SM-R370NZSAITV",
            "SM-R370NZKAITV",
            "SM-R370NZSACHC",
            "SM-R370NZSAKOO",
            "SM-R370NZKAKOO",
            "SM-R370NZSACAC",
            "SM-R370NZSASKZ",
            "SM-R370NZSASEK",
            "SM-R370NZSATPH",
            "SM-R370NZKATPH",
            "SM-R370NZSAPHE",
            "SM-R370NZKAPHE",
            "SM-R370NZKACAC",
            "SM-R370NZKASKZ",
            "SM-R370NZKASEK",
            "SM-R370NZKAXAC",
            "SM-R370NZKATGY",
            "SM-R370NZKACHC",
            "SM-R370NZKAXAC"
    };
    /**
     * SKU codes offered for SM-R375, indexed the same way as SKUList by addModenLiteRadioButtons
     * and getSkuCountryCode.
     */
    private static String[] SKUListLite = {
            "SM-R375NZYATPA",
            "SM-R375NZYATTT",
            "SM-R375NZYAMID",
            "SM-R375NZYACOO",
            "SM-R375NZWACOO",
            "SM-R375NZKACOO",
            "SM-R375NZYAUYO",
            "SM-R375NZWAUYO",
            "SM-R375NZKAUYO",
            "SM-R375NZYAUPO",
            "SM-R375NZWAUPO",
            "SM-R375NZKAUPO",
            "SM-R375NZYAARO",
            "SM-R375NZWAARO",
            "SM-R375NZKAARO",
            "SM-R375NZYAXSE",
            "SM-R375NZYAXJP",
            "SM-R375NZWAXJP",
            "SM-R375NZKAXJP",
            "SM-R375NZYABGL",
            "SM-R375NZYAROM",
            "SM-R375NZYAPEO",
            "SM-R375NZYAZTO",
            "SM-R375NZYAXAC",
            "SM-R375NZYATUR",
            "SM-R375NZYAEGY",
            "SM-R375NZYASEE",
            "SM-R375NZYAXAC",
            "SM-R375NZYAAUT",
            "SM-R375NZYAXFA",
            "SM-R375NZYASEE",
            "SM-R375NZYAAUT",
            "SM-R375NZYABTU",
            "SM-R375NZWANPL",
            "SM-R375NZKANPL",
            "SM-R375NZYATPH",
            "SM-R375NZYAPHE",
            "SM-R375NZYAXEZ",
            "SM-R375NZYAXEH",
            "SM-R375NZYAXSK",
            "SM-R375NZYAATO",
            "SM-R375NZYASEB",
            "SM-R375NZYAXEH",
            "SM-R375NZYAXEZ",
            "SM-R375NZYAXSK",
            "SM-R375NZYANEE",
            "SM-R375NZYAATO",
            "SM-R375NZYALUX",
            "SM-R375NZYAPHN",
            "SM-R375NZYAEUR",
            "SM-R375NZYAXEF",
            "SM-R375NZYACHC",
            "SM-R375NZYABVO",
            "SM-R375NZYACHO",
            "SM-R375NZYAMXO",
            "SM-R375NZYAXEO",
            "SM-R375NZYAEUR",
            "SM-R375NZYAITV",
            "SM-R375NZYAXTC",
            "SM-R375NZYASER",
            "SM-R375NZYADKR",
            "SM-R375NZYAECT",
            "SM-R375NZYAAFR",
            "SM-R375NZYAACR",
            "SM-R375NZYAILO",
            "SM-R375NZYATUN",
            "SM-R375NZYAMWD",
            "SM-R375NZYAXSG",
            "SM-R375NZYADBT",
            "SM-R375NZYAXXV",
            "SM-R375NZYAKOO",
            "SM-R375NZYAXSP",
            "SM-R375NZYAXME",
            "SM-R375NZYAXNZ",
            "SM-R375NZYAINU",
            "SM-R375NZYACAC",
            "SM-R375NZYAXEO",
            "SM-R375NZYASKZ",
            "SM-R375NZYASEK",
            "SM-R375NZYABRI",
            "SM-R375NZWABRI",
            "SM-R375NZKABRI",
            "SM-R375NZWAXAC",
            "SM-R375NZWAPEO",
            "SM-R375NZKAPEO",
            "SM-R375NZWAXEO",
            "SM-R375NZWASEE",
            "SM-R375NZKAXEO",
            "SM-R375NZKASEE",
            "SM-R375NZWAXAC",
            "SM-R375NZWAZTO",
            "SM-R375NZKAZTO",
            "SM-R375NZWATGY",
            "SM-R375NZWAATO",
            "SM-R375NZWASEE",
            "SM-R375NZKASEE",
            "SM-R375NZWAXEO",
            "SM-R375NZKAXEO",
            "SM-R375NZKAATO",
            "SM-R375NZWATUN",
            "SM-R375NZKATUN",
            "SM-R375NZWAMWD",
            "SM-R375NZKAMWD",
            "SM-R375NZKAXEH",
            "SM-R375NZWAILO",
            "SM-R375NZKAILO",
            "SM-R375NZWAAUT",
            "SM-R375NZKABTU",
            "SM-R375NZKAXSK",
            "SM-R375NZKAXEZ",
            "SM-R375NZWABTU",
            "SM-R375NZKAXEF",
            "SM-R375NZKAROM",
            "SM-R375NZWAXSK",
            "SM-R375NZWAXEZ",
            "SM-R375NZWAEUR",
            "SM-R375NZWAPHN",
            "SM-R375NZKAPHN",
            "SM-R375NZWALUX",
            "SM-R375NZKALUX",
            "SM-R375NZWAATO",
            "SM-R375NZKAATO",
            "SM-R375NZWAXEH",
            "SM-R375NZKAEUR",
            "SM-R375NZWAROM",
            "SM-R375NZWAXEF",
            "SM-R375NZWAXSK",
            "SM-R375NZKAXSK",
            "SM-R375NZWABGL",
            "SM-R375NZKAAUT",
            "SM-R375NZKABGL",
            "SM-R375NZWAXEZ",
            "SM-R375NZKAXEZ",
            "SM-R375NZWANEE",
            "SM-R375NZKANEE",
            "SM-R375NZWATWM",
            "SM-R375NZKATWM",
            "SM-R375NZWATUR",
            "SM-R375NZKATUR",
            "SM-R375NZWAEGY",
            "SM-R375NZKAEGY",
            "SM-R375NZWADKR",
            "SM-R375NZKADKR",
            "SM-R375NZWABTU",
            "SM-R375NZKABTU",
            "SM-R375NZWAPAK",
            "SM-R375NZKAPAK",
            "SM-R375NZWAECT",
            "SM-R375NZKAECT",
            "SM-R375NZWAMID",
            "SM-R375NZKAMID",
            "SM-R375NZWAAFR",
            "SM-R375NZKAAFR",
            "SM-R375NZWAACR",
            "SM-R375NZKAACR",
            "SM-R375NZWAXSA",
            "SM-R375NZKAXSA",
            "SM-R375NZWAXXV",
            "SM-R375NZKAXXV",
            "SM-R375NZWAXSP",
            "SM-R375NZKAXSP",
            "SM-R375NZWAMYM",
            "SM-R375NZKAMYM",
            "SM-R375NZWACAM",
            "SM-R375NZKACAM",
            "SM-R375NZWATHO",
            "SM-R375NZKATHO",
            "SM-R375NZWATHR",
            "SM-R375NZKATHR",
            "SM-R375NZKAXFA",
            "SM-R375NZWAXFA",
            "SM-R375NZWAKSA",
            "SM-R375NZKAKSA",
            "SM-R375NZWAXEH",
            "SM-R375NZKAXEH",
            "SM-R375NZWASEB",
            "SM-R375NZKASEB",
            "SM-R375NZWAXTC",
            "SM-R375NZKAXTC",
            "SM-R375NZWAXSE",
            "SM-R375NZKAXSE",
            "SM-R375NZWABGL",
            "SM-R375NZKABGL",
            "SM-R375NZWAROM",
            "SM-R375NZKAROM",
            "SM-R375NZWAAUT",
            "SM-R375NZKAAUT",
            "SM-R375NZWADBT",
            "SM-R375NZKADBT",
            "SM-R375NZWAMXO",
            "SM-R375NZKAMXO",
            "SM-R375NZWACHO",
            "SM-R375NZKACHO",
            "SM-R375NZWABVO",
            "SM-R375NZKABVO",
            "SM-R375NZWAXNZ",
            "SM-R375NZKAXNZ",
            "SM-R375NZWAXME",
            "SM-R375NZKAXME",
            "SM-R375NZWAXEF",
            "SM-R375NZKAXEF",
            "SM-R375NZWATPA",
            "SM-R375NZKATPA",
            "SM-R375NZWATTT",
            "SM-R375NZKATTT",
            "SM-R375NZWAXSG",
            "SM-R375NZKAXSG",
            "SM-R375NZWASER",
            "SM-R375NZKASER",
            "SM-R375NZWAEUR",
            "SM-R375NZKAEUR",
            "SM-R375NZWAINU",
            "SM-R375NZKAINU",
            "SM-R375NZWACHC",
            "SM-R375NZWAITV",
            "SM-R375NZKAITV",
            "SM-R375NZWAKOO",
            "SM-R375NZKAKOO",
            "SM-R375NZWASEK",
            "SM-R375NZWASKZ",
            "SM-R375NZWACAC",
            "SM-R375NZWATPH",
            "SM-R375NZKATPH",
            "SM-R375NZWAPHE",
            "SM-R375NZKAPHE",
            "SM-R375NZKACAC",
            "SM-R375NZKASKZ",
            "SM-R375NZKASEK",
            "SM-R375NZKAXAC",
            "SM-R375NZKATGY",
            "SM-R375NZKACHC",
            "SM-R375NZKAXAC",
            "SM-R375NZYABNG",
            "SM-R375NZWABNG",
            "SM-R375NZKABNG"
    };
    /**
     * SKU codes offered for SM-R220, indexed the same way as SKUList by addNeatRadioButtons and
     * getSkuCountryCode.
     */
    private static String[] SKUListNeat = {
            "SM-R220NZRAKOO",
            "SM-R220NZKAKOO",
            "SM-R220NZRASWA",
            "SM-R220NZKASWA",
            "SM-R220NZRAINU",
            "SM-R220NZKAINU",
            "SM-R220NZRATUR",
            "SM-R220NZKATUR",
            "SM-R220NZRAASA",
            "SM-R220NZKAASA",
            "SM-R220NZRAXME",
            "SM-R220NZKAXME",
            "SM-R220NZRAXJP",
            "SM-R220NZKAXJP",
            "SM-R220NZRAILO",
            "SM-R220NZKAILO",
            "SM-R220NZRAMEA",
            "SM-R220NZKAMEA",
            "SM-R220NZRAZTO",
            "SM-R220NZKAZTO",
            "SM-R220NZRAEUE",
            "SM-R220NZKAEUE",
            "SM-R220NZRAEUF",
            "SM-R220NZKAEUF",
            "SM-R220NZRATHO",
            "SM-R220NZKATHO",
            "SM-R220NZRAARO",
            "SM-R220NZKAARO",
            "SM-R220NZRAMXO",
            "SM-R220NZKAMXO",
            "SM-R220NZRAXSA",
            "SM-R220NZKAXSA",
            "SM-R220NZRALTA",
            "SM-R220NZKALTA",
            "SM-R220NZRABRI",
            "SM-R220NZKABRI",
            "SM-R220NZRAEUD",
            "SM-R220NZKAEUD",
            "SM-R220NZRAEUA",
            "SM-R220NZKAEUA",
            "SM-R220NZRAXAR",
            "SM-R220NZKAXAR",
            "SM-R220NZRAXXV",
            "SM-R220NZKAXXV",
            "SM-R220NZRAXSE",
            "SM-R220NZKAXSE",
            "SM-R220NZRACIS",
            "SM-R220NZKACIS",
            "SM-R220NZRACAC",
            "SM-R220NZKACAC",
            "SM-R220NZRAEUB",
            "SM-R220NZKAEUB",
            "SM-R220NZRASEK",
            "SM-R220NZKASEK",
            "SM-R220NZRAKSA",
            "SM-R220NZKAKSA",
            "SM-R220NZRAXFA",
            "SM-R220NZKAXFA",
            "SM-R220NZRAXAC",
            "SM-R220NZKAXAC",
            "SM-R220NZRATGY",
            "SM-R220NZKATGY",
            "SM-R220NZKAXFU",
            "SM-R220NZRAXFU",
            "SM-R220NZKATKD",
            "SM-R220NZRATKD",
            "SM-R220NZKAXEV",
            "SM-R220NZRAXEV",
            "SM-R220NZKACHC",
            "SM-R220NZRACHC",
            "SM-R220NZKAXNZ",
            "SM-R220NZRAXNZ"
    };

    /**
     * Starts as the first SM-R370 code whatever the model. In test mode onViewCreated replaces it
     * with the stored code, and the msgId 3 branch rewrites it after every SKU reply.
     */
    private String skuCountryCode = SKUList[0];
    /**
     * Array position of the chosen SKU. A radio click sets it before the band answers, and the
     * msgId 3 branch turns it into skuCountryCode.
     */
    private int selectedIndex = 0;
    /**
     * Position before the latest radio click, kept so that a failed msgId 3 reply can restore it.
     */
    private int prevSelectedIndex = -1;
    /**
     * Set to the wall clock time in milliseconds when the external dump screen is launched.
     */
    private long phoneDumpStartTime;
    private View popupView;
    private HostManagerInterface mHostManagerInterface = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.gear_dump, container, false);

        mContext = getContext();
        mHostManagerInterface = HostManagerInterface.getInstance();
        // The device ID is resolved here from the context, but mDeviceId is not updated until
        // onStart.
        mBTAddress=HostManagerUtils.getCurrentDeviceID(mContext);
        // The returned string is compared with the model names throughout; if it matches none of
        // them, no version query is sent and no SKU list is available.
        modelName=mHostManagerInterface.getInfo(2,mBTAddress);

        try {
            // Test mode only: asks the band for its SKU code, and the reply arrives as msgId 8,
            // which updates the SKU button text.
            if (HostManagerUtils.isTestModeWithAndromeda()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("MSG_KEY", "GET_SKU_CODE");
                mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12, "SKU_CODE_INFO",
                        jsonObject.toString());
            }

            // Only SM-R370 and SM-R220 are queried for versions; the replies arrive as msgId 9 and
            // msgId 10. SM-R375 is left out, so its version buttons are never made visible.
            if ("SM-R370".equals(modelName) || "SM-R220".equals(modelName)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("MSG_KEY", "GET_HW_VERSION");
                mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12, "GET_HW_VERSION",
                        jsonObject.toString());
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("MSG_KEY", "GET_TSP_VERSION");
                mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12, "GET_TSP_VERSION",
                        jsonObject2.toString());
            }
        } catch (JSONException e) {
            // A JSONException only prints its trace, and any query not yet sent is skipped.
            e.printStackTrace();
        }
        Log.d(TAG, "modelName:" + modelName+" mBTAddress:"+mBTAddress);

        // Listen for responses from the band.
        IntentFilter responseFilter = new IntentFilter("com.samsung.android.gearlog_sm_response");
        // From Android 13 an export flag can be passed; RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering this action to the receiver. Older releases use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(broadcastReceiver, responseFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, responseFilter);
        }
        // The receiver stays registered until onDestroy, so replies that arrive after this view is
        // gone still reach it.
        return rootView;
    }

    /**
     * Builds two-line button text from a 15-character heading, a newline and the code. For
     * "SM-R220NZRAKOO" the first style covers characters 0 to 14 ("Select SKU code"), index 15 is
     * the newline and gets no span, and the second style covers 16 to the end.
     */
    public void setSkuButtonText(String skuCode) {
        Log.d(TAG, "setSkuButtonText, SKUcode:" + skuCode);
        String temp = "Select SKU code" + "\n" + skuCode;
        Spannable text = new SpannableString(temp);

        // With no context the text is set unstyled, because TextAppearanceSpan needs a context to
        // resolve the style.
        if (mContext != null) {
            text.setSpan(new TextAppearanceSpan(mContext,
                            R.style.SKUbtn1Text), 0, 15, 0);
            text.setSpan(new TextAppearanceSpan(mContext,
                            R.style.SKUbtn2Text), 16, temp.length(), 0);
        }
        // skuBtn is bound in onViewCreated, so this must not run before that; the msgId 8 reply
        // can call it at any later time.
        skuBtn.setText(text);
    }

    /**
     * Refreshes the HW version button from the hwVersion field, so callers set the field first.
     */
    public void setHWVersionBtnText() {
        Log.d(TAG, "setHWVersionBtnText:" + hwVersion);
        // temp containing string is mainly for spannable text.
        String temp = "HW Version" + "\n" + hwVersion;
        Spannable text = new SpannableString(temp);
        if (mContext != null) {
            // "HW Version" is 10 characters: the heading style covers 0 to 9, index 10 is the
            // newline, and the value style runs from 11 to the end.
            text.setSpan(new TextAppearanceSpan(mContext, R.style.SKUbtn1Text), 0, 10, 0);
            text.setSpan(new TextAppearanceSpan(mContext, R.style.SKUbtn2Text), 11, temp.length(), 0);
        }
        hwVersionBtn.setText(text);
    }

    /**
     * Refreshes the TSP version button from the tspVersion field, so callers set the field first.
     */
    public void setTSPVersionBtnText() {
        Log.d(TAG, "setTSPVersionBtnText:" + tspVersion);
        // temp containing string is mainly for spannable text.
        String temp = "TSP f/w Version" + "\n" + tspVersion;
        Spannable text = new SpannableString(temp);
        if (mContext != null) {
            // "TSP f/w Version" is 15 characters: the heading style covers 0 to 14, index 15 is
            // the newline, and the value style runs from 16 to the end.
            text.setSpan(new TextAppearanceSpan(mContext, R.style.SKUbtn1Text), 0, 15, 0);
            text.setSpan(new TextAppearanceSpan(mContext, R.style.SKUbtn2Text), 16, temp.length(), 0);
        }
        tspVersionBtn.setText(text);
    }

    /**
     * Binds every button and chooses which ones show or are enabled, based on test mode, the
     * connection state and the model.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        gearDump = (Button) rootView.findViewById(R.id.gearDUmpBtn);
        View phoneDumpBtn = rootView.findViewById(R.id.phoneDumpBtn);
        sensorDumpBtn = (Button) rootView.findViewById(R.id.sensorDumpBtn);
        skuBtn = (Button) rootView.findViewById(R.id.skuBtn);
        hwVersionBtn = (Button)rootView.findViewById(R.id.hwVerBtn);
        tspVersionBtn = (Button)rootView.findViewById(R.id.tspVerBtn);

        Log.d(TAG, "Build type is" + Build.TYPE);
        // In test mode the SKU button shows the code stored for this device; outside it the button
        // is hidden and showSKUlist can never run.
        if (HostManagerUtils.isTestModeWithAndromeda()) {
            skuCountryCode = mHostManagerInterface.getInfo(6,mBTAddress);
            // With nothing stored, the first entry of the model's list is used and saved, so later
            // visits show the same code. For an SM-R375 this is "SM-R375NZYATPA".
            if(skuCountryCode==null || skuCountryCode.length()==0) {
                Log.d(TAG, "skuCountryCode is null!!, Setting default value");
                skuCountryCode = getSkuCountryCode(0);
                mHostManagerInterface.setInfo(0,mBTAddress,skuCountryCode);
            }
            setSkuButtonText(skuCountryCode);
            skuBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showSKUlist();
                }
            });
        } else {
            skuBtn.setVisibility(View.GONE);
        }

        // With no band connected, every button that needs the band is dimmed and disabled. The
        // phone dump and SA token buttons stay active because they do not talk to the band.
        if (!ConnectionManager.getInstance().getConnectionStatus()) {
            gearDump.setEnabled(false);
            gearDump.setAlpha(0.6f);
            skuBtn.setEnabled(false);
            skuBtn.setAlpha(0.6f);
            sensorDumpBtn.setEnabled(false);
            sensorDumpBtn.setAlpha(0.6f);
        }

        // Gear dump and version buttons are made visible only for the two models that were queried
        // for versions in onCreateView.
        if ("SM-R370".equals(modelName) || "SM-R220".equals(modelName)) {
            gearDump.setVisibility(View.VISIBLE);
            gearDump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner cannot be cancelled by the user; it closes on a failed msgId 1
                    // reply, on a msgId 2 reply, or in onDestroy.
                    showProgressDialog("Collecting Gear Dump...");
                    sendGeardumpRequest();
                }
            });

            hwVersionBtn.setVisibility(View.VISIBLE);
            setHWVersionBtnText();
            tspVersionBtn.setVisibility(View.VISIBLE);
            setTSPVersionBtnText();
        }

        phoneDumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhoneDump();
            }
        });
        // Sensor dump flow: send START, open the dialog with its Stop button disabled, wait for
        // msgId 4 to enable Stop, and let msgId 6 close the dialog when the dump ends.
        sensorDumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSensorDumpRequest(START);
                showCommonDialog("Collecting Sensor dump", "Stop SensorDump");
                // Stop stays disabled until the band confirms the start, so STOP cannot be sent
                // before START has been acknowledged.
                sensorDialog.setCancelBtnEnable(false);
                sensorDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSensorDumpRequest(STOP);
                        // Disabling Stop again after one press keeps a second STOP from being sent
                        // while the band finishes.
                        sensorDialog.setCancelBtnEnable(false);
                    }
                });
            }
        });

        rootView.findViewById(R.id.btn_sa_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSATokenTestScreen();
            }
        });

        initActionBar("Get Dump");
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Opens SATokenTestFragment as a second-level screen through Navigator, using the hosting
     * activity.
     */
    public void openSATokenTestScreen() {
        Log.d(TAG, "openSATokenTestScreen() starts...");
        Navigator.startSecondLvlFragment(getActivity(), com.samsung.android.modenplugin.activity.setting.SATokenTestFragment.class);
    }

    /**
     * Refreshes mDeviceId on every start, so a device change between visits takes effect before
     * the next click.
     */
    public void onStart(){
        super.onStart();
        mDeviceId=HostManagerUtils.getCurrentDeviceID(mContext);
    }


    /**
     * Maps a list position to an SKU code for the current model; for SM-R220, index 0 gives
     * "SM-R220NZRAKOO". Any other model gets null, and an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getSkuCountryCode(int index) {
        if ("SM-R370".equals(modelName)) {
            return SKUList[index];
        } else if ("SM-R375".equals(modelName)) {
            return SKUListLite[index];
        } else if ("SM-R220".equals(modelName)) {
            return SKUListNeat[index];
        }
        return null;
    }

    /**
     * Asks the band to start a log dump. A "0" success value in a msgId 1 reply reports that the
     * start failed, and msgId 2 reports the final result with the storage location.
     */
    public void sendGeardumpRequest() {
        Toast.makeText(mContext, "Gear Log Dump started", Toast.LENGTH_SHORT).show();
        Log.d("CollectDump", "sendJSONDataFromApp()::MGR_SAMSUNGMEMBERS_DUMPFILE_REQ" + mDeviceId);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MSG_KEY", "START_LOGDUMP");
            // LOGDUMP_INITIATOR tells the band that this debug screen started the dump.
            jsonObject.put("LOGDUMP_INITIATOR", "HIDDEN_MENU");
            mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12, "START_LOGDUMP",
                    jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends START_SENSOR_DUMP or STOP_SENSOR_DUMP. Any other action value builds an empty object
     * and sends nothing.
     */
    public void sendSensorDumpRequest(int action) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (action == START) {
                jsonObject.put("MSG_KEY", "START_SENSOR_DUMP");
                mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12, "START_SENSOR_DUMP",
                        jsonObject.toString());
            } else if (action == STOP) {
                jsonObject.put("MSG_KEY", "STOP_SENSOR_DUMP");
                mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12, "STOP_SENSOR_DUMP",
                        jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two paths: when HostManagerUtils' device check passes, the service mode SysDump activity is
     * launched and collects the dump itself; otherwise the logcat buffer is saved by readLogs on a
     * worker thread.
     */
    public void getPhoneDump() {
        if (HostManagerUtils.isSamsungDevice()) {
            // Open the SysDump screen of the service mode app.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.setComponent(new ComponentName("com.sec.android.app.servicemodeapp",
                    "com.sec.android.app.servicemodeapp.SysDump"));
            startActivity(intent);
            // The launch time is recorded only on this path; the other path names its output file
            // by time instead.
            phoneDumpStartTime = Calendar.getInstance().getTimeInMillis();
        } else {
            showProgressDialog("Collecting Phone Dump...");
            // Reading the whole logcat output and writing it to a file blocks, so it runs off the
            // main thread while the spinner is shown.
            new Thread(new Runnable() {
                public void run() {
                    readLogs("logcat -d");
                }
            }).start();
        }
    }

    /**
     * Fills SKUDialog with one vertical radio group over SKUList for SM-R370. Choosing a button
     * sends the code to the band at once, and the msgId 3 reply commits or reverts the choice.
     */
    public void addModenRadioButtons(int number) {
        Log.d(TAG, "addModenRadioButtons , num:" + number);
        // The loop runs exactly once, building a single group.
        for (int row = 0; row < 1; row++) {
            RadioGroup rowGroup = new RadioGroup(mContext);
            rowGroup.setOrientation(RadioGroup.VERTICAL);

            // indexOf returns the first matching position, or -1 when the current code is not in
            // this list; in that case no button is preselected and selectedIndex keeps its old
            // value.
            int index = Arrays.asList(SKUList).indexOf(skuCountryCode);
            if (index >= 0) selectedIndex = index;
            for (int i = 0; i < number; i++) {
                RadioButton btn = new RadioButton(mContext);
                // Each ID equals the button's position, which lets the listener use checkedId both
                // as a list index and as a child position.
                btn.setId(i);
                btn.setText(SKUList[i]);
                rowGroup.addView(btn);
                // The preselection happens before the listener is attached, so opening the dialog
                // does not send an SKU message.
                if (i == index) {
                    btn.setChecked(true);
                }
            }
            ((ViewGroup) SKUDialog.findViewById(R.id.radiogroup)).addView(rowGroup);

            rowGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        Log.d(TAG, "onCheckedChanged: checkedId:" + checkedId);
                        JSONObject jsonObject = new JSONObject();
                        // getChildAt works here only because button IDs match their positions in
                        // the group.
                        RadioButton checkedButton = ((RadioButton) group.getChildAt(checkedId));
                        checkedButton.setChecked(true);
                        // The previous index is saved before it is overwritten, so a failed msgId
                        // 3 reply can restore it.
                        prevSelectedIndex = selectedIndex;
                        selectedIndex = checkedId;
                        // This spinner stays up until the msgId 3 reply dismisses it.
                        showProgressDialog("SKU code sent..");
                        jsonObject.put("MSG_KEY", "SKU_CODE_INFO");
                        jsonObject.put("MSG_VALUE", SKUList[checkedId]);
                        mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12, "SKU_CODE_INFO",
                                jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same as addModenRadioButtons but over SKUListNeat, for SM-R220; the reply is handled by the
     * same msgId 3 branch.
     */
    public void addNeatRadioButtons(int number) {
        Log.d(TAG, "addModenRadioButtons , num:" + number);
        for (int row = 0; row < 1; row++) {
            RadioGroup rowGroup = new RadioGroup(mContext);
            rowGroup.setOrientation(RadioGroup.VERTICAL);

            // -1 when the current code is not in SKUListNeat, which leaves every button unchecked
            // and selectedIndex unchanged.
            int index = Arrays.asList(SKUListNeat).indexOf(skuCountryCode);
            if (index >= 0) selectedIndex = index;
            for (int i = 0; i < number; i++) {
                RadioButton btn = new RadioButton(mContext);
                btn.setId(i);
                btn.setText(SKUListNeat[i]);
                rowGroup.addView(btn);
                if (i == index) {
                    btn.setChecked(true);
                }
            }
            ((ViewGroup) SKUDialog.findViewById(R.id.radiogroup)).addView(rowGroup);

            rowGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        Log.d(TAG, "onCheckedChanged: checkedId:" + checkedId);
                        JSONObject jsonObject = new JSONObject();
                        RadioButton checkedButton = ((RadioButton) group.getChildAt(checkedId));
                        checkedButton.setChecked(true);
                        prevSelectedIndex = selectedIndex;
                        selectedIndex = checkedId;
                        showProgressDialog("SKU code sent..");
                        jsonObject.put("MSG_KEY", "SKU_CODE_INFO");
                        jsonObject.put("MSG_VALUE", SKUListNeat[checkedId]);
                        mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12, "SKU_CODE_INFO",
                                jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same as addModenRadioButtons but over SKUListLite, for SM-R375.
     */
    public void addModenLiteRadioButtons(int number) {
        Log.d(TAG, "addModenLiteRadioButtons , num:" + number);
        for (int row = 0; row < 1; row++) {
            RadioGroup rowGroup = new RadioGroup(mContext);
            rowGroup.setOrientation(RadioGroup.VERTICAL);
            int index = Arrays.asList(SKUListLite).indexOf(skuCountryCode);
            if (index >= 0) selectedIndex = index;
            for (int i = 0; i < number; i++) {
                RadioButton btn = new RadioButton(mContext);
                btn.setId(i);
                btn.setText(SKUListLite[i]);
                rowGroup.addView(btn);
                if (i == index) {
                    btn.setChecked(true);
                }
            }
            ((ViewGroup) SKUDialog.findViewById(R.id.radiogroup)).addView(rowGroup);

            rowGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        Log.d(TAG, "onCheckedChanged: checkedId:" + checkedId);
                        JSONObject jsonObject = new JSONObject();
                        // Here the indices are updated before the button is checked, but nothing
                        // is sent until after both, so the order gives the same result.
                        prevSelectedIndex = selectedIndex;
                        selectedIndex = checkedId;
                        showProgressDialog("SKU code sent..");
                        RadioButton checkedButton = ((RadioButton) group.getChildAt(checkedId));
                        checkedButton.setChecked(true);
                        jsonObject.put("MSG_KEY", "SKU_CODE_INFO");
                        jsonObject.put("MSG_VALUE", SKUListLite[checkedId]);
                        mHostManagerInterface.sendSAMessageToBand(mDeviceId, 12, "SKU_CODE_INFO",
                                jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Creates a new dialog on every call and fills it with the list for the current model. For any
     * other model it opens with an empty radio area.
     */
    public void showSKUlist() {
        SKUDialog = new Dialog(mContext);
        SKUDialog.setContentView(R.layout.custom_sku_radiolist_dialog);
        if ("SM-R370".equals(modelName)) {
            addModenRadioButtons(SKUList.length);
        } else if ("SM-R375".equals(modelName)) {
            addModenLiteRadioButtons(SKUListLite.length); //Lite
        } else if ("SM-R220".equals(modelName)) {
            addNeatRadioButtons(SKUListNeat.length); //NEAT
        }
        SKUDialog.show();
    }

    /**
     * Runs the given command, keeps all of its standard output in memory, and writes it to
     * Downloads/log/GearLog/dumpstate_<currentTimeMillis>.txt. It is called on a worker thread and
     * returns to the UI only through showToast or runOnUiThread.
     */
    public void readLogs(String processName) {
        StringBuilder stringBuilder = new StringBuilder();
        Log.d(TAG, "ReadingLogs");
        File folder = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/log/GearLog/");

        boolean success = true;
        // A failed mkdirs is only logged; the FileWriter below then throws and the failure path
        // closes the spinner.
        if (!folder.exists()) {
            success = folder.mkdirs();
            Log.d(TAG, "Create temp folder " + folder.getPath() + " Created = " + success);
        }
        // The millisecond timestamp gives each run its own file name, so earlier dumps are not
        // overwritten.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                "/log/GearLog/dumpstate_" + System.currentTimeMillis() + ".txt";
        BufferedReader reader = null;
        try {
            // The command string is split on whitespace by Runtime.exec, so "logcat -d" runs
            // logcat with -d, which prints the current buffer and exits, letting the read loop
            // end.
            Process process = Runtime.getRuntime().exec(processName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            // readLine returns null at end of stream, after the process closes its output; every
            // line is stored with a newline added back.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            Log.d(TAG, "Done reading logs");

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            fileWriter = new FileWriter(filePath);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(stringBuilder.toString());
            Log.d(TAG, "Done");
            // On success the spinner is closed and the file path is shown through showToast, which
            // switches to the UI thread.
            showToast(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            // Dialogs must be touched on the UI thread, so the write failure dismisses the spinner
            // through runOnUiThread; no toast is shown on this path.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                        ringProgressDialog.dismiss();
                    }
                }
            });
        } finally {
            // The buffered writer is closed first so its buffer is flushed into the file writer
            // before that one is closed as well.
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if(fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a new spinner and points ringProgressDialog at it; an earlier spinner still showing
     * can no longer be dismissed through the field.
     */
    private void showProgressDialog(String message) {
        ringProgressDialog = new ProgressDialog(mContext);
        ringProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        ringProgressDialog.setCancelable(false);
        ringProgressDialog.setMessage(message);
        ringProgressDialog.show();
    }

    /**
     * Builds the sensor dump dialog, a CommonDialog that the user cannot cancel; it closes only
     * when the receiver or onDestroy dismisses it. A null title or button text leaves that part at
     * its default.
     */
    private void showCommonDialog(String title, String stopButton) {
        sensorDialog = new CommonDialog(mContext, 0, 4, 2);
        sensorDialog.createDialog();
        if (title != null)
            sensorDialog.setMessage(title);
        if (stopButton != null)
            sensorDialog.setTextToCancelBtn(stopButton);
        sensorDialog.setCancelable(false);
        sensorDialog.show();
    }

    /**
     * Posts to the UI thread because readLogs calls this from its worker thread; it closes the
     * spinner and reports where the phone log was written.
     */
    public void showToast(final String filepath) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (ringProgressDialog != null && ringProgressDialog.isShowing()) {
                    ringProgressDialog.dismiss();
                }
                Toast.makeText(mContext, "phone log dump finished:" + filepath, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dispatches band replies on the msgID extra. Every branch except the failure check of msgId 1
     * reads a success extra equal to "1", and some also read the data extra for a path, code or
     * version.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "com.samsung.android.gearlog_sm_response:" + intent.getData());
            int msgId = intent.getIntExtra("msgID", IDLE);
            // Gear dump start ack: only a "0" success is acted on; a success leaves the spinner up
            // until msgId 2 arrives.
            if (msgId == 1) {
                if ("0".equals(intent.getStringExtra("success"))) {
                    Toast.makeText(mContext, "LOGDUMP_INIT_RESPONSE_NOT_RECEIVED", Toast.LENGTH_LONG).show();
                    if (ringProgressDialog != null && ringProgressDialog.isShowing())
                        ringProgressDialog.dismiss();
                }
            } else if (msgId == 2) {
                // Gear dump finished: the spinner closes either way, and on success the data extra
                // gives the storage location shown to the user.
                if (ringProgressDialog != null && ringProgressDialog.isShowing())
                    ringProgressDialog.dismiss();
                if (mContext != null) {
                    if (SUCCESS.equals(intent.getStringExtra("success"))) {
                        String msg = intent.getStringExtra("data");
                        Toast.makeText(mContext, "Gear Logs successfully collected at " + msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Gear Log Dump failed", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (msgId == 3) {
                // SKU change reply: closes the spinner and the SKU dialog, then commits or reverts
                // the index chosen in the radio listener.
                if (ringProgressDialog != null && ringProgressDialog.isShowing())
                    ringProgressDialog.dismiss();
                if (mContext != null) {
                    SKUDialog.cancel();
                    if (SUCCESS.equals(intent.getStringExtra("success"))) {
                        // On success the chosen index becomes the current code, and setInfo stores
                        // it so the next visit in test mode reads it back.
                        skuCountryCode = getSkuCountryCode(selectedIndex);
                        Toast.makeText(mContext, "SKUCODE_INFO set successfully ", Toast.LENGTH_LONG).show();
                        mHostManagerInterface.setInfo(0, mBTAddress,skuCountryCode);
                    } else {
                        // On failure the index before the click is restored and nothing is stored,
                        // so the button falls back to the code shown before.
                        selectedIndex = prevSelectedIndex;
                        skuCountryCode = getSkuCountryCode(selectedIndex);
                        Toast.makeText(mContext, "SKUCODE_INFO failed ", Toast.LENGTH_LONG).show();
                    }
                    // The button is refreshed in both cases so it always shows skuCountryCode
                    // after a reply.
                    setSkuButtonText(skuCountryCode);
                }
            } else if (msgId == 4) {
                // Sensor dump start ack: success enables the Stop button that was disabled when
                // the dialog opened; failure closes the dialog.
                Log.d(TAG, "DebugSAMessageData.SENSORDUMP_INIT");
                if (SUCCESS.equals(intent.getStringExtra("success"))) {
                    Toast.makeText(mContext, "Sensor Log Dump started", Toast.LENGTH_SHORT).show();
                    sensorDialog.setCancelBtnEnable(true);
                } else {
                    Toast.makeText(mContext, "Sensor Log Dump failed", Toast.LENGTH_SHORT).show();
                    sensorDialog.dismiss();
                }
            } else if (msgId == 6) {
                // Sensor dump finished: the dialog closes first, then the result or the storage
                // location from the data extra is shown.
                sensorDialog.dismiss();
                if (mContext != null) {
                    if (SUCCESS.equals(intent.getStringExtra("success"))) {
                        String msg = intent.getStringExtra("data");
                        Toast.makeText(mContext, "Sensor Logs successfully collected at " + msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Sensor Log Dump failed", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (msgId == 8) {
                // Reply to the GET_SKU_CODE query sent in test mode; only the button text changes,
                // not skuCountryCode.
                if (SUCCESS.equals(intent.getStringExtra("success"))) {
                    String skuCode = intent.getStringExtra("data");
                    if( skuCode !=null && skuCode.length()>0) {
                        Log.d(TAG, "skuCode" + skuCode);
                        setSkuButtonText(skuCode);
                    }
                    else {
                        Log.d(TAG, "skuCode is NULL");
                        // An empty or missing code shows the first entry of the model's list
                        // instead, for example "SM-R370NZSAXJP" for SM-R370.
                        setSkuButtonText(getSkuCountryCode(0)); //TO avoid UI crash, show first Item from list.
                    }
                } else {
                    Toast.makeText(mContext, "GET_SKUCODE_INFO failed", Toast.LENGTH_SHORT).show();
                }
            } else if (msgId == 9) {
                Log.d(TAG, "GET_HW_VERSION_INFO");
                if (SUCCESS.equals(intent.getStringExtra("success"))) {
                    // The field is overwritten even when the data is null or empty; in that case
                    // the button keeps its previous text.
                    hwVersion = intent.getStringExtra("data");
                    if(hwVersion !=null && hwVersion.length() > 0) {
                        Log.d(TAG, "hwVersion:" + hwVersion);
                        setHWVersionBtnText();
                    }
                    else {
                        Log.d(TAG, "hwVersion is NULL");
                    }
                } else {
                    Toast.makeText(mContext, "GET_HW_VERSION_INFO failed", Toast.LENGTH_SHORT).show();
                }
            } else if (msgId == 10) {
                Log.d(TAG, "GET_TSP_VERSION_INFO");
                if (SUCCESS.equals(intent.getStringExtra("success"))) {
                    // As with hwVersion, the field is replaced before the empty check, so an empty
                    // reply leaves the button showing the older value.
                    tspVersion = intent.getStringExtra("data");
                    if(tspVersion !=null && tspVersion.length() > 0) {
                        Log.d(TAG, "tspVersion:" + tspVersion);
                        setTSPVersionBtnText();
                    }
                    else {
                        Log.d(TAG, "tspVersion is NULL");
                    }
                } else {
                    Toast.makeText(mContext, "GET_TSP_VERSION_INFO failed", Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    /**
     * Closes the spinner and the sensor dialog and unregisters the receiver that onCreateView
     * registered, so no later replies are delivered to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismiss any open dialogs
        if (ringProgressDialog != null) {
            ringProgressDialog.dismiss();
        }
        if (sensorDialog != null)
            sensorDialog.dismiss();
        // Uses the same context the receiver was registered with in onCreateView.
        mContext.unregisterReceiver(broadcastReceiver);
        Log.d(TAG, "onDestroy");
    }


}
