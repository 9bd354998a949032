/*
 * Caches one snapshot of the telephony state in a static field. The first getInstance call reads
 * everything from TelephonyManager, and later calls return that same object whatever context they
 * pass. Readings that need no permission are taken first, so they are kept even when the guarded
 * block throws. On single-SIM phones the second-slot values stay null.
 */
package br.com.welvalor.device;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * What the phone's TelephonyManager reports about its SIM slots and line, read once on the first
 * getInstance. The second slot is read only when the phone reports more than one.
 */
public class TelephonyInfo {

	/**
	 * Null until the first getInstance call and never replaced after it, so later changes such as
	 * roaming or a new SIM are not seen.
	 */
	private static TelephonyInfo telephonyInfo;

	private String imeiSim1;
	private String imeiSim2;
	private String sim1State;
	private String sim2State;
	private boolean isDualSim;
	private String lineNumber;
	private String simSerialNumber;
	private String subscriberID;
	private boolean isRoaming;
	private String softwareVersion;
	private String networkOperator;

	public static TelephonyInfo getInstance(Context context) {
		if (telephonyInfo == null) {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			TelephonyInfo info = new TelephonyInfo();
			// Slot indexes start at 0, so slot 1 is read only when getPhoneCount reports more than
			// one.
			info.isDualSim = manager.getPhoneCount() > 1;
			// Holds the decimal string of TelephonyManager's int SIM-state constant, not a
			// readable name.
			info.sim1State = String.valueOf(manager.getSimState(0));
			info.sim2State = info.isDualSim ? String.valueOf(manager.getSimState(1)) : null;
			info.isRoaming = manager.isNetworkRoaming();
			info.networkOperator = manager.getNetworkOperator();
			try {
				// These need READ_PHONE_STATE; without it they stay null.
				info.imeiSim1 = manager.getImei(0);
				info.imeiSim2 = info.isDualSim ? manager.getImei(1) : null;
				info.lineNumber = manager.getLine1Number();
				info.simSerialNumber = manager.getSimSerialNumber();
				info.subscriberID = manager.getSubscriberId();
				info.softwareVersion = manager.getDeviceSoftwareVersion();
			} catch (SecurityException e) {
				// The exception stops the block at the first denied call, so every field assigned
				// after that call stays null.
				e.printStackTrace();
			}
			// The snapshot is stored even when the guarded reads failed, so a permission granted
			// later is not reflected by this cache.
			telephonyInfo = info;
		}
		return telephonyInfo;
	}

	public String getImeiSim1() {
		return imeiSim1;
	}

	public String getImeiSim2() {
		return imeiSim2;
	}

	public String getSim1State() {
		return sim1State;
	}

	public String getSim2State() {
		return sim2State;
	}

	public boolean getIsDualSim() {
		return isDualSim;
	}

	public String getLineNumber() {
		return lineNumber;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public String getSubscriberID() {
		return subscriberID;
	}

	public boolean getIsRoaming() {
		return isRoaming;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public String getNetworkOperator() {
		return networkOperator;
	}
}
