/*
 * Builds the five-tab home screen. onCreate reads the server config from the intent, derives the
 * service endpoint into both static fields and the config, and then adds tabs whose intents carry
 * every extra of the launching intent.
 */
package com.norlador.yh;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.norlador.yh.app.YHTabActivity;
import com.norlador.yh.entiy.ServerConfig;

/**
 * The main tabs. The chosen city's server config arrives under MYCONFIG; config and endPoint are
 * set before the first tab starts, because every tab screen reads them.
 */
public class MainTabActivity extends YHTabActivity {
	public static final String MYCONFIG = "myconfig";
	public static ServerConfig config;
	public static String endPoint;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry MYCONFIG. If it is absent, config is null and the next
		// line throws.
		config = (ServerConfig) getIntent().getSerializableExtra(MYCONFIG);
		endPoint = "http://" + config.getsServerIP() + ":"
				+ config.getsServerPort()
				+ "/axis2/services/WirelessServiceMiddle";
		config.setEndPoint(endPoint);
		setContentView(R.layout.custom_tab_activity);

		addTab("coupon", "优惠券", R.drawable.ic_tab_home_coupon, YhMainShoplistGroup.class);
		addTab("hot", "热点", R.drawable.ic_tab_home_hot, HotShopListActivity.class);
		addTab("around", "周边", R.drawable.ic_tab_home_around, LocalSearchActivity.class);
		addTab("search", "搜索", R.drawable.ic_tab_home_search, YhLocalSearchlistGroup.class);
		addTab("more", "更多", R.drawable.ic_tab_home_more, MoreOperLocalConfigActivity.class);
		// Tab 0 is the coupon tab, because it was added first.
		getTabHost().setCurrentTab(0);
	}

	private void addTab(String tag, String label, int icon, Class<?> cls) {
		TabHost host = getTabHost();
		// putExtras copies all extras, including MYCONFIG, so every tab activity receives the same
		// config.
		Intent intent = new Intent(this, cls).putExtras(getIntent());
		host.addTab(host.newTabSpec(tag)
				.setIndicator(label, getResources().getDrawable(icon))
				.setContent(intent));
	}
}
