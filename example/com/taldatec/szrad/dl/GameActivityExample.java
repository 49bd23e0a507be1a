/*
 * Example, not a test: GameActivity stands in for the Unity game's activity and calls the plugin as the game
 * does, through PluginInterface.getInstance(), printing every answer. The README's example command runs it
 * under Robolectric (`mvn test` leaves it out); the player's only part is confirming the exit dialog.
 */
package com.taldatec.szrad.dl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.lk.sdk.BasePluginInterface.Callback;
import com.lk.sdk.PlatformState;
import com.lk.sdk.PluginInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityExample {

    /**
     * Only onCreate does work. It starts an OrderServer on the port named by the "pre.pay.url"
     * property. It then nests every plugin call inside the callback of the call before it, so each
     * step starts only after the previous one has answered.
     */
    public static class GameActivity extends Activity {
        private final PluginInterface plugin = PluginInterface.getInstance();
        OrderServer server;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                // Uri.getPort returns -1 when the URL has no explicit port, so the property has to
                // name one for the server to listen where orders are sent.
                int port = Uri.parse(PlatformState.getProperties(this, "pre.pay.url")).getPort();
                server = OrderServer.start(port, OrderServer.SIGN_KEY);
            } catch (java.io.IOException e) {
                // onCreate cannot declare IOException, so a failed server start is rethrown
                // unchecked and activity creation fails.
                throw new IllegalStateException(e);
            }
            // The switch-account callback has no follow-up. It only prints, whenever the platform
            // reports a switch.
            plugin.setSwitchAccountCallBack(print("switch account", null));
            // The chain runs init, then login, then pay. The pay answer triggers userCenter and
            // logout, and the logout answer triggers deinit.
            plugin.init(this, "GameRoot", print("init", () -> plugin.login(this, "{}", print("login", () -> {
                // The pay callback is registered before pay is called below, so the answer to this
                // order reaches it.
                plugin.setPayCallback(print("pay", () -> {
                    plugin.userCenter("{}");
                    plugin.logout("0", print("logout", () -> plugin.deinit(print("deinit", null))));
                }));
                plugin.pay("D1001", "6", "1:role1:player1", "60元宝", "一袋元宝", "p60", "10", "", "");
            }))));
        }

        /**
         * Wraps a step as a Callback that prints the call name, code and message and then runs
         * next. A null next ends the chain there.
         */
        private static Callback print(String call, Runnable next) {
            return (code, msg) -> {
                System.out.println(call + " -> code " + code + ": " + msg);
                if (next != null) {
                    next.run();
                }
            };
        }
    }

    @Test
    public void play() throws Exception {
        // setup() drives the activity through onCreate, which starts the whole call chain.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        try {
            // Polls up to 1000 times, idling the main looper and sleeping 10 ms each time, for
            // about ten seconds. If no alert dialog appears, the next line gets null and throws.
            for (int wait = 0; ShadowAlertDialog.getLatestAlertDialog() == null && wait < 1000; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity returns the activity that userCenter started from the game.
            System.out.println("userCenter -> started " + shadowOf(game).getNextStartedActivity().getComponent());
            System.out.println("game finished: " + game.isFinishing());
        } finally {
            // The server is stopped even when waiting or clicking throws, so its port is released.
            game.server.stop();
        }
    }
}
