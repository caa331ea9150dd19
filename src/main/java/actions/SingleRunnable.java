package actions;

import scanner.ScannerController;

/**
 * A runnable over one value; {@code kind} selects the behaviour.
 */
public final class SingleRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public SingleRunnable(int kind, Object target) {

        this.kind = kind;

        this.target = target;
    }

    @Override
    public void run() {

        switch (this.kind) {

            // Ends the throttle window, so the next frame is scanned.
            case 19:

                ((ScannerController) this.target).throttled = false;
                return;
        }
    }
}
