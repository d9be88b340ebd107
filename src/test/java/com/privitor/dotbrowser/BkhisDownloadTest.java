/*
 * Robolectric tests for the download list and its download service, run against a loopback HTTP
 * server that serves a fixed 50,000-byte body. setUp resets the TasksManager singleton and builds
 * the list activity. It then creates and starts the download service in this process from the
 * start intent the activity recorded, and waits until the manager reports ready. Each test
 * requests a download through Utils.downloadFile and polls the first list row's status text until
 * it shows the expected state. The last test checks that a connectivity broadcast starts
 * DownloadIntentService with the Wi-Fi status extra.
 */
package com.privitor.dotbrowser;

import static com.privitor.dotbrowser.BkhisTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.mydown.DownloadIntentService;
import com.mydown.core.TasksManager;
import com.mydown.ui.DownloadListActivity;
import com.privitor.dotbrowser.activity.Utils;
import com.privitor.dotbrowser.service.BootBroadcastReceiver;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BkhisDownloadTest {
    /**
     * setUp refills this shared payload with a repeating 0..255 pattern, because the cast keeps
     * only the low byte (i = 256 gives 0 again). A shifted or truncated download therefore fails
     * assertArrayEquals.
     */
    private static final byte[] BODY = new byte[50_000];
    private HttpServer server;
    private DownloadListActivity list;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < BODY.length; i++) BODY[i] = (byte) i;
        // Port 0 lets the system pick a free port, and url() reads the bound port back, so no
        // fixed port is needed. A backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", ex -> {
            ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
            // Declares the exact length before writing the whole array and closing the exchange,
            // so the client gets a complete, sized body.
            ex.sendResponseHeaders(200, BODY.length);
            ex.getResponseBody().write(BODY);
            ex.close();
        });
        server.start();
        // Must run before the activity is built, so the manager is created for this test's
        // application and not kept from an earlier test.
        BkhisTestSupport.reset(TasksManager.class, "sInstance");
        list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        // The download service runs in this process; Robolectric only records its start.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Feeds the recorded start intent to a real service instance so downloads actually run;
        // startCommand gets flags 0 and start id 1.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, start).create().startCommand(0, 1);
        // Tests issue downloads only after this, so they never reach a manager that is not yet
        // connected to the service.
        waitFor(() -> TasksManager.getImpl().isReady());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Returns an empty string while the row is not laid out yet, so waitFor conditions keep
     * polling instead of throwing on a null view.
     */
    private String status(int row) {
        android.view.View v = ((RecyclerView) list.findViewById(R.id.downloading_view)).getChildAt(row);
        return v == null ? "" : ((TextView) v.findViewById(R.id.task_status_tv)).getText().toString();
    }

    @Test
    public void downloadWritesTheWholeFileAndTheListShowsItCompleted() throws Exception {
        int id = Utils.downloadFile(list, url("/file.bin"), null, null);
        File file = new File(TasksManager.getImpl().getById(id).path);
        // Both conditions must hold in the same check: the whole file is on disk and row 0 shows
        // the completed string.
        waitFor(() -> file.length() == BODY.length && list.getString(R.string.tasks_manager_demo_status_completed).equals(status(0)));
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadOfAUrlThatDoesNotAnswerShowsTheErrorState() throws Exception {
        // The port is read before stopping the server, so the URL targets a closed loopback port
        // and the connection fails.
        int port = server.getAddress().getPort();
        server.stop(0);
        Utils.downloadFile(list, "http://127.0.0.1:" + port + "/gone.bin", null, null);
        waitFor(() -> list.getString(R.string.tasks_manager_demo_status_error).equals(status(0)));
    }

    @Test
    public void deletedTaskIsGoneFromTheListAndTheTable() throws Exception {
        int id = Utils.downloadFile(list, url("/file.bin"), null, null);
        RecyclerView rows = list.findViewById(R.id.downloading_view);
        waitFor(() -> rows.getChildCount() == 1);
        // Row 0 is the only task. Draining the main looper after the click lets posted list
        // updates run before the adapter and table are checked.
        rows.getChildAt(0).findViewById(R.id.task_delete_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(TasksManager.getImpl().isInTable(id));
    }

    @Test
    public void networkChangeBroadcastReachesTheDownloadService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fakes a connected Wi-Fi network, so the state seen when the broadcast is handled is
        // Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Drops the service start recorded during setUp, so getNextStartedService returns the one
        // caused by the broadcast.
        shadowOf(app).clearStartedServices();
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals(BootBroadcastReceiver.STATUS_WIFI, started.getIntExtra(DownloadIntentService.EXTRA_STATUS, -1));
    }
}
