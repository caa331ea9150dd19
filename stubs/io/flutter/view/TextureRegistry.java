package io.flutter.view;

import android.view.Surface;

/** Stand-in for the Flutter engine's texture registry (no engine here): the surface producer. */
public interface TextureRegistry {

    interface SurfaceProducer {
        void setCallback(Callback callback);
        void setSize(int width, int height);
        Surface getSurface();
        interface Callback {
            void onSurfaceCleanup();
        }
    }
}
