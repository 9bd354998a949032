/*
 * Each getInstance call builds a new snapshot of two MAC addresses. The Wi-Fi one is taken as
 * WifiManager's connection info gives it. The raw bytes of eth0 are turned into lower-case hex
 * pairs joined by colons.
 */
package br.com.welvalor.device;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;

/**
 * MAC addresses of the Wi-Fi adapter (as WifiManager reports it) and of the eth0 interface
 * (null when there is none).
 */
public class NetworkInfo {

	private String wifiMacAddress;
	private String ethernetMacAddress;

	public static NetworkInfo getInstance(Context context) {
		NetworkInfo info = new NetworkInfo();
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		info.wifiMacAddress = wifi.getConnectionInfo().getMacAddress();
		try {
			NetworkInterface eth = NetworkInterface.getByName("eth0");
			byte[] mac = eth == null ? null : eth.getHardwareAddress();
			if (mac != null) {
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Each byte becomes two hex digits, and a colon goes before every pair but the
					// first, so six bytes give a form like 0a:1b:2c:3d:4e:5f.
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
				}
				info.ethernetMacAddress = sb.toString();
			}
		} catch (Exception e) {
			// A lookup failure leaves ethernetMacAddress null, while the Wi-Fi value already
			// stored is kept.
			e.printStackTrace();
		}
		return info;
	}

	public String getWifiMacAddress() {
		return wifiMacAddress;
	}

	public String getEthernetMacAddress() {
		return ethernetMacAddress;
	}
}
