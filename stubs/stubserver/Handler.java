package stubserver;

/** An app API handler: returns the `data` object; the router wraps it in the envelope. */
@FunctionalInterface
public interface Handler {
    Object handle(Request r) throws Exception;
}
