/*
 * Reacts to a supplied surface falling out of use according to kind: kind 3 releases the target
 * Surface, and every other kind does nothing.
 */
package surfaces;

import android.view.Surface;

import java.util.function.Consumer;

/** Told when a supplied surface is no longer used; {@code kind} selects the behaviour. */
public record SurfaceCallback(int kind, Object target) implements Consumer {

    @Override
    public void accept(Object value) {
        switch (this.kind) {

            case 3:

                ((Surface) this.target).release();
                return;
        }
    }
}
