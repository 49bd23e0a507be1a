/*
 * Collects every code in arrival order and the latest message, so tests can compare the whole
 * sequence or just last(), which is null before any answer. The static helpers idle the main
 * looper, poll it until a condition holds, and start an OrderServer whose port is parsed from the
 * "pre.pay.url" property.
 */
package com.lk.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.OrderServer;

/** Records the codes that the plugin answers the game with; runs the main looper for work on other threads. */
public class Answers implements BasePluginInterface.Callback
{
	/**
	 * The list is public so tests can compare it whole against List.of(...).
	 */
	public final List<Integer> codes = new ArrayList<Integer>();
	public String msg;

	@Override
	public void onFinish(int code, String msg)
	{
		codes.add(code);
		// Only the newest message is kept. Earlier messages are overwritten.
		this.msg = msg;
	}

	public Integer last()
	{
		return codes.isEmpty() ? null : codes.get(codes.size() - 1);
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		// idle runs before the first check and after every sleep, so callbacks posted from other
		// threads reach the main looper. A condition that is already true returns after one idle
		// without sleeping.
		for (idle(); !condition.getAsBoolean(); idle())
		{
			// The deadline is checked before each 10 ms sleep, so a condition that never holds
			// fails the test after about ten seconds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** The stand-in server, on the port that lk_config.cfg's pre.pay.url names. */
	public static OrderServer startServer(Context context, String signKey) throws IOException
	{
		// getPort is -1 when the URL names no explicit port.
		return OrderServer.start(Uri.parse(PlatformState.getProperties(context, "pre.pay.url")).getPort(), signKey);
	}
}
