/*
 * A plain immutable triple of untyped values; readers must cast each field to the type its creator
 * stored.
 */
package holders;

/** Three values; for a request: the api key, the URL and the batch. */
public final class DataHolder {

    public final Object first;

    public final Object second;

    public final Object third;

    public DataHolder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
