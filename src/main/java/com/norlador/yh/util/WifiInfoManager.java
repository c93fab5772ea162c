/*
 * Reads nearby Wi-Fi access points from the system WifiManager and renders them as JSON. dump does
 * the core work: when Wi-Fi is on it wraps the current scan results, drops the entry equal to the
 * connected network and sorts the rest strongest first. wifiInfo and wifi_towers each call dump
 * and map each entry to a JSON object with their own key names. startScan asks for a new scan only
 * when CellLocationManager.CELL_LOCATION_SOURCE is not 2. dump reads whatever results the system
 * holds at call time.
 */
package com.norlador.yh.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WifiInfoManager {

	private WifiManager wifi;

	public WifiInfoManager(Context context) {
		this.wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public List<WifiInfo> dump() {
		List<WifiInfo> toshow;
		// When Wi-Fi is off, an immutable empty list is returned, so callers must not add to it.
		if (this.wifi.isWifiEnabled()) {
			android.net.wifi.WifiInfo winfo = this.wifi.getConnectionInfo();
			WifiInfo mine = null;
			if (winfo != null)
				mine = new WifiInfo(winfo.getBSSID(), winfo.getRssi(), winfo.getSSID());
			List<ScanResult> results = this.wifi.getScanResults();
			toshow = new ArrayList<WifiInfo>(results.size());
			for (final ScanResult result : results) {
				final WifiInfo neighbor = new WifiInfo(result);
				// equals needs both BSSID and level to match. The connected access point is
				// dropped only if its scan level equals the connection's RSSI. mine may be null,
				// which never matches.
				if (!neighbor.equals(mine))
					toshow.add(neighbor);
			}
			Collections.sort(toshow);
		} else {
			toshow = Collections.emptyList();
		}
		return toshow;
	}

	public boolean isWifiEnabled() {
		return this.wifi.isWifiEnabled();
	}

	public boolean startScan() {
		return CellLocationManager.CELL_LOCATION_SOURCE == 2 ? false : this.wifi
				.startScan();
	}

	public JSONArray wifiInfo() {
		final JSONArray wifis = new JSONArray();
		try {
			for (final WifiInfo neighbor : this.dump())
				wifis.put(neighbor.info());
		} catch (final Exception e) {
		}
		return wifis;
	}

	public WifiManager wifiManager() {
		return this.wifi;
	}

	public JSONArray wifi_towers() {
		final JSONArray wifis = new JSONArray();
		try {
			final Iterator<WifiInfo> iterater = this.dump().iterator();
			while (iterater.hasNext()) {
				final WifiInfo wifiInfo = iterater.next();
				wifis.put(wifiInfo.wifi_tower());
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return wifis;
	}

	public class WifiInfo implements Comparable<WifiInfo> {

		public final String bssid;
		public final int dBm;
		public final String ssid;

		public WifiInfo(final ScanResult scanResult) {
			this.bssid = scanResult.BSSID;
			this.dBm = scanResult.level;
			this.ssid = scanResult.SSID;
		}

		public WifiInfo(final String bssid, final int dBm, final String ssid) {
			this.bssid = bssid;
			this.dBm = dBm;
			this.ssid = ssid;
		}

		@Override
		public int compareTo(final WifiInfo another) {
			// Sorts by descending dBm. For example, comparing -40 with -70 gives -70 - (-40) =
			// -30, so -40 comes first.
			return another.dBm - dBm;
		}

		@Override
		public boolean equals(final Object that) {
			return that == this || (that instanceof WifiInfo && ((WifiInfo) that).dBm == this.dBm && ((WifiInfo) that).bssid
					.equals(this.bssid));
		}

		@Override
		public int hashCode() {
			return this.dBm ^ WifiInfoManager.this.hashCode();
		}

		public JSONObject info() {
			final JSONObject wifi = new JSONObject();
			try {
				wifi.put("mac", this.bssid);
				wifi.put("ssid", this.ssid);
				wifi.put("dbm", this.dBm);
			} catch (final Exception e) {
			}
			return wifi;
		}

		public JSONObject wifi_tower() {
			final JSONObject wifi_tower = new JSONObject();
			try {
				wifi_tower.put("mac_address", this.bssid);
				wifi_tower.put("signal_strength", this.dBm);
				wifi_tower.put("ssid", this.ssid);
				wifi_tower.put("age", 0);
			} catch (final Exception e) {
			}
			return wifi_tower;
		}
	}
}
