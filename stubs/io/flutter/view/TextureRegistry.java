package io.flutter.view;

import android.view.Surface;

/**
 * Stand-in for the Flutter engine's texture registry (the engine is not here): the surface producer
 * that the app draws its camera preview into.
 */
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
