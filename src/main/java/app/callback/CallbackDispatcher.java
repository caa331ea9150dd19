/*
 * Routes many unrelated callback interfaces through one class: each method picks its behaviour
 * from the integer kind and casts target to the type that kind needs. The paths cover several
 * areas. Camera frames are scanned for barcodes with throttling and listener-driven cleanup.
 * SQLite work on the event store reads dropped-event metrics, ages out old events and resets
 * metrics after upload. An HTTP POST sends gzipped JSON batches. Camera shutdown waits for every
 * registered camera to release, and platform method calls return the device name and a push token.
 * Some branches create further instances with other kinds, as processImage does with kind 12 and
 * getToken with kind 20. The kind/target pairing is a precondition: a mismatch fails at the cast
 * with a ClassCastException.
 */
package app.callback;

import actions.PairRunnable;
import actions.SingleRunnable;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import appcore.AppRegistry;
import appcore.IndexedFunction;

import arch.ValueMapper;

import bridge.BridgeCallback;

import camera.CameraFrame;
import camera.CameraRuntime;
import camera.FrameCollector;
import camera.FrameInfo;
import camera.RotationTracker;
import camera.SurfaceRequestData;
import camera.SurfaceSupplier;

import cctmodel.BatchedRequest;
import cctmodel.ServerReply;

import channel.CallHandler;
import channel.ReplyCallback;

import cn.com.ygg.ygglab.MainActivity;

import collections.MapBuilders;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.google.mlkit.vision.common.InputImage;
import com.huawei.hms.api.HuaweiApiAvailability;

import completer.FutureCompleter;
import completer.FutureResolver;

import core.CameraHandle;
import core.CameraRegistry;
import core.ControlHandle;
import core.HttpResult;
import core.ImageAvailableListener;
import core.ImageSource;
import core.ReplyTarget;
import core.ZoomController;

import encoding.EncodingFailure;

import eventstore.SqlEventStore;

import exec.MainExecutor;

import futures.AsyncTransform;
import futures.FutureChains;
import futures.ReadyFutures;

import helpers.BitmapConverter;
import helpers.CameraLog;
import helpers.FrameBitmaps;
import helpers.FutureFactory;
import helpers.InlineExecutors;
import helpers.ThreadAsserts;
import helpers.TransportLog;

import hms.HmsTokenTask;

import holders.DataHolder;

import io.flutter.view.TextureRegistry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jsonenc.EncoderConfig;
import jsonenc.JsonStreamEncoder;

import lifecycle.CameraSession;
import lifecycle.VoidStep;

import listenable.ObservableFuture;

import metrics.ClientMetrics;
import metrics.DropReason;

import org.json.JSONException;
import org.json.JSONObject;

import pairs.ObjectPair;

import platform.CallData;
import platform.ResultSink;

import playservices.AvailabilityChecker;
import playservices.ServicesConstants;

import processing.SettableResult;
import processing.SurfaceOutputState;

import reporting.ErrorReporter;

import runtime.Checks;
import runtime.ObjectRef;

import scanconfig.DetectionSpeed;

import scanner.ErrorCallback;
import scanner.NoCameraException;
import scanner.ScanFailureHandler;
import scanner.ScanSuccessHandler;
import scanner.ScannerController;
import scanner.ScannerPlugin;
import scanner.ValueHandler;

import scheduling.UploadRunner;
import scheduling.WorkInitializer;

import steps.AsyncStep;

import surfaces.SurfaceCallback;

import sync.GuardedWork;

import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.PendingTask;
import tasks.SuccessListener;
import tasks.TaskImpl;
import tasks.TaskSource;
import tasks.TaskThreads;

import text.TextChecks;

import threads.WorkerThread;

import transport.TransportTarget;

import transportbackend.HttpTransport;

import tuples.KeyValue;

/**
 * One callback object serving many listener interfaces; {@code kind} selects the behaviour.
 */
public final class CallbackDispatcher implements SuccessListener, FutureResolver, ImageAvailableListener, SurfaceSupplier, CompleteListener, FailureListener, ZoomSuggestionOptions.ZoomCallback, CallHandler, AsyncTransform, ValueMapper, GuardedWork, ReplyCallback {

    /**
     * Chooses the branch inside each multi-behaviour method; several methods treat every unlisted
     * value as their default branch, so one kind number can mean different work in different
     * methods.
     */
    public final int kind;

    /**
     * The single object every branch casts and acts on; its required type depends on both the kind
     * and which interface method is being called.
     */
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {

        this.kind = kind;

        this.target = target;
    }

    /**
     * Kind 12 forwards the value to a scan success handler; every other kind treats the target as
     * a generic value handler.
     */
    @Override
    public void accept(Object value) {

        switch (this.kind) {

            default:

                ((ValueHandler) this.target).handle(value);
                break;

            case 12:

                ((ScanSuccessHandler) this.target).handle(value);
                break;
        }
    }

    /**
     * Ignores kind entirely, so any instance used as an async transform must wrap an AsyncStep as
     * its target.
     */
    @Override
    public ObservableFuture apply(Object value) {
        return (ObservableFuture) ((AsyncStep) this.target).run(value);
    }

    /**
     * Kinds 25 to 27 each do their SQLite work inside an explicit transaction; every other kind
     * schedules uploads for the transport targets found by a store query.
     */
    @Override
    public Object runDatabaseTask() {

        switch (this.kind) {

            default: {

                WorkInitializer holder = ((WorkInitializer) this.target);

                SqlEventStore store = (SqlEventStore) holder.store;

                Iterable iterable = (Iterable) store.query(new IndexedFunction(4));
                for (Object item : iterable) {
                    TransportTarget transportTarget = (TransportTarget) item;
                    // Each transport target returned by the query is scheduled in turn; an empty
                    // query result schedules nothing and the branch still returns null.
                    holder.scheduler.schedule(transportTarget, 1, false);
                }
                return null;
            }

            case 25: {

                SqlEventStore store = (SqlEventStore) this.target;

                // The builder and the empty per-source map are handed to the cursor reader's
                // callback below, which produces the returned metrics from the rows.
                MetricsBuilder builder = new MetricsBuilder();
                builder.timeWindow = null;
                builder.sourceMetrics = new ArrayList();
                builder.globalMetrics = null;
                builder.namespace = "";
                HashMap bySource = new HashMap<>();

                SQLiteDatabase database = store.database();
                // Because setTransactionSuccessful runs only after the cursor has been read, an
                // exception while reading ends the transaction in the finally block without
                // committing it.
                database.beginTransaction();

                try {

                    Cursor query = database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]);

                    ClientMetrics metrics = (ClientMetrics) SqlEventStore.readCursor(query, new TripleArgCallback(store, bySource, builder, 5));

                    database.setTransactionSuccessful();

                    return metrics;

                } finally {

                    database.endTransaction();
                }
            }

            case 26: {

                SqlEventStore store = (SqlEventStore) this.target;

                int result = 0;

                long timestamp = store.clock.millis();

                // The cutoff is now minus the configured maximum age; for example, a clock of
                // 1,000,000 ms and maxAgeMs of 600,000 give 400,000, so only rows with
                // timestamp_ms below 400,000 are counted and deleted.
                long oldestWindowTimestamp = timestamp - store.config.maxAgeMs;

                SQLiteDatabase database = store.database();

                database.beginTransaction();

                String[] selectionArgs = {String.valueOf(oldestWindowTimestamp)};

                try {

                    // The per-transport counts are recorded as dropped with reason MESSAGE_TOO_OLD
                    // before deleting. The query and the delete use the same cutoff argument
                    // within the same transaction, so the recorded counts cover the rows removed.
                    Cursor query = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs);

                    try {

                        while (query.moveToNext()) {

                            int countOfDeletedEvents = query.getInt(0);
                            String transportName = query.getString(1);

                            store.recordDropped(countOfDeletedEvents, DropReason.MESSAGE_TOO_OLD, transportName);
                        }

                    } finally {

                        // The cursor is closed even if recording a dropped count throws, before
                        // the delete runs.
                        query.close();
                    }

                    // The returned value is the number of deleted rows, which is 0 when nothing is
                    // older than the cutoff; in that case the loop above recorded nothing either.
                    int delete = database.delete("events", "timestamp_ms < ?", selectionArgs);

                    database.setTransactionSuccessful();

                    result = delete;

                } finally {

                    database.endTransaction();
                }

                return result;
            }

            case 27: {

                SqlEventStore store = (SqlEventStore) ((UploadRunner) this.target).eventStore;

                SQLiteDatabase database = store.database();

                database.beginTransaction();

                try {

                    // Clearing the dropped-event rows and stamping last_metrics_upload_ms share
                    // one transaction, so the reset and its timestamp commit together or not at
                    // all.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();

                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.millis()).execute();

                    database.setTransactionSuccessful();

                } finally {

                    database.endTransaction();
                }

                return null;
            }
        }
    }

    /**
     * Ignores kind; the target must be a Flutter SurfaceProducer, and a null request is rejected
     * before anything is changed.
     */
    @Override
    public void provideSurface(SurfaceRequestData request) {

        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) this.target;

        Checks.paramNotNull(request, "request");

        // The bridge callback bound to the request is registered before the size is set and the
        // surface is fetched.
        surfaceProducer.setCallback(new BridgeCallback(19, request));
        Size size = request.resolution;

        // The producer is sized to the requested resolution before its surface is fetched, so the
        // surface handed back matches the request.
        surfaceProducer.setSize(size.getWidth(), size.getHeight());

        Surface surface = surfaceProducer.getSurface();

        Checks.valueNotNull(surface, "getSurface(...)");

        // Each call creates a new single-thread executor for the request, and the surface callback
        // is given the same surface that was supplied.
        request.supply(surface, Executors.newSingleThreadExecutor(), new SurfaceCallback(3, surface));
    }

    /**
     * Kind 5 counts the frame and hands the reader to a frame collector. Every other kind acquires
     * the latest image only to log it and close it.
     */
    @Override
    public void onImageAvailable(ImageSource reader) {

        try {

            switch (this.kind) {

                default:

                    try {

                        // An IllegalStateException from acquiring or closing is swallowed, and the
                        // listener simply returns.
                        AutoCloseable imageProxy = reader.acquireLatestImage();

                        StringBuilder sb = new StringBuilder("OnImageAvailableListener: mCurrentRequest ID = ");

                        sb.append((Object) null);
                        sb.append(", image.isNull = ");
                        sb.append(imageProxy == null);
                        CameraLog.debug("CaptureNode", sb.toString());

                        // An image found here is closed at once rather than kept, so it does not
                        // stay acquired from the reader.
                        if (imageProxy != null) {

                            ThreadAsserts.verify();

                            CameraLog.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + imageProxy);

                            imageProxy.close();
                        }

                    } catch (IllegalStateException e) {

                        return;
                    }

                    return;

                case 5: {

                    FrameCollector collector = (FrameCollector) this.target;

                    synchronized (collector.lock) {

                        // Only the counter increment is done under the collector's lock; collect
                        // runs after the lock is released.
                        collector.pendingCount++;
                    }

                    collector.collect(reader);

                    return;
                }
            }

        } catch (Throwable thrown) {

            // Any throwable from the branches is rethrown unchanged and undeclared through
            // sneakyThrow, so callers see the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each branch keeps or wires the completer for later and returns a label describing the
     * future. Kind 3 shuts down the camera runtime, 7 stores the completer in the registry, 8
     * links it to another future, and 9 stores it on a settable result. Any other kind stores it
     * as a surface output's close completer.
     */
    @Override
    public Object completeFuture(FutureCompleter completer) {

        switch (this.kind) {

            case 3: {

                CameraRuntime cameraRuntime = (CameraRuntime) this.target;

                // The worker is stopped first. The rotation tracker is reset only if it was
                // already created, so the lazy holder does not build one just to disable it.
                cameraRuntime.worker.stop();

                if (cameraRuntime.lazyTracker.isCreated()) {

                    RotationTracker tracker = (RotationTracker) cameraRuntime.lazyTracker.getValue();

                    synchronized (tracker.lock) {

                        tracker.listener.disable();

                        tracker.observers.clear();

                        tracker.lastRotation = -1;
                    }
                }

                CameraRegistry registry = cameraRuntime.registry;

                ObservableFuture deinitFuture;

                synchronized (registry.lock) {

                    // With cameras registered, one deinit future is created or reused. All cameras
                    // are copied into the releasing set, each release gets a listener on the
                    // direct executor, and then the map is emptied.
                    if (!registry.cameras.isEmpty()) {

                        deinitFuture = registry.deinitFuture;

                        if (deinitFuture == null) {
                            // The kind 7 dispatcher captures this future's completer into the
                            // registry, so the future stays pending until the registry completes
                            // it.
                            deinitFuture = FutureFactory.create(new CallbackDispatcher(7, registry));
                            registry.deinitFuture = deinitFuture;
                        }

                        registry.releasing.addAll(registry.cameras.values());

                        for (CameraHandle camera : (Collection<CameraHandle>) registry.cameras.values()) {

                            camera.release().addListener(new PairRunnable(registry, 12, camera), InlineExecutors.direct());
                        }

                        registry.cameras.clear();

                    } else {

                        // With no cameras left, a deinit still in progress is reused; otherwise an
                        // already-completed null future is used, so shutdown does not wait.
                        deinitFuture = registry.deinitFuture;

                        if (deinitFuture == null) {
                            deinitFuture = ReadyFutures.NULL_FUTURE;
                        }
                    }

                }

                // The outer completer is handed to a runnable on the runtime executor that runs
                // once the deinit future finishes, so shutdown completes only after camera
                // release.
                deinitFuture.addListener(new PairRunnable(cameraRuntime, 5, completer), cameraRuntime.executor);

                return "CameraX shutdownInternal";
            }

            case 7: {

                CameraRegistry registry = (CameraRegistry) this.target;

                synchronized (registry.lock) {

                    registry.deinitCompleter = completer;
                }

                return "CameraRepository-deinit";
            }

            case 8: {

                ObservableFuture future = (ObservableFuture) this.target;

                // Links the completer to the target future with the flag false and a direct
                // executor; the returned label names it non-cancellation-propagating.
                FutureChains.propagate(false, future, completer, InlineExecutors.direct());

                return "nonCancellationPropagating[" + future + "]";
            }

            case 9: {

                SettableResult settable = (SettableResult) this.target;

                // Storing the completer on the settable result lets that object complete this
                // future later.
                settable.completer = completer;

                return "SettableFuture hashCode: " + settable.hashCode();
            }
        }

        ((SurfaceOutputState) this.target).closeCompleter = completer;

        return "SurfaceOutputImpl close future complete";
    }

    /**
     * Kind 4 forwards the frame to the dispatcher held as target. Any other kind runs the barcode
     * scan on a ScannerController target. Every early exit closes the frame or releases it
     * together with the shared released flag and bitmap reference.
     */
    public void processImage(CameraFrame image) {

        switch (this.kind) {

            case 4:

                ((CallbackDispatcher) this.target).processImage(image);

                return;
        }

        String errorMessage;

        FrameInfo imageInfo = image.info;

        ScannerController controller = (ScannerController) this.target;

        Image mediaImage = image.proxy.mediaImage();

        // A frame without an underlying media image is closed and skipped without reporting an
        // error.
        if (mediaImage == null) {

            image.close();

            return;
        }

        DetectionSpeed speed = controller.detectionSpeed;

        ErrorCallback errorCallback = controller.errorSink;

        // Only NORMAL speed throttles. While throttled is set, frames are closed unscanned.
        // Otherwise the flag is set and a runnable holding the controller is posted to the main
        // looper after timeoutMs.
        if (speed == DetectionSpeed.NORMAL) {

            if (controller.throttled) {

                image.close();

                return;
            }

            controller.throttled = true;

            new Handler(Looper.getMainLooper()).postDelayed(new SingleRunnable(19, controller), controller.timeoutMs);
        }

        ObjectRef bitmapRef = new ObjectRef();

        AtomicBoolean released = new AtomicBoolean(false);

        InputImage inputImage;

        try {

            // Inverted scanning draws the frame into a bitmap, converts it into a new bitmap kept
            // in bitmapRef for later release, and builds the input from that bitmap.
            if (controller.invertImage) {

                Bitmap sourceBitmap = FrameBitmaps.toBitmap(image);

                try {

                    bitmapRef.value = BitmapConverter.convert(sourceBitmap);

                } finally {

                    // The intermediate bitmap is recycled in finally, so it is freed even if
                    // conversion throws.
                    sourceBitmap.recycle();
                }

                inputImage = InputImage.fromBitmap((Bitmap) bitmapRef.value, imageInfo.rotationDegrees());

            } else {

                // Without inversion, the media image is converted directly with the frame's
                // rotation.
                inputImage = controller.imageConverter.convert(mediaImage, imageInfo.rotationDegrees());
            }

        } catch (Exception e) {

            // A conversion failure releases the frame and reports the localized message, falling
            // back to toString when that message is null.
            ScannerController.releaseImage(released, bitmapRef, image);

            errorMessage = e.getLocalizedMessage();
            if (errorMessage == null) {
                errorMessage = e.toString();
            }

            errorCallback.onError(errorMessage);

            return;
        }

        Checks.notNull(inputImage);

        BarcodeScanner barcodeScanner = controller.scanner;
        // A missing scanner releases the frame silently, without reporting an error.
        if (barcodeScanner == null) {

            ScannerController.releaseImage(released, bitmapRef, image);

            return;
        }

        try {

            TaskImpl scanTask = barcodeScanner.process(inputImage);

            MainExecutor mainExecutor = TaskThreads.MAIN;

            // Wrapping the success handler in a kind 12 dispatcher makes accept route scan results
            // to ScanSuccessHandler; all three listeners run on the main executor.
            scanTask.addSuccessListener(mainExecutor, new CallbackDispatcher(12, new ScanSuccessHandler(controller, image, inputImage, released, bitmapRef)));

            scanTask.addFailureListener(mainExecutor, new ScanFailureHandler(controller, released, bitmapRef, image));

            // The complete listener gets the same released flag, bitmap reference and frame as the
            // failure path, so both see the same release state.
            scanTask.addCompleteListener(mainExecutor, new TripleArgCallback(released, bitmapRef, image, 1));

        } catch (Exception e) {

            // A synchronous throw from process is handled like a conversion failure: the frame is
            // released and the error is reported.
            ScannerController.releaseImage(released, bitmapRef, image);

            errorMessage = e.getLocalizedMessage();
            if (errorMessage == null) {
                errorMessage = e.toString();
            }

            errorCallback.onError(errorMessage);
        }
    }

    /**
     * The target is another dispatcher whose own target receives the result. A null reply, or JSON
     * without a boolean handled field, delivers false; the JSON case is also logged.
     */
    @Override
    public void onKeyEventReply(Object reply) {

        CallbackDispatcher callbackDispatcher = (CallbackDispatcher) this.target;

        boolean handled = false;

        if (reply != null) {

            try {

                handled = ((JSONObject) reply).getBoolean("handled");

            } catch (JSONException e) {

                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }

        ((ReplyTarget) callbackDispatcher.target).deliver(handled);
    }

    /**
     * The context's first field is an optional API key, its second the URL and its third the
     * batched request. The method posts the batch as gzipped JSON and turns the outcome into an
     * HttpResult. That result holds the status, a redirect URL for redirect codes, and a
     * next-request delay for 200.
     */
    public HttpResult sendRequest(DataHolder transportContext) throws IOException {

        try {

            HttpTransport transport = (HttpTransport) this.target;

            URL url = (URL) transportContext.second;

            String requestTag = TransportLog.tagFor("CctTransportBackend");

            if (Log.isLoggable(requestTag, Log.INFO)) {

                Log.i(requestTag, String.format("Making request to: %s", url));
            }

            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

            // The connect timeout is fixed at 30,000 ms, while the read timeout comes from the
            // transport.
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(transport.readTimeout);
            httpURLConnection.setDoOutput(true);
            // Redirects are not followed automatically, so 301, 302 and 307 reach the status check
            // below and return their Location URL instead.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
            httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");

            String apiKey = (String) transportContext.first;

            // The API key header is sent only when the context carries a key.
            if (apiKey != null) {

                httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
            }

            // Only opening and writing the request body are mapped to 500/400 results.
            try {

                // Streams are closed inner first with suppressed exceptions attached, matching
                // try-with-resources: gzip stream, then the connection's output stream.
                OutputStream outputStream = httpURLConnection.getOutputStream();
                try {

                    OutputStream gzipOutputStream = new GZIPOutputStream(outputStream);

                    try {

                        ObjectPair encoders = transport.encoders;

                        BatchedRequest request = (BatchedRequest) transportContext.third;

                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));

                        EncoderConfig config = (EncoderConfig) encoders.second;

                        JsonStreamEncoder encoder = new JsonStreamEncoder(bufferedWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);

                        // The request is encoded with the transport's configured encoders, whose
                        // null-ignoring setting comes from the config.
                        encoder.add(request);

                        encoder.finish();

                        // Flushing pushes the writer's buffered text into the gzip stream before
                        // closing it writes the gzip trailer.
                        encoder.writer.flush();

                    } catch (Throwable th) {

                        try {

                            gzipOutputStream.close();

                        } catch (Throwable suppressed) {

                            th.addSuppressed(suppressed);
                        }

                        throw th;
                    }

                    gzipOutputStream.close();

                } catch (Throwable th) {

                    if (outputStream != null) {

                        try {

                            outputStream.close();

                        } catch (Throwable suppressed) {

                            th.addSuppressed(suppressed);
                        }
                    }

                    throw th;
                }

                if (outputStream != null) {

                    outputStream.close();
                }

            } catch (ConnectException | UnknownHostException e) {

                // Catch order matters: failing to connect or resolve the host maps to 500. Any
                // other IOException or an encoding failure while writing maps to 400, as with a
                // stream error mid-body.
                TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);

                return new HttpResult(500, null, 0L);

            } catch (EncodingFailure | IOException e) {

                TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);

                return new HttpResult(400, null, 0L);
            }

            int responseCode = httpURLConnection.getResponseCode();

            String statusTag = TransportLog.tagFor("CctTransportBackend");

            if (Log.isLoggable(statusTag, Log.INFO)) {

                Log.i(statusTag, String.format("Status Code: %d", responseCode));
            }

            TransportLog.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));

            TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));

            // 301, 302 and 307 return the Location URL with delay 0. A 200 parses the body for its
            // next-request delay. Every other status returns just the code with no URL and 0.
            if (responseCode != 302 && responseCode != 301 && responseCode != 307) {

                if (responseCode == 200) {

                    InputStream inputStream = httpURLConnection.getInputStream();

                    HttpResult response;

                    try {

                        InputStream bodyStream = inputStream;

                        // The body is gunzipped only when the response's Content-Encoding header
                        // says gzip; otherwise it is read as sent.
                        if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {

                            bodyStream = new GZIPInputStream(inputStream);
                        }

                        try {

                            // The parsed reply's nextRequestMillis becomes the result's delay, for
                            // example 0 for a 200 whose reply sets none.
                            long nextRequestMs = ServerReply.parse(new BufferedReader(new InputStreamReader(bodyStream))).nextRequestMillis;

                            response = new HttpResult(responseCode, null, nextRequestMs);

                        } catch (Throwable th) {

                            if (bodyStream != null) {

                                try {

                                    bodyStream.close();

                                } catch (Throwable suppressed) {

                                    th.addSuppressed(suppressed);
                                }
                            }

                            throw th;
                        }

                        if (bodyStream != null) {

                            bodyStream.close();
                        }

                    } catch (Throwable th) {

                        if (inputStream != null) {

                            try {

                                inputStream.close();

                            } catch (Throwable suppressed) {

                                th.addSuppressed(suppressed);
                            }
                        }

                        throw th;
                    }

                    if (inputStream != null) {

                        inputStream.close();
                    }

                    return response;

                } else {

                    return new HttpResult(responseCode, null, 0L);
                }

            } else {

                // The URL constructor throws a MalformedURLException if Location is absent, and
                // that exception propagates through the outer catch.
                String headerField = httpURLConnection.getHeaderField("Location");

                return new HttpResult(responseCode, new URL(headerField), 0L);
            }

        } catch (Throwable thrown) {

            // Any throwable, checked or not, is rethrown unchanged to the caller.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kinds 0, 1, 2 and 16 are listed cases. Every other kind, including 20 from getToken, turns
     * the finished task into a push-token result.
     */
    @Override
    public void onComplete(PendingTask task) {

        switch (this.kind) {

            case 0:

                IntentCompletion.complete((Intent) this.target);

                return;

            case 1:

                ((IntentCompleter) this.target).completionSource.complete(null);

                return;

            case 2:

                ((ScheduledFuture) this.target).cancel(false);

                return;

            case 16:

                BarcodeScanner barcodeScanner = (BarcodeScanner) this.target;

                Checks.paramNotNull(task, "it");

                // The scanner is closed once the task completes, whether it succeeded or failed.
                barcodeScanner.close();

                return;
        }

        ResultSink sink = (ResultSink) this.target;

        Checks.paramNotNull(task, "task");

        String token = null;

        // A failed task is treated like an empty token. A non-empty token returns a map with
        // provider and token keys, and a null or empty token returns success(null), so this path
        // never reports an error.
        if (task.succeeded()) {

            token = (String) task.result();
        }

        if (token != null && token.length() != 0) {

            sink.success(MapBuilders.mapOf(new KeyValue("provider", "fcm"), new KeyValue("token", token)));
        }
        else {

            sink.success(null);
        }
    }

    @Override
    public void onFailure(Exception e) {

        // The report carries the exception's localized message, or its toString when that message
        // is null.
        ErrorReporter reporter = (ErrorReporter) this.target;

        String localizedMessage = e.getLocalizedMessage();
        if (localizedMessage == null) {
            localizedMessage = e.toString();
        }

        reporter.report(localizedMessage);
    }

    /**
     * Returns false only when no camera session exists. A session without a control handle still
     * returns true, even though no zoom is applied.
     */
    @Override
    public boolean setZoom(float ratio) {

        try {

            ScannerController controller = ((ScannerPlugin) this.target).controller;

            Checks.notNull(controller);

            CameraSession camera = controller.camera;
            if (camera == null) {

                throw new NoCameraException();
            }

            ControlHandle control = camera.control();

            if (control != null) {

                ((ZoomController) control).setZoomRatio(ratio);
            }

            return true;

        } catch (NoCameraException e) {

            return false;
        }
    }

    /**
     * Kind 18 answers the name method with the device name. Any other kind handles getToken and
     * takeInitialOpen for a push-token handler. Unknown methods are answered with notImplemented
     * in both cases.
     */
    @Override
    public void onMethodCall(CallData call, ResultSink result) {

        String method;

        switch (this.kind) {

            case 18: {

                MainActivity mainActivity = (MainActivity) this.target;

                Checks.paramNotNull(call, "call");

                method = call.method;

                if (Checks.areEqual(method, "name")) {

                    String settingName = Settings.Global.getString(mainActivity.getContentResolver(), "device_name");

                    // A missing or blank device_name setting falls back to Build.MODEL.
                    if (settingName == null || TextChecks.isBlank(settingName)) {

                        settingName = Build.MODEL;
                    }

                    result.success(settingName);

                } else {

                    result.notImplemented();
                }

                return;
            }

            default: {

                PushTokenHandler handler = (PushTokenHandler) this.target;

                Checks.paramNotNull(call, "call");

                method = call.method;

                if (Checks.areEqual(method, "getToken")) {

                    MainActivity activity = (MainActivity) handler.activity;

                    // On API 33 and above, the notification permission is requested with code 1001
                    // when it is not granted. Token lookup continues without waiting for the
                    // user's answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {

                        activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1001);
                    }

                    boolean googleServicesReady = false;
                    try {

                        ArrayList list;

                        // The registered app instances are copied under the lock. Play services
                        // availability is checked only when at least one instance exists, and 0
                        // means available.
                        synchronized (AppRegistry.LOCK) {

                            list = new ArrayList(AppRegistry.INSTANCES.values());
                        }

                        if (!list.isEmpty()) {

                            int availability = AvailabilityChecker.INSTANCE.check(handler.activity, ServicesConstants.REQUIRED_VERSION);
                            if (availability == 0) {
                                googleServicesReady = true;
                            }
                        }
                    } catch (Throwable unused) {

                        // Any throwable during these checks, for example a missing library class,
                        // counts as Google services being unavailable.
                        googleServicesReady = false;
                    }

                    if (googleServicesReady) {

                        FirebaseMessaging firebaseMessaging;

                        synchronized (FirebaseMessaging.class) {

                            firebaseMessaging = FirebaseMessaging.getInstance(AppRegistry.defaultInstance());
                        }

                        TaskSource taskSource = new TaskSource();

                        // The token is fetched on the messaging task executor; the kind 20
                        // dispatcher delivers it to the result from onComplete when the task
                        // finishes.
                        firebaseMessaging.taskExecutor.execute(new PairRunnable(firebaseMessaging, 2, taskSource));

                        PendingTask tokenTask = taskSource.task;

                        tokenTask.addCompleteListener(new CallbackDispatcher(20, result));

                        return;
                    }

                    boolean huaweiServicesReady = false;
                    try {

                        HuaweiApiAvailability huaweiApiAvailability = HuaweiApiAvailability.getInstance();

                        // Huawei services are tried only when the Google path is not ready; an
                        // availability code of 0 means available.
                        if (huaweiApiAvailability.isHuaweiMobileServicesAvailable(handler.activity) == 0) {

                            huaweiServicesReady = true;
                        }
                    } catch (Throwable unused) {

                        huaweiServicesReady = false;
                    }

                    if (huaweiServicesReady) {

                        // The HMS token task, holding the handler and the result, runs on a new
                        // worker thread, so this call returns before the token arrives.
                        HmsTokenTask hmsTokenTask = new HmsTokenTask(handler, 0, result);

                        WorkerThread workerThread = new WorkerThread(hmsTokenTask);

                        workerThread.start();

                        return;
                    }

                    // With neither service available, the call succeeds with null rather than an
                    // error.
                    result.success(null);

                } else if (Checks.areEqual(method, "takeInitialOpen")) {

                    // The stored initial open is returned once and then cleared, so a second
                    // takeInitialOpen call returns null while the taken flag stays set.
                    handler.initialOpenTaken = true;

                    result.success(handler.initialOpen);

                    handler.initialOpen = null;

                } else {

                    result.notImplemented();
                }

                return;
            }
        }
    }

    /**
     * Builds a kind 11 instance whose target is the surface producer, the type provideSurface
     * casts its target to.
     */
    public CallbackDispatcher(ScannerController controller, TextureRegistry.SurfaceProducer surfaceProducer) {

        this.kind = 11;

        this.target = surfaceProducer;
    }

    /**
     * Ignores kind; any instance used as a mapper must hold a VoidStep as its target.
     */
    @Override
    public Object map(Object value) {
        return ((VoidStep) this.target).invoke(value);
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw in front of the call.
        throw (T) thrown;
    }

}
