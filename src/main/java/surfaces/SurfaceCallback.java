package surfaces;

import android.view.Surface;

import java.util.function.Consumer;

/**
 * Told when a supplied surface is no longer used; {@code kind} selects the behaviour.
 */
public final class SurfaceCallback implements Consumer {

    public final int kind;

    public final Object target;

    public SurfaceCallback(int kind, Object target) {

        this.kind = kind;

        this.target = target;
    }

    @Override
    public void accept(Object value) {

        switch (this.kind) {

            case 3:

                ((Surface) this.target).release();
                return;
        }
    }
}
