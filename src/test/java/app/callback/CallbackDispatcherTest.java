/*
 * Drives CallbackDispatcher, the activity's method channels and the SQL event store under
 * Robolectric. Each test builds a dispatcher from a kind number and a target and checks what that
 * pairing does. Channel replies, scan results and error messages all land in the one shared
 * results list, which the tests read in arrival order. The store's clock is fixed at 100000 ms, so
 * time stamps and age cut-offs come out exact.
 */
package app.callback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.media.ImageReader;
import android.os.*;
import android.provider.Settings;
import android.util.Size;

import camera.*;

import cctmodel.BatchedRequest;

import channel.CallHandler;

import cn.com.ygg.ygglab.MainActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import completer.FutureCompleter;

import core.*;

import eventstore.*;

import helpers.FutureFactory;

import holders.DataHolder;

import io.flutter.view.StandInSurfaceProducer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.GZIPInputStream;

import lifecycle.VoidStep;

import metrics.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPowerManager;

import platform.*;

import playservices.ServicesConstants;

import processing.*;

import reporting.ErrorReporter;

import scanconfig.DetectionSpeed;

import scanner.*;

import scheduling.*;

import steps.AsyncStep;

import tasks.TaskSource;

import transportbackend.HttpTransport;

import tuples.KeyValue;

/**
 * The Robolectric runner gives each test a simulated main looper, package manager, alarm manager
 * and power manager.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {

    /**
     * The activity starts with a screen extra of news, which takeInitialOpen hands back once.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("screen", "news")).setup().get();

    private final List results = new ArrayList();

    /**
     * Both sinks add to results, so scan results and error messages share one list in the order
     * they arrive.
     */
    private final ScannerController controller = new ScannerController(this.results::add, this.results::add);

    /**
     * With the clock at 100000 and a StoreConfig of 30000, cleanup cuts off at 100000 - 30000 =
     * 70000, as the old-events test shows.
     */
    private final SqlEventStore store = new SqlEventStore(this.activity, Clock.fixed(Instant.ofEpochMilli(100000), ZoneOffset.UTC), new StoreConfig(30000));

    /** Sends the call to the activity's channel and waits for the reply. */
    private Object call(String channel, String method) throws Exception {
        ((CallHandler) this.activity.channels.get(channel)).onMethodCall(new CallData(method), new ResultSink() {
            public void success(Object result) {
                CallbackDispatcherTest.this.results.add(result);
            }

            public void notImplemented() {
                success("notImplemented");
            }
        });
        // Polls up to 250 times at 20 ms each, about 5 s, idling the main looper so that replies
        // posted there run. If nothing arrives, the remove below throws IndexOutOfBoundsException.
        for (int i = 0; i < 250 && this.results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the oldest entry, so every reply must be consumed before the next call is made.
        return this.results.remove(0);
    }

    /**
     * Registers a package at the given version code in Robolectric's package manager, so the
     * package lookups in the activity see it.
     */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(this.activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void deviceNameIsSettingOrModel() throws Exception {
        // A blank device_name falls back to Build.MODEL, and the unknown model method replies
        // notImplemented.
        Settings.Global.putString(this.activity.getContentResolver(), "device_name", " ");
        assertEquals(List.of(Build.MODEL, "notImplemented"), List.of(call("device", "name"), call("device", "model")));
        Settings.Global.putString(this.activity.getContentResolver(), "device_name", "Lab");
        assertEquals("Lab", call("device", "name"));
    }

    @Test
    public void pushTokenComesFromPlayServicesOrHmsOrNone() throws Exception {
        // With no push provider installed the token is null, and the activity requests the
        // notification permission.
        assertNull(call("push", "getToken"));
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(this.activity).getLastRequestedPermission().requestedPermissions[0]);
        // A Play services version one below the required one is refused, so the HMS package
        // becomes the provider.
        install("com.google.android.gms", ServicesConstants.REQUIRED_VERSION - 1);
        install("com.huawei.hwid", 1);
        assertEquals("hms", ((Map) call("push", "getToken")).get("provider"));
        // At exactly the required version FCM wins, and the reply holds the Firebase token.
        install("com.google.android.gms", ServicesConstants.REQUIRED_VERSION);
        Object reply = call("push", "getToken");
        assertEquals(Map.of("provider", "fcm", "token", FirebaseMessaging.getInstance(null).blockingGetToken()), reply);
    }

    @Test
    public void initialOpenIsTakenOnce() throws Exception {
        // The first call returns the launching intent's screen extra; the second gives null,
        // because the value is taken only once.
        assertEquals(Map.of("screen", "news"), call("push", "takeInitialOpen"));
        assertNull(call("push", "takeInitialOpen"));
    }

    /** Scans a frame of a QR code of "hi", dark on light unless inverted. */
    private StandInCamera.Frame scan(boolean inverted) throws Exception {
        // The 99 by 99 matrix is laid out row by row: index i is column i % 99 of row i / 99, so i
        // = 100 is column 1 of row 1.
        var matrix = new QRCodeWriter().encode("hi", BarcodeFormat.QR_CODE, 99, 99);
        byte[] luminance = new byte[99 * 99];
        for (int i = 0; i < luminance.length; i++) {
            // A set module becomes 0 (dark) and an unset one 255; comparing with inverted swaps
            // the two.
            luminance[i] = (byte) (matrix.get(i % 99, i / 99) != inverted ? 0 : 255);
        }
        StandInCamera.Frame frame = new StandInCamera.Frame(luminance, 99, 99);
        new CallbackDispatcher(4, new CallbackDispatcher(0, this.controller)).processImage(new CameraFrame(frame, new FrameInfo(0)));
        // Idling the main looper runs callbacks posted there, so results and closes are in place
        // when the frame is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return frame;
    }

    @Test
    public void framesAreScannedThrottledInvertedOrReleased() throws Exception {
        // The first frame is scanned and closed exactly once, giving one result with format 256
        // and the 99 by 99 size.
        assertEquals(1, scan(false).closes);
        assertEquals(Map.of("barcodes", List.of(Map.of("rawValue", "hi", "format", 256)), "width", 99, "height", 99), this.results.get(0));
        // A frame straight after is throttled: it is still closed once, but the last check shows
        // it adds no result.
        assertEquals(1, scan(false).closes);
        // Advancing the looper by timeoutMs lets the next frame through the throttle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(this.controller.timeoutMs));
        this.controller.invertImage = true;
        // An inverted frame with invertImage set decodes to the same result as the first frame.
        scan(true);
        this.controller.detectionSpeed = DetectionSpeed.UNRESTRICTED;
        this.controller.scanner = null;
        // With UNRESTRICTED speed and no scanner client, the frame is still closed once and
        // nothing is added.
        assertEquals(1, scan(true).closes);
        // A converter that throws sends its message to the error sink, and the frame is still
        // closed once.
        this.controller.imageConverter = (image, rotation) -> {
            throw new IllegalStateException("bad frame");
        };
        this.controller.invertImage = false;
        assertEquals(1, scan(false).closes);
        // Results are therefore the first scan, the inverted rescan equal to it and the error,
        // with no entry from the skipped frames.
        assertEquals(List.of(this.results.get(0), "bad frame"), this.results.subList(1, 3));
    }

    @Test
    public void scannerClosedWithItsTaskReleasesLaterFramesAndReportsWhy() throws Exception {
        // Calling kind 16's onComplete with the scanner stands for its close task ending; after
        // that, a frame is only closed and the error message is the one entry.
        new CallbackDispatcher(16, this.controller.scanner).onComplete(new TaskSource().task);
        assertEquals(1, scan(false).closes);
        assertEquals(List.of("The scanner is closed"), this.results);
    }

    @Test
    public void autoZoomSetsRatioUnlessNoCamera() {
        ScannerPlugin plugin = new ScannerPlugin();
        plugin.controller = this.controller;
        // With no camera in the controller setZoom returns false; once a camera is set, the ratio
        // is passed straight to it.
        assertFalse(new CallbackDispatcher(0, plugin).setZoom(2.5f));
        StandInCamera camera = new StandInCamera();
        this.controller.camera = camera;
        assertTrue(new CallbackDispatcher(0, plugin).setZoom(2.5f));
        assertEquals(2.5f, camera.zoomRatio, 0f);
    }

    @Test
    public void failureMessageAndValueAreHandedOn() {
        // An exception with no message is reported by its toString, java.lang.Exception; kind 0
        // over a ValueHandler passes the value through.
        new CallbackDispatcher(0, (ErrorReporter) this.results::add).onFailure(new Exception());
        new CallbackDispatcher(0, (ValueHandler) this.results::add).accept("value");
        assertEquals(List.of("java.lang.Exception", "value"), this.results);
    }

    @Test
    public void previewSurfaceIsReleasedOnCleanup() throws Exception {
        StandInSurfaceProducer producer = new StandInSurfaceProducer();
        SurfaceRequestData request = new SurfaceRequestData(new Size(64, 48));
        new CallbackDispatcher(this.controller, producer).provideSurface(request);
        producer.cleanup();
        // The release may come later, so the loop polls for up to 99 times 20 ms, about 2 s.
        for (int i = 0; i < 99 && request.surface.isValid(); i++) {
            Thread.sleep(20);
        }
        assertFalse(request.surface.isValid());
    }

    @Test
    public void readerFramesAreClosedOrCollected() {
        // With one image at a time, a frame that kind 0 left open makes kind 5's acquire throw.
        ImageReader reader = ImageReader.newInstance(4, 4, 1, 1);
        FrameCollector collector = new FrameCollector();
        for (CallbackDispatcher listener : List.of(new CallbackDispatcher(0, null), new CallbackDispatcher(5, collector))) {
            new ImageSource(reader).setOnImageAvailableListener(listener, new Handler(Looper.getMainLooper()));
            // Locking and posting a canvas queues one image on the reader, and idling fires the
            // listener on the main looper.
            reader.getSurface().unlockCanvasAndPost(reader.getSurface().lockCanvas(null));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Kind 5 leaves one pending count and one collected frame, and kind 0 left no image open.
        assertEquals(List.of(1, 1), List.of(collector.pendingCount, collector.frames.size()));
    }

    @Test
    public void shutdownCompletesWhenEveryCameraIsReleased() throws Exception {
        // Runnable::run executes posted work on the calling thread.
        CameraRuntime runtime = new CameraRuntime(this.activity, Runnable::run);
        RotationTracker tracker = (RotationTracker) runtime.lazyTracker.getValue();
        // The rotation is set so that its reset to -1 on shutdown can be seen.
        tracker.lastRotation = 90;
        FutureCompleter release = new FutureCompleter();
        runtime.registry.cameras.put("0", (CameraHandle) () -> release);
        runtime.registry.cameras.put("1", new StandInCamera());
        Future shutdown = FutureFactory.create(new CallbackDispatcher(3, runtime));
        // Waits up to 5 s for the worker thread; the check expects it to have stopped while
        // shutdown still waits on camera 0.
        runtime.worker.thread.join(5000);
        assertFalse(runtime.worker.thread.isAlive() || shutdown.isDone());
        assertEquals(-1, tracker.lastRotation);
        // Completing camera 0's release finishes shutdown and empties the registry.
        release.set(null);
        assertTrue(shutdown.isDone() && runtime.registry.cameras.isEmpty());
    }

    @Test
    public void futuresAreMirroredSetAndChained() throws Exception {
        SettableResult settable = new SettableResult();
        // Kind 9 makes a future and stores its completer in settable, and kind 8 makes a future
        // that mirrors another one.
        Future set = FutureFactory.create(new CallbackDispatcher(9, settable));
        Future mirror = FutureFactory.create(new CallbackDispatcher(8, set));
        settable.completer.set(1);
        assertEquals(1, mirror.get());
        // Cancelling a mirror leaves its source completer not cancelled.
        FutureFactory.create(new CallbackDispatcher(8, settable.completer = new FutureCompleter())).cancel(true);
        assertFalse(settable.completer.isCancelled());
        SurfaceOutputState output = new SurfaceOutputState();
        // Kind 0 over a surface output returns the very completer that it stores as
        // closeCompleter.
        assertSame(FutureFactory.create(new CallbackDispatcher(0, output)), output.closeCompleter);
        assertSame(set, new CallbackDispatcher(0, (AsyncStep) value -> set).apply(null));
        assertNull(new CallbackDispatcher(0, (VoidStep) value -> null).map(null));
    }

    private long read(String sql) {
        // Returns the first column of the first row as a long.
        return DatabaseUtils.longForQuery(this.store.database(), sql, null);
    }

    @Test
    public void uploadIsScheduledOncePerTargetWithEvents() {
        // Context 1 (cct) has two events and context 2 has none. Running twice still leaves one
        // alarm, because targets without events are skipped and an alarm that is already set
        // stays.
        this.store.database().execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 0), (2, 'idle', 0)");
        this.store.database().execSQL("INSERT INTO events VALUES (1, 1, 't', 1), (2, 1, 't', 2)");
        CallbackDispatcher work = new CallbackDispatcher(0, new WorkInitializer(this.store, new UploadScheduler(this.activity)));
        work.runDatabaseTask();
        work.runDatabaseTask();
        assertEquals(1, shadowOf(this.activity.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void droppedCountersLoadAsClientMetrics() {
        // Drops of 2 and 3 for source a with reason number 1 add up to 5 in one counter.
        this.store.recordDropped(2, DropReason.MESSAGE_TOO_OLD, "a");
        this.store.recordDropped(3, DropReason.MESSAGE_TOO_OLD, "a");
        // The metrics window then runs from 4 to the clock's 100000.
        this.store.database().execSQL("UPDATE global_log_event_state SET last_metrics_upload_ms = 4");
        ClientMetrics metrics = (ClientMetrics) new CallbackDispatcher(25, this.store).runDatabaseTask();
        assertEquals(new ClientMetrics(new KeyValue(4L, 100000L), List.of(new KeyValue("a", List.of(new KeyValue(1, 5L)))), null, this.activity.getPackageName()), metrics);
    }

    @Test
    public void oldEventsAreDeletedAndCountedAsDropped() {
        // With the cut-off at 70000, the events at 60000, 69999 and 1 go and the one at 70000
        // stays, so the first run returns 3 and the second 0.
        this.store.database().execSQL("INSERT INTO events VALUES (1, 1, 't', 60000), (2, 1, 't', 69999), (3, 1, 'u', 1), (4, 1, 't', 70000)");
        CallbackDispatcher cleanUp = new CallbackDispatcher(26, this.store);
        assertEquals(List.of(3, 0), List.of(cleanUp.runDatabaseTask(), cleanUp.runDatabaseTask()));
        assertEquals(4, read("SELECT _id FROM events"));
        // Source t's two deleted events are counted under reason number 1.
        assertEquals(2, read("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = 't' AND reason = 1"));
    }

    @Test
    public void metricsResetClearsCountersAndStampsUpload() {
        this.store.recordDropped(2, DropReason.MESSAGE_TOO_OLD, "a");
        this.store.database().execSQL("UPDATE global_log_event_state SET last_metrics_upload_ms = 0");
        new CallbackDispatcher(27, new UploadRunner(this.store)).runDatabaseTask();
        // After the reset the counter table is empty and the upload stamp is the clock's 100000,
        // so the sum is 100000.
        assertEquals(100000, read("SELECT last_metrics_upload_ms + (SELECT COUNT(*) FROM log_event_dropped) FROM global_log_event_state"));
    }

    private static HttpResult send(String key, String url, Object batch) throws Exception {
        // Posts one batch with a read timeout of 10000 to the URL; a null key sends no API key
        // header.
        return new CallbackDispatcher(0, new HttpTransport(10000)).sendRequest(new DataHolder(key, new URL(url), batch));
    }

    @Test
    public void batchIsPostedAndResultRead() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler records the key header and the gunzipped body, then replies with the status
        // code named by the path, a Location header and a wait time.
        server.createContext("/", exchange -> {
            this.results.add(exchange.getRequestHeaders().getFirst("X-Goog-Api-Key"));
            this.results.add(new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes()));
            exchange.getResponseHeaders().add("Location", "http://localhost/new");
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), 0);
            exchange.getResponseBody().write("{\"nextRequestWaitMillis\": 5000}".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        BatchedRequest batch = new BatchedRequest(List.of(Map.of("source", "app")));
        HttpResult done = send("key", url + 200, batch);
        // A 200 reads nextRequestWaitMillis of 5000; a 302 gives the Location URL and no wait; a
        // 404 gives neither.
        assertEquals(List.of(new HttpResult(200, null, 5000L), new HttpResult(302, new URL("http://localhost/new"), 0L), new HttpResult(404, null, 0L)), List.of(done, send(null, url + 302, batch), send(null, url + 404, batch)));
        // Only the first request carried the key, and its body is the JSON from HttpTransport's
        // encoder.
        assertEquals(Arrays.asList("key", "{\"logRequest\":[{\"source\":\"app\"}]}", null), this.results.subList(0, 3));
        // A batch that holds an object the encoder can't handle gives 400.
        assertEquals(400, send(null, url + 200, new BatchedRequest(List.of(new Object()))).code());
        server.stop(0);
        // With the server stopped, the failed connection gives 500.
        assertEquals(500, send(null, url + 200, batch).code());
    }

    @Test
    public void keyEventReplyDeliversHandled() throws Exception {
        CallbackDispatcher reply = new CallbackDispatcher(0, new CallbackDispatcher(0, (ReplyTarget) this.results::add));
        // A handled value of true is passed on; a null reply or a reply without handled counts as
        // false.
        reply.onKeyEventReply(new JSONObject("{\"handled\": true}"));
        reply.onKeyEventReply(null);
        reply.onKeyEventReply(new JSONObject("{}"));
        assertEquals(List.of(true, false, false), this.results);
    }

    @Test
    public void completionReleasesWakeLockCompletesAndCancels() {
        Intent intent = new Intent();
        // acquire holds a wake lock tied to the intent, and kind 0's onComplete releases it.
        IntentCompletion.acquire(this.activity, intent);
        new CallbackDispatcher(0, intent).onComplete(null);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        IntentCompleter completer = new IntentCompleter(intent);
        // Kind 1 completes the intent's completion task, and kind 2 cancels the scheduled future.
        new CallbackDispatcher(1, completer).onComplete(null);
        ScheduledFuture future = Executors.newSingleThreadScheduledExecutor().schedule(() -> { }, 1, TimeUnit.HOURS);
        new CallbackDispatcher(2, future).onComplete(null);
        assertTrue(completer.completionSource.task.succeeded() && future.isCancelled());
    }
}
