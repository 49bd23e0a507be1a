/*
 * Robolectric tests of PluginInterface's calls from the game's side. Each test builds a fresh
 * activity, initializes the plugin under "GameRoot", records answers with Answers, and compares
 * the code sequences against BasePlatformState's constants. Dorrevik's static setNext methods
 * choose what the next login or payment reports. Payment tests start an OrderServer and wait for
 * each answer with await, since orders go through a local HTTP server.
 */
package com.lk.sdk;

import static com.lk.sdk.Answers.await;
import static com.lk.sdk.Answers.idle;
import static com.lk.sdk.BasePlatformState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.dorrevik.Dorrevik;
import com.dorrevik.config.ServerConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PluginInterfaceTest
{
	private final PluginInterface plugin = PluginInterface.getInstance();
	private final Answers init = new Answers();
	private Activity game;

	@Before
	public void initPlugin()
	{
		game = Robolectric.buildActivity(Activity.class).setup().get();
		plugin.init(game, "GameRoot", init);
	}

	@After
	public void unpaidAgain()
	{
		// The next payment status is reset to 2001 so a status chosen in one test does not carry
		// into the next.
		Dorrevik.setNextPayStatus(2001);
	}

	@Test
	public void initReadsTheManifestAndAnswers()
	{
		assertEquals(List.of(CODE_INIT_SUCCESS), init.codes);
		// The common parameters come from the manifest meta-data that init passes to
		// ServerConfig.init.
		assertEquals("&app_id=3107&merchant_id=1086&server_seq_num=1", ServerConfig.getCommonParams());
	}

	@Test
	public void loginAnswersEachPlatformResultAndFailsWithoutNetwork() throws Exception
	{
		Answers login = new Answers();
		plugin.login(game, "{}", login);
		idle();
		assertEquals(Integer.valueOf(CODE_LOGIN_SUCCESS), login.last());
		// A successful login's message is the JSON that onLoginFinish builds, with the umid and a
		// non-empty token.
		JSONObject account = new JSONObject(login.msg);
		assertEquals(Dorrevik.STAND_IN_UMID, account.getString("umid"));
		assertFalse(account.getString("token").isEmpty());

		// A set-next answer of 2001 ends as CODE_LOGIN_FAILED with an "onError:" toast, while 2002
		// ends as CODE_LOGIN_CANCEL with the message itself as the toast.
		Dorrevik.setNextLoginAnswer(2001, "密码错误");
		plugin.login(game, "{}", login);
		idle();
		assertEquals(Integer.valueOf(CODE_LOGIN_FAILED), login.last());
		assertEquals("onError:密码错误", ShadowToast.getTextOfLatestToast());

		Dorrevik.setNextLoginAnswer(2002, "已取消登录");
		plugin.login(game, "{}", login);
		idle();
		assertEquals(Integer.valueOf(CODE_LOGIN_CANCEL), login.last());
		assertEquals("已取消登录", ShadowToast.getTextOfLatestToast());

		// With no active network, login still answers, as CODE_LOGIN_FAILED, so the list holds
		// four codes.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		plugin.login(game, "{}", login);
		idle();
		assertEquals(List.of(CODE_LOGIN_SUCCESS, CODE_LOGIN_FAILED, CODE_LOGIN_CANCEL, CODE_LOGIN_FAILED), login.codes);
	}

	@Test
	public void logoutAnswers()
	{
		Answers logout = new Answers();
		plugin.logout("0", logout);
		idle();
		assertEquals(List.of(CODE_LOGOUT_SUCCESS), logout.codes);
	}

	@Test
	public void platformLogoutSwitchesAccountOnlyWhenLoggedIn()
	{
		Answers switched = new Answers();
		plugin.setSwitchAccountCallBack(switched);
		plugin.login(game, "{}", new Answers());
		idle();
		// A platform logout after a login reaches the switch-account callback once. A second
		// logout, with nobody logged in, adds no code and shows a failure toast instead.
		Dorrevik.getInstance().logout();
		assertEquals(List.of(CODE_SWITCH_ACCOUNT), switched.codes);
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());

		Dorrevik.getInstance().logout();
		assertEquals(1, switched.codes.size());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("注销失败："));
	}

	@Test
	public void exitFinishesTheGameOnlyWhenConfirmed()
	{
		Answers deinit = new Answers();
		// deinit first shows a confirmation dialog. The negative button leaves the game running
		// with no answer, and only the positive button finishes it and answers
		// CODE_LEAVE_PLATFORM.
		plugin.deinit(deinit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(game.isFinishing());
		assertTrue(deinit.codes.isEmpty());

		plugin.deinit(deinit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
		assertEquals(List.of(CODE_LEAVE_PLATFORM), deinit.codes);
	}

	@Test
	public void lifecycleReachesThePlatformUntilItIsDestroyed()
	{
		plugin.onPause();
		plugin.onResume();
		// mDorrevik is set by init and cleared by onDestroy. The calls that follow check that
		// lifecycle calls after destruction do not throw.
		assertNotNull(PlatformState.getInstance().mDorrevik);
		plugin.onDestroy();
		assertNull(PlatformState.getInstance().mDorrevik);
		plugin.onPause();
		plugin.onResume();
		plugin.onDestroy();
	}

	@Test
	public void idsComeFromTheDeviceAndAssets()
	{
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// The device id is the ANDROID_ID value passed through unchanged. The ad id and version
		// code are both expected to read "100001".
		assertEquals("9774d56d682e549c", plugin.getDeviceId(game));
		assertEquals("100001", plugin.getAdId(game));
		assertEquals("100001", plugin.getVersionCode());
	}

	/**
	 * Places one fixed order and waits until the answer count reaches count, so each call accounts
	 * for exactly one new answer.
	 */
	private void pay(Answers answers, int count) throws InterruptedException
	{
		plugin.pay("D1001", "6", "1:role1:player1", "60元宝", "一袋元宝", "p60", "10", "", "");
		await(() -> answers.codes.size() == count);
	}

	@Test
	public void paySignsTheOrderAndOpensThePaymentDialogOnceTheServerAccepts() throws Exception
	{
		// This pins getMD5 to lowercase hex by checking the digest of "abc" against a fixed value.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
		Answers pay = new Answers();
		plugin.setPayCallback(pay);
		OrderServer server = Answers.startServer(game, OrderServer.SIGN_KEY);
		try
		{
			// The first payment has no status set in this test and must fail. Setting 2000 and
			// then 2002 gives success and then cancel.
			pay(pay, 1);
			Dorrevik.setNextPayStatus(2000);
			pay(pay, 2);
			Dorrevik.setNextPayStatus(2002);
			pay(pay, 3);
		}
		finally
		{
			server.stop();
		}
		assertEquals(List.of(CODE_PAY_FAILED, CODE_PAY_SUCCESS, CODE_PAY_CANCEL), pay.codes);
	}

	@Test
	public void payFailsWhenTheSignIsWrongOrNoServerAnswers() throws Exception
	{
		Answers pay = new Answers();
		plugin.setPayCallback(pay);
		// The status is set to 2000 so that the failures below come from the sign check or the
		// missing server, not from the chosen status.
		Dorrevik.setNextPayStatus(2000);
		// The server signs with a different key, so the plugin rejects its reply and answers
		// CODE_PAY_FAILED.
		OrderServer server = Answers.startServer(game, "another-key");
		try
		{
			pay(pay, 1);
		}
		finally
		{
			server.stop();
		}
		// By now the server is stopped, so the second payment gets no reply and also fails.
		pay(pay, 2);
		assertEquals(List.of(CODE_PAY_FAILED, CODE_PAY_FAILED), pay.codes);
	}
}
