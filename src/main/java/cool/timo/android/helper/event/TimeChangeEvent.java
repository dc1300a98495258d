/*
 * An empty event class with only a no-argument constructor and no fields.
 */
package cool.timo.android.helper.event;

public class TimeChangeEvent {

    public TimeChangeEvent() {
        super();
    }
}
