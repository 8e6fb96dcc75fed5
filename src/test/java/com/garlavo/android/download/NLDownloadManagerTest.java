/*
 * Exercises NLDownloadManager against a local HTTP server bound to a free port in each test.
 * /video.mp4 serves 200 KiB of seeded random bytes but holds back the second half until a latch is
 * released, which gives the download a fixed point to pause at. A Range request is answered from
 * its offset with status 206. /key records the posted body and answers with three bytes. The work
 * runs off the test thread, so waitFor polls each condition for up to ten seconds while draining
 * the main looper.
 */
package com.garlavo.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.garlavo.android.download.encrypt.DownloadEncrypt;
import com.garlavo.android.download.encrypt.DownloadEncryptListener;
import com.garlavo.android.download.ui.model.imp.DownloadListEntity;
import com.garlavo.android.download.util.DownloadUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLDownloadManagerTest {

    /**
     * The video is 204800 bytes; half of it is 102400.
     */
    private final byte[] video = new byte[200 * 1024];
    private final CountDownLatch releaseFirstHalf = new CountDownLatch(1);
    /**
     * Holds one entry per video request, in order, with "null" for a request that carried no Range
     * header. It is locked because the server handles requests on pool threads.
     */
    private final List<String> ranges = new ArrayList<>();
    private volatile String keyRequestBody;
    private HttpServer server;
    private File folder;

    @Before
    public void setUp() throws Exception {
        // A fixed seed makes the content the same on every run, so the downloaded file can be
        // compared byte by byte.
        new Random(7).nextBytes(video);
        // Port 0 lets the system pick a free port; server() reads the chosen port back when
        // building URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/video.mp4", exchange -> serveVideo(exchange));
        server.createContext("/key", exchange -> {
            keyRequestBody = new String(readAll(exchange.getRequestBody()), "UTF-8");
            // The answer is three raw bytes; fetchesKeyFile expects them back as upper-case hex,
            // two digits per byte.
            byte[] key = {0x0A, (byte) 0xFF, 0x10};
            exchange.sendResponseHeaders(200, key.length);
            exchange.getResponseBody().write(key);
            exchange.close();
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        folder = new File(app.getFilesDir(), "downloads");
        OkGo.getInstance().init(app).setRetryCount(2);
        // Downloaded files go here, named by createMD5 of the game's tag, so the test can find
        // them.
        OkDownload.getInstance().setFolder(folder.getAbsolutePath() + "/");
    }

    @After
    public void tearDown() {
        // Releases a handler that may still be waiting on the latch, so it does not sit out its
        // ten-second wait after the test.
        releaseFirstHalf.countDown();
        server.stop(0);
    }

    /**
     * A download reports through the project's listener, pauses half-way, resumes with a Range
     * request into the same file, finishes, and is removed with its file.
     */
    @Test
    public void downloadsPausesResumesAndRemoves() throws Exception {
        final NLDownloadManager manager = NLDownloadManager.getInstance();
        final List<Progress> updates = new ArrayList<>();
        final List<String> removed = new ArrayList<>();
        manager.registerDownloadListener(new NLDownloadListener("test") {
            @Override
            public void onUpdate(Progress progress) {
                // Each call keeps a snapshot of status and fraction as they were at that moment,
                // so the history can be checked afterwards.
                Progress copy = new Progress();
                copy.status = progress.status;
                copy.fraction = progress.fraction;
                updates.add(copy);
            }

            @Override
            public void onRemove(Progress progress) {
                removed.add(progress.tag);
            }
        });
        final Game game = new Game("2017090700");

        manager.download(game, server("/video.mp4"));
        final File file = new File(folder, DownloadUtil.createMD5(game.getTag()));
        // The server stops after the first half, so the file grows to exactly half and stays there
        // until the pause.
        waitFor(() -> file.length() >= video.length / 2);
        final DownloadTask task = taskOf(manager, game);
        manager.pause(task);
        waitFor(() -> task.progress.status == Progress.PAUSE);
        assertTrue(manager.hasDownloadTask(game));
        assertEquals(video.length / 2, file.length());

        // Restarting the same task must send "bytes=102400-", the second recorded request, and
        // append to the same file to make it equal to the video.
        task.start();
        waitFor(() -> task.progress.status == Progress.FINISH && lastStatus(updates) == Progress.FINISH);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        assertEquals("bytes=" + video.length / 2 + "-", ranges.get(1));
        assertEquals(Progress.WAITING, updates.get(0).status);
        // A paused update with a fraction near 0.5 shows the pause was reported mid-way, not at
        // the start or end.
        assertTrue(containsPartial(updates));
        assertEquals(1, manager.getFinishedTask().size());

        // Removal deletes the file and the task, and it is reported to the listener under the
        // game's tag.
        manager.delete(task);
        waitFor(() -> removed.contains(game.getTag()));
        assertFalse(file.exists());
        assertFalse(manager.hasDownloadTask(game));
    }

    /** The key file request posts the key XML and stores the answer as hex plus a ".dat" file. */
    @Test
    public void fetchesKeyFile() throws Exception {
        final Game game = new Game("2017091000");
        final Encrypt encrypt = new Encrypt();

        assertTrue(fetchKey(game, server("/key"), encrypt)[0]);
        assertEquals("0AFF10", encrypt.decryptKey);
        // The body is built from the Encrypt helper's AES and RSA keys.
        assertEquals("<Key><Aes>aes-1</Aes><RSA><public>rsa-1</public></RSA></Key>", keyRequestBody);
        assertTrue(new File(folder, DownloadUtil.createMD5(game.getTag()) + ".dat").isFile());
    }

    /** A key file request that gets no answer reports the failure, so the game can be asked for again. */
    @Test
    public void keyFileRequestWithoutAnswerFails() throws Exception {
        int closedPort;
        // The socket is closed at once, so the port is almost surely left with nobody listening
        // and the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        assertTrue(fetchKey(new Game("2017091400"), "http://127.0.0.1:" + closedPort + "/key", new Encrypt())[1]);
    }

    /** Asks for a game's key file and waits for the listener: {succeeded, failed}. */
    private boolean[] fetchKey(Game game, String url, Encrypt encrypt) throws Exception {
        // Index 0 is set by onSuccess and index 1 by onFailed; waitFor ends as soon as either one
        // is set.
        final boolean[] result = new boolean[2];
        NLDownloadManager.getInstance().downloadEncryptFile(game, url, encrypt, new DownloadEncryptListener() {
            @Override
            public void onSuccess() {
                result[0] = true;
            }

            @Override
            public void onFailed() {
                result[1] = true;
            }
        });
        waitFor(() -> result[0] || result[1]);
        return result;
    }

    private void serveVideo(HttpExchange exchange) throws java.io.IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        synchronized (ranges) {
            ranges.add(String.valueOf(range));
        }
        OutputStream out = exchange.getResponseBody();
        // Without a Range header, the full length is announced but only the first half is sent and
        // flushed. The handler then waits for the latch. If the client has paused and gone away by
        // then, the write of the rest fails and is ignored.
        if (range == null) {
            exchange.sendResponseHeaders(200, video.length);
            out.write(video, 0, video.length / 2);
            out.flush();
            try {
                // the rest only comes when the test lets it (the client pauses before)
                releaseFirstHalf.await(10, TimeUnit.SECONDS);
                out.write(video, video.length / 2, video.length - video.length / 2);
            } catch (Exception e) {
                // the client went away
            }
        } else {
            // This takes the offset between "bytes=" and the trailing '-'. For "bytes=102400-",
            // from is 102400, giving Content-Range "bytes 102400-204799/204800" and a body of
            // 102400 bytes.
            int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (video.length - 1) + "/" + video.length);
            exchange.sendResponseHeaders(206, video.length - from);
            out.write(video, from, video.length - from);
        }
        exchange.close();
    }

    private String server(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Finds the task by matching its progress tag to the game's tag; the test fails if none
     * matches.
     */
    private static DownloadTask taskOf(NLDownloadManager manager, Game game) {
        for (DownloadTask task : manager.getAllTask()) {
            if (task.progress.tag.equals(game.getTag())) {
                return task;
            }
        }
        throw new AssertionError("no task for " + game.getTag());
    }

    /**
     * -1 means no update has arrived yet, so it never equals a Progress status.
     */
    private static int lastStatus(List<Progress> updates) {
        return updates.isEmpty() ? -1 : updates.get(updates.size() - 1).status;
    }

    private static boolean containsPartial(List<Progress> updates) {
        for (Progress progress : updates) {
            if (progress.status == Progress.PAUSE && progress.fraction > 0.4f && progress.fraction < 0.6f) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each failed check drains the main looper so that callbacks posted there run, sleeps 10 ms,
     * and fails after ten seconds. A last drain after success flushes anything the finishing step
     * queued.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    static class Game extends DownloadListEntity<String> {
        private final String id;

        Game(String id) {
            super(1, "Week 1", "Game " + id, "HD", 3000, id);
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }
    }

    /**
     * Supplies fixed AES and RSA keys for the request body and records whatever decrypt key the
     * manager hands back.
     */
    static class Encrypt implements DownloadEncrypt {
        String decryptKey;

        @Override
        public Serializable getMediaEncryption() {
            return "media-encryption";
        }

        @Override
        public String getAesKey() {
            return "aes-1";
        }

        @Override
        public String getRsaKey() {
            return "rsa-1";
        }

        @Override
        public void setDecryptKey(String key) {
            decryptKey = key;
        }
    }
}
