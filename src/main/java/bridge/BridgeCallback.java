package bridge;

import camera.SurfaceRequestData;

import io.flutter.view.TextureRegistry;

/**
 * A surface producer callback; {@code kind} selects the behaviour.
 */
public final class BridgeCallback implements TextureRegistry.SurfaceProducer.Callback {

    public final int kind;

    public final Object target;

    public BridgeCallback(int kind, Object target) {

        this.kind = kind;

        this.target = target;
    }

    @Override
    public void onSurfaceCleanup() {

        switch (this.kind) {

            // The engine took the surface back, so the request may no longer use it.
            case 19:

                ((SurfaceRequestData) this.target).invalidate();
                return;
        }
    }
}
