/*
 * Tests the table-booking form DinnerCheckActivity, started directly with a shop and its first
 * store, both fetched through the app's data classes, and the request that DinnerCheckData sends
 * to StubServer. The first test checks the required-time error, then picks a date and a time in
 * the two picker dialogs the time field opens, confirms, reads the booking StubServer recorded,
 * and resets the form. The second test calls dinnerCheck directly and checks that a room name and
 * a time with a space reach the server unchanged.
 */
package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;
import static com.norlador.yh.CouponSearchTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.norlador.stub.StubServer;
import com.norlador.yh.data.Shop;
import com.norlador.yh.data.Terminal;
import com.norlador.yh.net.DinnerCheckData;
import com.norlador.yh.net.TerminalListData;

/** Table booking for a store: no code starts it. */
@RunWith(RobolectricTestRunner.class)
public class DinnerCheckTest {

	@Test
	public void bookingFormChecksFillsSendsAndResets() throws Exception {
		Context app = changchun();
		Shop shop = shop("春城饺子馆");
		TerminalListData stores = new TerminalListData();
		stores.shopid = shop.id;
		// Page 0 of the stores for the shop's id; the first store is the one named in the success
		// message.
		Terminal store = stores.terminalList(0).list()[0];
		DinnerCheckActivity form = start(new Intent(app, DinnerCheckActivity.class).putExtra("shop", shop)
				.putExtra("terminal", store));
		View root = form.getWindow().getDecorView();
		EditText phone = (EditText) form.findViewById(R.id.DINER_PHONE);
		EditText name = (EditText) form.findViewById(R.id.CUSTOMER);
		EditText people = (EditText) form.findViewById(R.id.TOTAL_CUSTOMER);
		EditText time = (EditText) form.findViewById(R.id.DINNER_TIME);
		// The phone comes from the bind_phone_no preference that changchun() wrote.
		assertEquals("13900000001", phone.getText().toString());

		// The booking count is noted so the test can check both that nothing was sent and where
		// the new booking lands.
		int sent = StubServer.bookings.size();
		name.setText("王先生");
		people.setText("4");
		tap(root, "确定");
		assertEquals("不能为空！", time.getError());
		// With the time missing, nothing reaches the server.
		assertEquals(sent, StubServer.bookings.size());

		// A touch-down on the time field opens the date picker, not a keyboard.
		time.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 0, 0, 0));
		settle();
		// The dialogs are searched by type among all shown dialogs, because the date and time
		// pickers are both open.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof DatePickerDialog) {
				((DatePickerDialog) d).updateDate(2013, 2, 5);
				((DatePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
		// The time picker is looked for only after the date is confirmed.
		settle();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof TimePickerDialog) {
				((TimePickerDialog) d).updateTime(18, 30);
				((TimePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
		assertEquals("2013年3月5日18时30分", time.getText().toString());
		tap(root, "确定");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("预定成功：春城饺子馆(重庆路店)，4人",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Map<String, String> booking = StubServer.bookings.get(sent);
		// The date and time go out as year, month, day, hour, minute and seconds: 18:30 on 5 March
		// 2013 is 20130305183000.
		assertEquals("20130305183000", booking.get("orderDate"));
		assertEquals("0", booking.get("roomLevel"));
		assertEquals("王先生", booking.get("userName"));
		assertEquals("13900000001", booking.get("userPhone"));
		assertEquals("4", booking.get("peoples"));
		assertEquals("101", booking.get("shopId"));
		assertEquals("10101", booking.get("storeId"));

		name.setText("李女士");
		phone.setText("13900000009");
		tap(root, "重置");
		assertEquals("", name.getText().toString());
		// Reset clears the name and puts back the bound phone, not the 13900000009 typed before
		// it.
		assertEquals("13900000001", phone.getText().toString());

		// after the reset, a time picked with the date picker dismissed is refused
		name.setText("李女士");
		people.setText("2");
		time.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 0, 0, 0));
		settle();
		// The date picker is cancelled while the time picker is confirmed, so no full time is set.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof DatePickerDialog)
				d.cancel();
			else if (d instanceof TimePickerDialog)
				((TimePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(root, "确定");
		assertEquals("不能为空！", time.getError());
		// Only the first booking was sent; the refused form added none.
		assertEquals(sent + 1, StubServer.bookings.size());
	}

	@Test
	public void bookingOverHttpSendsTextWithSpacesAndChinese() throws Exception {
		StubServer.start();
		int sent = StubServer.bookings.size();
		assertNotNull(new DinnerCheckData().dinnerCheck("吉林省", "长春市", 10101, "13900000001", "王先生", "4", "包间",
				"2013-03-05 18:30"));
		// The room name in Chinese comes back from the server as it was sent.
		assertEquals("包间", StubServer.bookings.get(sent).get("DINNER_ROOM"));
		// The space in the time also survives the trip.
		assertEquals("2013-03-05 18:30", StubServer.bookings.get(sent).get("DINNER_TIME"));
	}
}
