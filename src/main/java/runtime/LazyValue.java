/*
 * Runs its supplier once, on the first getValue, and keeps the result, even when it is null. Both
 * methods lock the instance, so first calls made at the same time still make one value.
 */
package runtime;

import java.util.function.Supplier;

/** A value made by its supplier on first use. */
public final class LazyValue {

    private final Supplier supplier;

    private Object value;

    private boolean created;

    public LazyValue(Supplier supplier) {
        this.supplier = supplier;
    }

    public synchronized boolean isCreated() {
        return this.created;
    }

    public synchronized Object getValue() {
        if (!this.created) {
            this.value = this.supplier.get();
            this.created = true;
        }
        return this.value;
    }
}
