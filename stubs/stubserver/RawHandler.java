package stubserver;

/** A handler that answers the HTTP reply itself (Giphy, S3, IM, RTM, warehouse: no envelope). */
@FunctionalInterface
public interface RawHandler {
    Reply handle(Request r) throws Exception;
}
