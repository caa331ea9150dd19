/*
 * On creation, this registers the default app and captures any launch extras as the push channel's
 * initial-open map. It then maps the device and push channel names to their dispatchers.
 */
package cn.com.ygg.ygglab;

import android.app.Activity;
import android.os.Bundle;

import app.callback.CallbackDispatcher;
import app.callback.PushTokenHandler;

import appcore.AppRegistry;

import java.util.HashMap;
import java.util.Map;

/** Registers the default app instance and serves the "device" and "push" channels. */
public class MainActivity extends Activity {

    public final Map channels = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so later defaultInstance calls find the default app; when the activity is
        // created again, the existing instance is kept.
        AppRegistry.initialize(this);
        PushTokenHandler handler = new PushTokenHandler(this);
        Bundle extras = getIntent().getExtras();
        // An intent with no extras, or with an empty bundle, leaves initialOpen null.
        if (extras != null && !extras.isEmpty()) {
            Map initialOpen = new HashMap();
            for (String key : extras.keySet()) {
                initialOpen.put(key, extras.get(key));
            }
            handler.initialOpen = initialOpen;
        }
        // Kinds 18 and 17 pick each dispatcher's behaviour. The device dispatcher gets the
        // activity itself, and the push dispatcher gets the handler holding its state.
        this.channels.put("device", new CallbackDispatcher(18, this));
        this.channels.put("push", new CallbackDispatcher(17, handler));
    }
}
