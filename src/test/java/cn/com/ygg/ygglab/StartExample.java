package cn.com.ygg.ygglab;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import channel.CallHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platform.CallData;
import platform.ResultSink;

/**
 * Starts MainActivity as the host does and sends it the channel calls in the "calls" property
 * (channel/method, comma separated), printing each reply. Not a test: run it with -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        for (String call : System.getProperty("calls", "device/name,push/getToken,push/takeInitialOpen").split(",")) {

            String[] parts = call.trim().split("/");

            ((CallHandler) activity.channels.get(parts[0])).onMethodCall(new CallData(parts[1]), new ResultSink() {

                @Override
                public void success(Object result) {
                    System.out.println(call + " -> " + result);
                }

                @Override
                public void notImplemented() {
                    System.out.println(call + " -> not implemented");
                }
            });

            // Replies that come later arrive through the main looper or a worker thread.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
