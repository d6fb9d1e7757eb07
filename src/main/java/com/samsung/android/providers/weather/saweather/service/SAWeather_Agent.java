/*
 * Bridges a paired accessory peer and the phone's weather data over the accessory SDK, in both
 * directions. Incoming bytes reach onReceive, which turns them into one of three requests, checks
 * the stored settings and city list, and posts a delayed action on the main looper: open the
 * weather UI, broadcast a refresh, or start the settings screen. Outgoing data goes through the
 * public sendData, which stores a pending JSON payload and starts peer discovery. The discovery
 * callbacks then pick a peer and call the private sendData to encode and send it. mPeerAgent and
 * mResponseJsonObject are shared by these callbacks, and releaseAgent clears both.
 */
package com.samsung.android.providers.weather.saweather.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.findmyphone.FMDLog;
import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.SAWeather_BroadcastReceiver;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Constants;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.service.protocol.SAWeather_MessageData;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class SAWeather_Agent extends SAAgentV2 {
    private final static String TAG = "SAWeather_Agent";
    /**
     * Created once in the constructor; the private sendData checks it for null before sending.
     */
    private SAMessage mMessage = null;
    /**
     * Target peer for outgoing messages. The discovery callbacks set it, a "peer unavailable"
     * update clears it, and releaseAgent resets it.
     */
    private SAPeerAgent mPeerAgent = null;
    /**
     * Payload waiting to be sent. It is cleared only after a send returns a positive value, so a
     * later discovery callback can retry with the same object.
     */
    private JSONObject mResponseJsonObject = null;
    private static final String MODEL_NAME_FIT = "Galaxy Fit";
    private static final String MODEL_NAME_FIT_e_old = "Galaxy Fit e"; //old name E
    private static final String MODEL_NAME_FIT_e = "Galaxy Fit\u24D4"; //new name encircled E


    /**
     * Sets up the application, then initializes the accessory SDK. An unsupported-SDK error or any
     * other exception is only handled or logged, so the agent is still constructed and mMessage is
     * still created.
     */
    public SAWeather_Agent(Context context) {
        super(TAG, context);
        SAWeatherApp.init(getApplicationContext());
        SA mAccessory = new SA();
        try {
            mAccessory.initialize(getApplicationContext());
        } catch (SsdkUnsupportedException e) {
            // The boolean returned here is not used, so even the "update recommended" case
            // continues normally.
            processUnsupportedException(e);
        } catch (Exception e1) {
            SLog.d(TAG, e1.getLocalizedMessage());
        }
        // Message channel for the peer. Its retriever fields are refreshed on every onReceive, and
        // the callback below reads them.
        mMessage = new SAMessage(this) {
            InternalNetworkRetriever mFp;
            DBRetriever mCp;
            // Accepts only CURRENTLOC and PERMISSION responses, as set by getFilter. A PERMISSION
            // response asks for the current location again. Any other accepted type ends the
            // exchange: the callback is unregistered, listeners are notified, and the resulting
            // location key is stored.
            IWeatherCallback mFpCallback = new IWeatherCallback.Stub() {
                @Override
                public void onResponse(Bundle response) throws RemoteException {
                    try {
                        RetrieverData retrieverData = new RetrieverData(response);
                        int type = retrieverData.getType();
                        // Flips the location-popup setting from 0 to 1 and writes it back only
                        // when it was still 0. Unlike the other branch, this one does not
                        // unregister, so the location result requested next can still come back
                        // here.
                        if (type == WeatherDataServiceConstant.TYPE.PERMISSION.ordinal()) {
                            SettingInfo settingInfo = mCp.getSettingInfo();
                            if (settingInfo != null) {
                                if (settingInfo.getShowUseLocationPopup() == 0) {
                                    settingInfo.setShowUseLocationPopup(1);
                                    mCp.setSettingInfo(settingInfo);
                                }
                            }
                            mFp.getCurrentLocation( true );
                        } else {
                            // Unregistering happens before the widget and provider broadcasts. The
                            // last selected location is stored only when unpackData returns
                            // non-null. Any exception in either branch is logged by the catch
                            // below.
                            unRegisterCallback();
                            sendUpdateBroadcast();
                            BroadcastIntentUtil.sendBroadCastToProvider(getApplicationContext(), "data_manager");
                            BaseInfo info = retrieverData.unpackData(WeatherInfo.class);
                            if(info != null){
                                String currentLoc = ((WeatherInfo)info).getKey();
                                mCp.setLastSelectedLocation(currentLoc);
                                SLog.d(TAG, "setLastSelectedLocation " + currentLoc);
                            }
                        }
                    }catch(Exception e) {
                        SLog.e(TAG,e.getLocalizedMessage());
                    }
                }
                private void sendUpdateBroadcast() {
                    Intent update = new Intent("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE");
                    getApplicationContext().sendBroadcast(update);
                }

                @Override
                public void onError(String message, Bundle extra) throws RemoteException {
                    unRegisterCallback();
                    BroadcastIntentUtil.sendBroadCastErrorToProvider(getApplicationContext());
                }

                @Override
                public WeatherCallbackFilter getFilter() throws RemoteException {
                    // Limits which response types the retriever delivers to this callback;
                    // onResponse relies on seeing only these two.
                    WeatherCallbackFilter filter = new WeatherCallbackFilter();
                    filter.addType(WeatherDataServiceConstant.TYPE.CURRENTLOC);
                    filter.addType(WeatherDataServiceConstant.TYPE.PERMISSION);
                    return filter;
                }
            };

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                SLog.d(TAG, "onSent() success!!! , id: " + id + ", ToAgent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
                SLog.d(TAG, "onError(), id: " + id + ", ToAgent: " + peerAgent.getPeerId() + ", errorCode: " + errorCode);
            }

            @Override
            protected void onReceive(final SAPeerAgent peerAgent, final byte[] message) {
                synchronized (this) {
                    SLog.d(TAG, "onReceive(), FromAgent : " + peerAgent.getPeerId());
                    mCp = null;
                    mFp = null;
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mFp = InternalNetworkRetriever.getInstance(getApplicationContext());
                    mCp = DBRetriever.getInstance(getApplicationContext());
                    //Check null data
                    if (message == null) {
                        SLog.e(TAG, "!! Data is null !!");
                        return;
                    }
                    SLog.d(TAG, "onReceive(), Message : " + new String(message));
                    PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
                    // Keeps the CPU awake while the request is handled and the delayed runnables
                    // are posted, using 5000 as the timeout argument.
                    Utils.acquireWakeLock(pm, PowerManager.PARTIAL_WAKE_LOCK, 5000, TAG);
                    for (int i = 0; i < message.length; i++) {
                        SLog.d(TAG, "onReceive(), Message : " + i + ", " + message[i]);
                    }
                    // The request id is the low six bits of the first byte. For example, 0x41 &
                    // 0x3F = 1 (location request) and 0x40 & 0x3F = 0 (show on phone). Every other
                    // id falls through to the "Unknown rq" log.
                    int msgId = message[0] & 0x3F;
                    boolean bRequestShowOnThePhone = false;
                    boolean bRequestLocation = false;
                    boolean bRequestCurrentLocation = false;

                    try {
                        SLog.d(TAG, "onReceive(), MessageID() : " + msgId);
                        if (msgId == 0) {
                            bRequestShowOnThePhone = true;
                        } else if (msgId == 0x01) {
                        	bRequestLocation = true;
                            // For a location request, a third byte equal to 1 asks for the current
                            // location. A message shorter than three bytes throws here; the
                            // generic catch clears all three flags, and the request is treated as
                            // unknown.
                            if (message[2] == 1) {
                            	bRequestCurrentLocation = true;
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        SLog.d(TAG, e.getLocalizedMessage());
                        bRequestShowOnThePhone = false;
                        bRequestLocation = false;
                        bRequestCurrentLocation = false;
                    } catch (Exception e) {
                        SLog.d(TAG, e.getLocalizedMessage());
                        bRequestShowOnThePhone = false;
                        bRequestLocation = false;
                        bRequestCurrentLocation = false;
                    }

                    boolean launchWeatherSetting = false;
                    boolean requestFetchData = false;
                    if (mCp != null) {
                        SettingInfo settingInfo = mCp.getSettingInfo();
                        SLog.d(TAG, "settingInfo start : " + (settingInfo != null ? settingInfo.getShowUseLocationPopup() : "null"));
                        // Checks whether the "cityId:current" entry is already in the city list. A
                        // null list counts as no current city.
                        List<WeatherInfo> cityList = mCp.getCities(false);
                        boolean isCurrentLocationExist = false;
                        if (cityList != null) {
                            for (WeatherInfo city : cityList) {
                                if (city.getKey().equals("cityId:current")) {
                                    isCurrentLocationExist = true;
                                }
                            }
                        }
                        // A location request with no current city saved (and non-null settings)
                        // becomes a settings launch when the current location was asked for, and a
                        // plain data fetch otherwise. If a current city exists, both stay false
                        // and the plain location-refresh branch below handles it.
                        if (bRequestLocation) {
							if (bRequestCurrentLocation) {
								if (settingInfo != null
										&& !isCurrentLocationExist) {
									launchWeatherSetting = true;
								}
							} else {
								if (settingInfo != null
										&& !isCurrentLocationExist) {
									SLog.d(TAG, "No current city is added, just request current weather data");
									requestFetchData = true;
								}
							}
						}
					} else {
						SLog.d(TAG, "mCP is null!");
					}
					// Exactly one branch runs, in this priority: settings launch, data fetch,
					// location refresh, show on phone, unknown.
					if (launchWeatherSetting) {
						// When the widget gear mode is at least 1 and the OOS check is false, the
						// external weather app's detail page opens after 1000 ms. Otherwise this
						// package's own settings activity starts immediately.
						if (SAWeatherApp.getWeatherWidgetGearMode(getApplicationContext()) >= 1
								&& !SAWeatherApp.checkOOSInternal(getApplicationContext())) {
							SLog.e(TAG, "launch weather setting : start activity - deep link to weather detail page");
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									SLog.d(TAG, "request Show on the phone");
									Intent searchIntent = IntentUtil.makeAppSearchIntent(getApplicationContext());
									searchIntent.putExtra(SAWeather_Constants.EXTERNAL_FROM, SAWeather_Constants.EXTERNAL_EXTRA_GEAR);
									searchIntent.putExtra(SAWeather_Constants.EXTRA_FROM_90, SAWeather_Constants.EXTRA_GEAR_90);
									searchIntent.putExtra(SAWeather_Constants.EXTERNAL_PACKAGE, getApplicationContext().getPackageName());
									try {
										// Targets the first package when checkWeatherAppExist is
										// true and the second package otherwise. If the first
										// target has no matching activity, the launch is retried
										// once with the second package; other failures are only
										// logged.
										if (SAWeatherApp.checkWeatherAppExist(getApplicationContext())) {
											searchIntent.setPackage("com.samsung.android.weather");
										} else {
											searchIntent.setPackage("com.sec.android.daemonapp");
										}
										getApplicationContext().startActivity(searchIntent);
									} catch (ActivityNotFoundException e) {
										if (searchIntent.getPackage() != null && searchIntent.getPackage().equals("com.samsung.android.weather")) {
											try {
												searchIntent.setPackage("com.sec.android.daemonapp");
												getApplicationContext().startActivity(searchIntent);
											} catch (Exception e2) {
												SLog.d(TAG, e2.getLocalizedMessage());
											}
										}
									} catch (Exception e2) {
										SLog.d(TAG, e2.getLocalizedMessage());
									}
								}
							}, 1000);
						} else {
							SLog.e(TAG, "launch weather setting : sendBroadcast com.samsung.accessory.saweather.settings");
							Intent sAWeather = new Intent("com.samsung.accessory.saweather.settings");
							// NEW_TASK is required because the activity is started from the
							// application context rather than from an activity; CLEAR_TOP and
							// SINGLE_TOP reuse an existing settings screen.
							sAWeather.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							sAWeather.setPackage(getApplicationContext().getPackageName());
							try {
								getApplicationContext().startActivity(sAWeather);
							} catch (Exception e) {
								SLog.d(TAG, e.getLocalizedMessage());
							}
						}
					} else if (requestFetchData) {
						SLog.d(TAG, "requestWeatherData : fetch req");
						// No current city is saved, so after 1000 ms the provider is asked to
						// fetch data, tagged "onReceive".
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								SLog.d(TAG, "send Broadcast time" + System.currentTimeMillis());
								BroadcastIntentUtil.sendBroadCastToProvider(getApplicationContext(), "onReceive");
							}
						}, 1000);
					} else if (bRequestLocation) {
						SLog.d(TAG, "requestUpdateByGear");
						// Chooses the refresh route when the delay ends, using the same gear-mode
						// and OOS check as the launch branches. In gear mode it broadcasts to the
						// external weather app, falling back from the first package to the second.
						// Otherwise it sends an explicit broadcast to this package's own receiver.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								SLog.d(TAG, "request location weather data refresh");
								if (SAWeatherApp.getWeatherWidgetGearMode(getApplicationContext()) >= 1
										&& !SAWeatherApp.checkOOSInternal(getApplicationContext())) {
									SLog.d(TAG, "Remove Notification");
									Intent updatebygear = new Intent("com.samsung.android.weather.daemon.REQUEST_LOCATION_WEATHER_DATA_REFRESH");
									updatebygear.putExtra(SAWeather_Constants.EXTERNAL_FROM, SAWeather_Constants.EXTERNAL_EXTRA_GEAR);
									updatebygear.putExtra(SAWeather_Constants.EXTRA_FROM_90, SAWeather_Constants.EXTRA_GEAR_90);
									updatebygear.putExtra(SAWeather_Constants.EXTERNAL_PACKAGE, getApplicationContext().getPackageName());
									try {
										if (SAWeatherApp.checkWeatherAppExist(getApplicationContext())) {
											updatebygear.setPackage("com.samsung.android.weather");
										} else {
											updatebygear.setPackage("com.sec.android.daemonapp");
										}
										getApplicationContext().sendBroadcast(updatebygear);
									} catch (ActivityNotFoundException e) {
										if (updatebygear.getPackage() != null && updatebygear.getPackage().equals("com.samsung.android.weather")) {
											try {
												updatebygear.setPackage("com.sec.android.daemonapp");
												getApplicationContext().sendBroadcast(updatebygear);
											} catch (Exception e2) {
												SLog.d(TAG, e2.getLocalizedMessage());
											}
										}
									} catch (Exception e2) {
										SLog.d(TAG, e2.getLocalizedMessage());
									}

								} else {
									Intent fetch = new Intent(getApplicationContext(), SAWeather_BroadcastReceiver.class);
									fetch.setAction("com.samsung.android.providers.weather.saweather.UPDATE_BY_GEAR");
									// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the
									// receiver even while the package is in the stopped state.
									fetch.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
									getApplicationContext().sendBroadcast(fetch);
								}
							}
						}, 1000);
					} else if (bRequestShowOnThePhone) {
						// Uses the same two routes as the settings launch above, but this
						// deep-link intent also gets FLAG_ACTIVITY_NEW_TASK before it is started
						// from the application context.
						if (SAWeatherApp.getWeatherWidgetGearMode(getApplicationContext()) >= 1
								&& !SAWeatherApp.checkOOSInternal(getApplicationContext())) {
							SLog.e(TAG, "launch weather setting : start activity - deep link to weather detail page");
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									SLog.d(TAG, "request Show on the phone");
									Intent searchIntent = IntentUtil.makeAppSearchIntent(getApplicationContext());
									searchIntent.putExtra(SAWeather_Constants.EXTERNAL_FROM, SAWeather_Constants.EXTERNAL_EXTRA_GEAR);
									searchIntent.putExtra(SAWeather_Constants.EXTRA_FROM_90, SAWeather_Constants.EXTRA_GEAR_90);
									searchIntent.putExtra(SAWeather_Constants.EXTERNAL_PACKAGE, getApplicationContext().getPackageName());
									searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									try {
										if (SAWeatherApp.checkWeatherAppExist(getApplicationContext())) {
											searchIntent.setPackage("com.samsung.android.weather");
										} else {
											searchIntent.setPackage("com.sec.android.daemonapp");
										}
										getApplicationContext().startActivity(searchIntent);
									} catch (ActivityNotFoundException e) {
										if (searchIntent.getPackage() != null && searchIntent.getPackage().equals("com.samsung.android.weather")) {
											try {
												searchIntent.setPackage("com.sec.android.daemonapp");
												getApplicationContext().startActivity(searchIntent);
											} catch (Exception e2) {
												SLog.d(TAG, e2.getLocalizedMessage());
											}
										}
									} catch (Exception e2) {
										SLog.d(TAG, e2.getLocalizedMessage());
									}
								}
							}, 1000);
						} else {
							SLog.e(TAG, "launch weather setting : sendBroadcast com.samsung.accessory.saweather.settings");
							Intent sAWeather = new Intent("com.samsung.accessory.saweather.settings");
							sAWeather.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							sAWeather.setPackage(getApplicationContext().getPackageName());
							getApplicationContext().startActivity(sAWeather);
						}
					} else {
						SLog.d(TAG, "onReceive] Unknown rq");
					}
				}
            }

            // Does nothing when no retriever has been fetched yet; unregistration errors are
            // logged and swallowed.
            private void unRegisterCallback() {
                if (mFp != null) {
                    SLog.d(TAG, "unregister callback");
                    try {
                        mFp.unregisterCallback(mFpCallback);
                    } catch (Exception e) {
                        SLog.e(TAG, "Exception : " + e.getLocalizedMessage());
                    }
                }
            }
        };
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        SLog.d(TAG, "onFindPeerAgentResponse : result =" + result);
        if ((result == 0) || (result == 1) || (result == 3085)) {
            if ((mPeerAgent = CommonUtils.getPeerFromList(peerAgents)) != null) {
                SLog.d(TAG, "Find agent..");
                if (mResponseJsonObject != null) {
                    // The pending payload is dropped only when the send returns a positive value;
                    // otherwise it stays for the next discovery round.
                    if (sendData() > 0) {
                        mResponseJsonObject = null;
                    }
                } else {
                    // Reached when nothing is pending, for example after an earlier send already
                    // cleared the payload.
                    SLog.d(TAG, "Failed to convert to binary format!");
                }

            } else {
                SLog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                findPeerAgents();
            }
        } else if (result == 1793) {
            SLog.d(TAG, "Peer device not connected!");
        }

    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        FMDLog.FUNC_BEGIN(TAG, "onPeerAgentsUpdated()");
        super.onPeerAgentsUpdated(peerAgents, result);
        if (result == 1) {
            SLog.d(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            if (mPeerAgent != null) {
                SLog.d(TAG, "There is already a peer connected and available with id: " + mPeerAgent.getPeerId());
            } else {
                mPeerAgent = peerAgents[0];
                if (mResponseJsonObject != null) {
                    if (sendData() > 0) {
                        mResponseJsonObject = null;
                    }
                } else {
                    SLog.d(TAG, "Failed to convert to binary format!");
                }
            }
        } else if (result == 2) {
            SLog.d(TAG, "Peer agent unavailable.");
            mPeerAgent = null;
        }
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        SLog.d(TAG, "onError : errorCode : " + errorCode + " , " + errorMessage);
        super.onError(peerAgent, errorMessage, errorCode);
    }

    @Override
    public void releaseAgent() {
        SLog.d(TAG, "releaseAgent()");
        mPeerAgent = null;
        mResponseJsonObject = null;
        super.releaseAgent();
    }

    /**
     * Builds a space-separated hex dump for logging. Negative bytes print as unsigned values, so
     * {0x01, -1} becomes "01 FF ".
     */
    private String stringToHex(byte[] array) {
        String result = "";
        for (int i = 0; i < array.length; i++) {
            result += String.format("%02X ", array[i]);
        }
        return result;
    }

    /**
     * A null payload is ignored. Otherwise it replaces any payload still pending, and the real
     * send happens later in a discovery callback.
     */
    public void sendData(JSONObject jsonObject) {
        if(jsonObject != null) {
            SLog.d(TAG, "mWeatherData = " + jsonObject.toString());
            mResponseJsonObject = jsonObject;
            findPeerAgents();
        }
    }

    /**
     * Returns -1 when there is no channel or peer, when buildMSGData returns null, or on an
     * IOException or IllegalArgumentException. Otherwise it returns whatever mMessage.send
     * returns, and the callers treat only values above 0 as delivered. The encoding depends on
     * whether the peer's model name matches.
     */
    private int sendData() {
        if (mMessage != null && mPeerAgent != null) {
            try {
                boolean isModenLite = isModenLite(mPeerAgent);
                SLog.d(TAG, " isModenLite : " + isModenLite);
                byte[] msgData = SAWeather_MessageData.buildMSGData(mResponseJsonObject, isModenLite);
                if(msgData == null) {
                    return -1;
                }
                int ret = mMessage.send(mPeerAgent, msgData);
                SLog.d(TAG, "byte = " + stringToHex(msgData));
                SLog.d(TAG, "byte size : " + msgData.length);
                return ret;
            } catch (IOException e) {
                SLog.d(TAG, e.getLocalizedMessage());
            } catch (IllegalArgumentException e) {
                SLog.d(TAG, e.getLocalizedMessage());
            }
        } else {
            SLog.e(TAG, "no peer found yet.");
        }
        return -1;
    }

    /**
     * Returns false only for LIBRARY_UPDATE_IS_RECOMMENDED and true for every other type,
     * including vendor or device not supported and unknown types.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            // Vendor or device not supported: nothing is logged here
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            SLog.e(TAG, "You need to install Samsung Accessory SDK to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            SLog.e(TAG, "You need to update Samsung Accessory SDK to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            SLog.e(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.");
            return false;
        }
        return true;
    }

    @Override
    protected void onServiceConnectionResponse(final SAPeerAgent peerAgent, SASocket socket, int result) {
        SLog.d(TAG, "onServiceConnectionResponse");
    }


    /**
     * Returns true when there is no peer. Otherwise it looks up the Bluetooth device by the
     * accessory's address and checks whether its name contains either of the two model-name
     * constants. Any exception, such as no default adapter or a null device name, returns false.
     */
    private boolean isModenLite(SAPeerAgent peerAgent) {
        boolean isModernLite = true;
        if (peerAgent == null)
            return isModernLite;

        String gearAddr = peerAgent.getAccessory().getAddress();
        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = btAdapter.getRemoteDevice(gearAddr);
            isModernLite =  device.getName().contains(MODEL_NAME_FIT_e) ||
                    device.getName().contains(MODEL_NAME_FIT_e_old);
            SLog.d(TAG, "device name : " + device.getName() +" , isModenLite : " + isModernLite);
        } catch (Exception ex) {
            SLog.d(TAG, "Exception : " + ex.getLocalizedMessage());
            return false;
        }
        return isModernLite;
    }
}
