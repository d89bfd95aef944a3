/*
 * Runs the web-transfer screen under Robolectric and tests the HttpService it starts, using a real
 * HttpURLConnection client on loopback. Each test first builds the screen, then takes the service
 * intent the screen started and runs it through a ServiceController, so the server is listening
 * before any request. The service is destroyed after each test. The tests cover the HTML listing
 * of the mounted root, downloads, multipart uploads into the files folder under
 * FileUtils.downloadDir, refused paths, and stopping or restarting the server. Helpers at the end
 * build multipart bodies and read the responses.
 */
package com.dalreren.yiswitchphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.files.FileUtils;

import com.dalreren.yiswitchphone.activity.WebTransferActivity;
import com.dalreren.yiswitchphone.host.Phone;
import com.dalreren.yiswitchphone.http.HttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

/** Web transfer: the screen starts HttpService; a real HTTP client talks to it on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebTransferTest {
    /**
     * Every request helper starts its URL with this, so all traffic goes to the server's fixed
     * port on loopback.
     */
    private static final String BASE = "http://127.0.0.1:" + http.NanoHTTPD.PORT;
    /**
     * A multipart delimiter line is "--" plus this value, six dashes in all, and the closing line
     * adds a trailing "--".
     */
    private static final String BOUNDARY = "----WebKitFormBoundaryq1w2e3";

    private Application app;
    private ActivityController<WebTransferActivity> screen;
    private ServiceController<HttpService> service;
    /**
     * Directory returned by Phone.mount; the listing at "/" shows its contents, and paths outside
     * it are refused.
     */
    private File root;

    @Before
    public void startScreen() {
        app = RuntimeEnvironment.getApplication();
        root = Phone.mount();
        // As MainClickListener (main screen, button 2) starts it
        screen = Robolectric.buildActivity(WebTransferActivity.class, new Intent(app, WebTransferActivity.class)).setup();
        // The screen only asks for the service to start, so the recorded start intent is taken
        // from the application shadow and run by hand.
        service = runService(shadowOf(app).getNextStartedService());
    }

    @After
    public void stopAll() {
        // Destroys the service after each test, including the test that already sent it the stop
        // command.
        service.destroy();
    }

    private ServiceController<HttpService> runService(Intent intent) {
        // Checks that the intent targets HttpService before running it.
        assertEquals(HttpService.class.getName(), intent.getComponent().getClassName());
        // When a controller already exists, as with the stop intent, the same service instance
        // gets the new intent; only the first call creates the service.
        ServiceController<HttpService> c = service != null ? service.withIntent(intent)
                : Robolectric.buildService(HttpService.class, intent).create();
        // Delivers onStartCommand with flags 0 and start id 1.
        c.startCommand(0, 1);
        // Runs the work the service posted to the main looper, so the server state is settled
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void listingShowsTheRunsFilesAndFolders() throws Exception {
        File folder = new File(root, "相册");
        assertTrue(folder.mkdirs());
        // 1536 bytes is 1.5 × 1024, which the listing prints as 1.5, and the & must come back
        // escaped as &amp; in the row.
        Files.write(new File(root, "a&b.txt").toPath(), new byte[1536]);
        Files.write(new File(folder, "inner.jpg").toPath(), new byte[10]);

        String page = new String(get("/").body, StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<form method=\"post\" enctype=\"multipart/form-data\">"));
        assertTrue(page.contains(">上传</font>") && page.contains("<th align=\"left\">名称</th>"));
        // The folder link uses the percent-encoded absolute path that path() builds.
        int folderRow = page.indexOf("<a href=\"" + path(folder) + "\" alt = \"\">相册</a>");
        int fileRow = page.indexOf(">a&amp;b.txt</a></td><td class=\"td2\">1.5");
        assertTrue(page, folderRow > 0 && fileRow > folderRow); // folders first

        // The folder's own listing shows its file and not the root's file.
        String sub = new String(get(path(folder)).body, StandardCharsets.UTF_8);
        assertTrue(sub, sub.contains(">inner.jpg</a>") && !sub.contains("a&amp;b.txt"));
    }

    @Test
    public void downloadAnswersTheExactBytesAsAnAttachment() throws Exception {
        // Seeded, so the same 70 000 bytes come back on every run.
        byte[] data = randomBytes(70_000, 1);
        // The space and the non-ASCII characters test how the server decodes the request path and
        // writes the header.
        File file = new File(root, "照片 1.bin");
        Files.write(file.toPath(), data);

        Answer a = get(path(file));
        assertEquals(200, a.code);
        // HttpURLConnection turns each header byte into one char, so encoding back to ISO-8859-1
        // and decoding as UTF-8 recovers the name only if the server sent it as raw UTF-8 bytes.
        assertEquals("attachment; filename=照片 1.bin",
                new String(a.disposition.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        assertArrayEquals(data, a.body);
    }

    @Test
    public void uploadOfTwoFilesStoresBothUnderDownload() throws Exception {
        // Part two imitates a delimiter. A real delimiter is CRLF plus "--" plus BOUNDARY, six
        // dashes in all; this has CRLF plus five dashes, so a parser that matched loosely would
        // cut the second file short.
        byte[] one = randomBytes(50_000, 2), two = ("\r\n--" + BOUNDARY.substring(1) + "\r\n--").getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // A plain form field comes first and must not be stored as a file.
        part(body, "form-data; name=\"note\"", "给电脑".getBytes(StandardCharsets.UTF_8));
        part(body, "form-data; name=\"fileName\"; filename=\"视频.mp4\"", one);
        // Only the last path segment of this filename is kept, as the later read of b.bin directly
        // under files shows.
        part(body, "form-data; name=\"fileName\"; filename=\"sub/dir/b.bin\"", two);
        body.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));

        assertEquals("Success!", post(body.toByteArray()));
        File dir = new File(FileUtils.downloadDir, "files");
        // The upload folder is the files subfolder of FileUtils.downloadDir, pinned here by its
        // path suffix.
        assertTrue(dir.getPath(), dir.getPath().endsWith("/Download/易换机/files"));
        assertArrayEquals(one, Files.readAllBytes(new File(dir, "视频.mp4").toPath()));
        assertArrayEquals(two, Files.readAllBytes(new File(dir, "b.bin").toPath()));
    }

    @Test
    public void badRequestsAreAnsweredWithoutHarm() throws Exception {
        // A file in the root's parent, which can be reached only by leaving the root.
        File secret = new File(root.getParentFile(), "secret.txt");
        Files.write(secret.toPath(), "outside".getBytes(StandardCharsets.UTF_8));
        // Tries both the plain absolute path and a ".." segment from inside the root; each must
        // get the error text instead of the file.
        for (String p : new String[]{path(secret), path(root) + "/../secret.txt"}) {
            assertEquals(p, "Error downloading file!", new String(get(p).body, StandardCharsets.UTF_8));
        }

        File dir = new File(FileUtils.downloadDir, "files");
        // Taken before the upload; list() is null while the folder does not exist, and that counts
        // as zero.
        String[] before = dir.list();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        part(body, "form-data; name=\"note\"", "no file".getBytes(StandardCharsets.UTF_8));
        body.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        // A body with no file part still succeeds and must add nothing to the folder.
        assertEquals("Success!", post(body.toByteArray()));
        assertEquals(before == null ? 0 : before.length, dir.exists() ? dir.list().length : 0);
        // A body cut off inside its part fails
        assertEquals("Error uploading file!", post(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"fileName\"; "
                + "filename=\"cut.bin\"\r\n\r\nabc").getBytes(StandardCharsets.ISO_8859_1)));
        assertEquals(200, get("/").code); // still serving
    }

    @Test
    public void leavingTheScreenStopsTheServerAndFreesThePort() throws Exception {
        // An open keep-alive connection, idle between requests
        Socket open = new Socket("127.0.0.1", http.NanoHTTPD.PORT);
        // Caps each read on this socket at three seconds, so a connection the server never closes
        // cannot hang the test.
        open.setSoTimeout(3000);
        OutputStream out = open.getOutputStream();
        // The path lies outside the root, so the answer is the short error text, which also marks
        // where reading can stop.
        out.write("GET /etc/hosts HTTP/1.1\r\nHost: x\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        InputStream in = open.getInputStream();
        // Reads byte by byte up to the end of that body and leaves nothing buffered, so the later
        // read sees only what happens after the stop.
        String head = readUntil(in, "Error downloading file!");
        assertTrue(head, head.contains("Connection: keep-alive"));

        // Leaving asks for confirmation first, and the positive button finishes the screen.
        screen.get().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        // After the teardown, the next started-service intent is the stop request, which carries
        // command 1.
        screen.pause().stop().destroy();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(1, stop.getIntExtra("command", 0));
        // Goes through the existing controller, so the running service instance handles the stop.
        runService(stop);

        // Stopping clears the service's server field.
        assertNull(service.get().server);
        int read;
        try {
            // A result of -1 means the server closed this idle keep-alive connection.
            read = in.read();
        } catch (java.net.SocketException reset) { // a read timeout instead would fail the test
            read = -1;
        }
        assertEquals(-1, read); // closed by stopServer, well before the 5 s read timeout
        open.close();
        // Binding succeeds only once the server has released the port; otherwise bind throws and
        // the test fails.
        try (ServerSocket again = new ServerSocket()) {
            again.bind(new InetSocketAddress(http.NanoHTTPD.PORT));
        }
    }

    @Test
    public void aSecondStartReplacesTheServer() throws Exception {
        // Keeps the running server so its socket can be checked after the restart.
        http.NanoHTTPD first = service.get().server;
        // A second start command, with id 2, to the service that is already running.
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The old server's socket is closed, and a new server answers on the same port.
        assertTrue(first.myServerSocket.isClosed());
        assertEquals(200, get("/").code);
    }

    @Test
    public void screenShowsTheAddressAndThatTheServerRuns() throws Exception {
        WebTransferActivity activity = screen.get();
        String address = ((TextView) activity.findViewById(R.id.tv_web_address)).getText().toString();
        // Without a local IP the screen shows the no-network text; otherwise it shows an http
        // address on port 8089.
        String expected = HttpService.getLocalIpAddress() == null ? activity.getString(R.string.web_no_network)
                : "http://" + HttpService.getLocalIpAddress().getHostAddress() + ":8089";
        assertEquals(expected, address);
        assertEquals("服务运行中", ((TextView) activity.findViewById(R.id.tv_web_status)).getText().toString());
        Screen.shot(activity, "web_transfer");
    }

    // --- HTTP client helpers ---

    private static final class Answer {
        /**
         * Holds the status code, the Content-Disposition header (null when absent) and the full
         * body of one GET.
         */
        int code;
        String disposition;
        byte[] body;
    }

    /** An absolute file path as a URL path, each segment percent-encoded. */
    private static String path(File f) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Drops the leading slash, splits the absolute path and encodes each segment on its own,
        // so slashes stay separators. URLEncoder writes a space as +, which becomes %20, so "photo
        // 1.bin" turns into "photo%201.bin" and "a&b.txt" into "a%26b.txt".
        for (String seg : f.getAbsolutePath().substring(1).split("/")) {
            sb.append('/').append(URLEncoder.encode(seg, "UTF-8").replace("+", "%20"));
        }
        return sb.toString();
    }

    private static Answer get(String path) throws Exception {
        // No request properties are set, so this is a plain GET with the connection's defaults.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        Answer a = new Answer();
        // getResponseCode sends the request. getInputStream below throws for a status of 400 or
        // more, so every get expects a readable body.
        a.code = c.getResponseCode();
        a.disposition = c.getHeaderField("Content-Disposition");
        try (InputStream in = c.getInputStream()) {
            a.body = in.readAllBytes();
        }
        return a;
    }

    private static String post(byte[] body) throws Exception {
        // Every upload goes to /upload.
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + "/upload").openConnection();
        c.setDoOutput(true);
        // Sends a Content-Length equal to the body, so the server gets exactly these bytes with no
        // chunking.
        c.setFixedLengthStreamingMode(body.length);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        // Even a failed upload is expected to come back with status 200; the outcome is read from
        // the body text.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void part(ByteArrayOutputStream body, String disposition, byte[] data) throws IOException {
        // The headers are encoded as UTF-8, so non-ASCII filenames go out as raw bytes, and the
        // blank line ends the part headers.
        body.write(("--" + BOUNDARY + "\r\nContent-Disposition: " + disposition
                + "\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(data);
        // This CRLF belongs to the next delimiter, not to the file data.
        body.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
    }

    private static byte[] randomBytes(int n, long seed) {
        byte[] b = new byte[n];
        // The same seed gives the same bytes, so the expected content can be reproduced.
        new Random(seed).nextBytes(b);
        return b;
    }

    private static String readUntil(InputStream in, String end) throws IOException {
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // Decodes the whole buffer each round and checks whether it now ends with the marker. It
        // stops early at the end of the stream and returns whatever arrived.
        while (!got.toString(StandardCharsets.UTF_8).endsWith(end)) {
            int b = in.read();
            if (b < 0) break;
            got.write(b);
        }
        return got.toString(StandardCharsets.UTF_8);
    }
}
