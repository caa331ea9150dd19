/*
 * Adapts a surface producer's cleanup callback by kind. For kind 19, cleanup invalidates the
 * surface request, which hands the supplied surface back to its callback; other kinds do nothing.
 */
package bridge;

import camera.SurfaceRequestData;

import io.flutter.view.TextureRegistry;

/** A surface producer callback; {@code kind} selects the behaviour. */
public record BridgeCallback(int kind, Object target) implements TextureRegistry.SurfaceProducer.Callback {

    @Override
    public void onSurfaceCleanup() {
        switch (this.kind) {

            case 19:

                ((SurfaceRequestData) this.target).invalidate();
                return;
        }
    }
}
