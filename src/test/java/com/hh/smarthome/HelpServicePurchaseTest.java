/*
 * Checks three screens against what the CloudStandIn server returns. The help list shows the
 * server's entries, customer service shows its contact fields, and the purchase list shows three
 * fixed filter titles. Each test first logs in a fresh phone so requests carry a user.
 */
package com.hh.smarthome;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: the help list, customer service and the filter purchase list. */
@RunWith(RobolectricTestRunner.class)
public class HelpServicePurchaseTest {

	@Before
	public void setUp() throws Exception {
		CloudStandIn.start();
		CloudStandIn.login(CloudStandIn.unique("136"));
	}

	/** The text of a row's view as the list shows it. */
	private static String row(ListView list, int position, int textId) {
		// getView builds a fresh row for the position, so its text can be read without any layout
		// pass.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
	}

	@Test
	public void helpListShowsTheCloudsEntries() throws Exception {
		UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
		final ListView list = (ListView) help.findViewById(R.id.help_list);
		// Once the adapter is set, the list is compared with the first entry fetched straight from
		// getHelp: its title in text1 and its content in text2.
		CloudStandIn.idleUntil(() -> list.getAdapter() != null);
		JSONObject first = CloudStandIn.post("getHelp", CloudStandIn.user()).getJSONArray("datalist").getJSONObject(0);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(first.getString("title"), row(list, 0, android.R.id.text1));
		assertEquals(first.getString("content"), row(list, 0, android.R.id.text2));
	}

	@Test
	public void customerServiceShowsTheCloudsData() throws Exception {
		final CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		JSONObject service = CloudStandIn.post("getSaleService", CloudStandIn.user());
		// The wait is on the telephone field only, taken as the sign the reply is shown. The other
		// fields are checked after it.
		CloudStandIn.idleUntil(() -> text(customer, R.id.telephone).equals(service.getString("telephone")));
		assertEquals(service.getString("telephone"), text(customer, R.id.telephone));
		assertEquals(service.getString("fax"), text(customer, R.id.fax));
		assertEquals(service.getString("adress"), text(customer, R.id.adress));
		assertEquals(service.getString("weChatNum"), text(customer, R.id.weChatNum));
		assertEquals(service.getString("sinaWeibo"), text(customer, R.id.sinaWeibo));
	}

	private static String text(CustomerActivity customer, int id) {
		return ((TextView) customer.findViewById(id)).getText().toString();
	}

	@Test
	public void purchaseListShowsTheThreeFilters() {
		// No wait here: the purchase list has its three rows right after setup, with no server
		// reply awaited.
		ScreenPurchaseActivity purchase = Robolectric.buildActivity(ScreenPurchaseActivity.class).setup().get();
		ListView list = (ListView) purchase.findViewById(R.id.screen_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("活性炭气味滤网:", row(list, 0, R.id.title));
		assertEquals("HEPA微粒高效率滤网:", row(list, 1, R.id.title));
		assertEquals("前置滤网:", row(list, 2, R.id.title));
	}
}
