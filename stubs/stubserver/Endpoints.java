package stubserver;

/**
 * One area of the server (login, rooms, families, ...). Each area is a class that registers its
 * routes in `register`; StubServer lists the area classes in one place (StubServer.AREAS).
 */
public interface Endpoints {
    void register(StubServer server);
}
