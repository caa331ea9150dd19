/*
 * Launches MainActivity under Robolectric, sends each channel/method pair listed in the calls
 * system property and prints the reply or a not-implemented note. The defaults cover device name,
 * push token and initial open.
 */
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

/** Starts MainActivity as the host does and prints its replies to the channel/method calls in "calls"; run with -Dtest=StartExample. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Each entry splits at / into channel and method, so push/getToken calls getToken on the
        // push channel; an entry without / throws ArrayIndexOutOfBoundsException.
        for (String call : System.getProperty("calls", "device/name,push/getToken,push/takeInitialOpen").split(",")) {
            ((CallHandler) activity.channels.get(call.split("/")[0])).onMethodCall(new CallData(call.split("/")[1]), new ResultSink() {
                public void success(Object result) {
                    System.out.println(call + " -> " + result);
                }

                public void notImplemented() {
                    System.out.println(call + " -> not implemented");
                }
            });
            // Sleeping, then idling the main looper, lets replies posted there print before the
            // next call.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
