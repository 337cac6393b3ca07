/*
 * Tests SdkActivity.GetUrlForIcon against a LuckResourceServer started on OkHttpUtil's resource
 * URL. The icon URL reaches Unity through GetUrlForIconCallBack, and a failure is logged under the
 * SdkActivity tag and retried. An answer after destroy is dropped without a crash, and an offline
 * request waits for the connectivity broadcast. Requests run on OkHttp's threads, so the tests
 * poll with real sleeps as well as idling the looper.
 */
package os.sdk.lucksdk;

import static org.junit.Assert.*;
import static unity.AppHarness.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import luck.server.LuckResourceServer;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import os.sdk.ad.med.utils.LogUtil;
import os.sdk.lucksdk.utils.OkHttpUtil;
import unity.SdkActivity;

@RunWith(RobolectricTestRunner.class)
public class EntryIconTest {
    private static final String ICON = "CrossAndroidObject.GetUrlForIconCallBack(http://127.0.0.1:18765/luck/icons/fruit_entry.png)";
    private LuckResourceServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        LogUtil.setDebugLog(false);
    }

    private void startServer() throws Exception {
        server = LuckResourceServer.start(OkHttpUtil.getInstance().get_Resource_url());
    }

    /**
     * Lets the request's answer come back from the server, on OkHttp's thread.
     */
    private static void await(String what) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, and stops early once the text
        // shows up in Unity's messages or in the logged failures.
        for (int i = 0; i < 100 && !unity().contains(what) && !failures().contains(what); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Waits until OkHttp has no request or callback running, and tells how many still run.
     */
    private static int awaitCallsDone() throws InterruptedException {
        // The client is read from OkHttpUtil's private field so its dispatcher can report the
        // calls still running.
        OkHttpClient client = ReflectionHelpers.getField(OkHttpUtil.getInstance(), "client");
        for (int i = 0; i < 40 && client.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(50);
        }
        return client.dispatcher().runningCallsCount();
    }

    private static String failures() {
        StringBuilder failures = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkActivity")) {
            // Matching lines are joined with newlines so contains() can find text inside any one
            // of them.
            if (item.msg.startsWith("getResourceUrlFailure")) {
                failures.append(item.msg).append('\n');
            }
        }
        return failures.toString();
    }

    @Test
    public void iconUrlComesFromTheLuckResourceServer() throws Exception {
        SdkActivity activity = start().get();
        startServer();
        activity.GetUrlForIcon();
        await(ICON);
        assertTrue(unity().contains(ICON));
    }

    @Test
    public void serverDownIsReportedAndRetriedThreeSecondsLater() throws Exception {
        SdkActivity activity = start().get();
        LogUtil.setDebugLog(true);
        activity.GetUrlForIcon();
        await("Failed to connect");
        assertTrue(failures().contains("Failed to connect"));
        // No call may still be running, so the request seen later is the retry.
        assertEquals(0, awaitCallsDone());

        startServer();
        // The real sleep gives the server time to come up; idle(3000) then runs the retry
        // scheduled three seconds after the failure.
        Thread.sleep(200);
        idle(3000);
        await(ICON);
        assertTrue(unity().contains(ICON));
    }

    @Test
    public void anAnswerAfterTheActivityIsDestroyedIsDropped() throws Exception {
        ActivityController<SdkActivity> controller = start();
        URI address = URI.create(OkHttpUtil.getInstance().get_Resource_url());
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on OkHttp's threads are collected rather than ending the run; the
        // earlier handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // A socket on the resource address accepts the request but never answers, so the call is
        // still in flight when the activity is destroyed.
        try (ServerSocket silent = new ServerSocket(address.getPort(), 1, InetAddress.getByName(address.getHost()))) {
            controller.get().GetUrlForIcon();
            Socket request = silent.accept();
            // The activity is destroyed before both sockets close, so the failure reaches the
            // callback only after the activity is gone.
            controller.pause().stop().destroy();
            silent.close();
            request.close();
            awaitCallsDone();
            Thread.sleep(200);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertTrue(crashes.isEmpty());
        // Three seconds of looper time would run any retry; it must leave no call running.
        idle(3000);
        assertEquals(0, awaitCallsDone());
    }

    @Test
    public void offlineRequestWaitsForTheNetwork() throws Exception {
        SdkActivity activity = start().get();
        startServer();
        LogUtil.setDebugLog(true);
        switchNetwork(false);
        activity.GetUrlForIcon();
        // Offline, no request is sent and the failure is logged at once with a No connection
        // message.
        assertTrue(failures().startsWith("getResourceUrlFailure: No connection"));

        switchNetwork(true);
        await(ICON);
        assertTrue(unity().contains(ICON));
    }
}
