package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * The server replacement: the app's backend API, plus the IM hub, the room signalling hub, the
 * Giphy catalogue, the S3 upload target and the analytics warehouse sink, on one port of
 * 127.0.0.1, with all state in memory.
 *
 * <pre>
 *   StubServer s = StubServer.start();          // free port; sets -Dtimo.server to s.baseUrl()
 *   s.baseUrl();                                // "http://127.0.0.1:PORT/"
 *   s.lastSmsCode("15551234567");               // the code the "phone" received
 *   s.stop();
 * </pre>
 *
 * Adding an area: write a class implementing {@link Endpoints} whose register() calls
 * {@link #route}, and add its constructor to {@link #AREAS}.
 */
public final class StubServer {
    /** Every area of the server. Add new area classes here. */
    static final List<Supplier<Endpoints>> AREAS = List.of(
            ConfigEndpoints::new,
            LoginEndpoints::new,
            MyInfoEndpoints::new,
            UploadEndpoints::new,
            GiphyEndpoints::new,
            RoomEndpoints::new,
            OnboardingEndpoints::new,
            FamilyEndpoints::new,
            MomentEndpoints::new,
            ProfileEndpoints::new,
            SettingsEndpoints::new,
            ExploreEndpoints::new,
            MainEndpoints::new,
            PushEndpoints::new,
            WarehouseSink::new,
            ChatEndpoints::new,
            RoomLifeEndpoints::new
    );

    /** The Java system property that stand-ins read to reach the server. */
    public static final String PROPERTY = "timo.server";

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Set<String> publicPaths = ConcurrentHashMap.newKeySet();
    private final Router router;
    private final State state = new State();
    private final Views views = new Views(state);
    private final FileStore files;
    private final ImHub im;
    private final RtmHub rtm;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        router = new Router(publicPaths, state::userIdForToken);
        files = new FileStore(baseUrl);
        Seed.load(state, files);
        im = new ImHub(this);
        rtm = new RtmHub(this);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", router);
    }

    public static StubServer start() {
        return start(0);
    }

    /** Starts on `port` (0 = a free port) with the areas of AREAS plus `extra`. */
    public static StubServer start(int port, Endpoints... extra) {
        try {
            StubServer s = new StubServer(port);
            for (Supplier<Endpoints> area : AREAS) area.get().register(s);
            for (Endpoints e : extra) e.register(s);
            s.im.register();
            s.rtm.register();
            s.http.start();
            System.setProperty(PROPERTY, s.baseUrl);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server", e);
        }
    }

    public void stop() {
        im.close();
        rtm.close();
        http.stop(0);
        executor.shutdownNow();
        if (baseUrl.equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---- routing ----

    /**
     * An app API route. `path` is relative to the base (e.g. "timo/basic/userInfo/myInfo") and may
     * hold `{name}` segments (and a last `{name...}` for the rest). The handler returns `data`;
     * throw ApiError for a failure. Needs a valid Authorization token unless made public.
     */
    public void route(String method, String path, Handler h) {
        router.api(method, path, h);
    }

    /**
     * The data that a failure of this route answers when its ApiError carries none: the app reads it as
     * the endpoint's data class, so a class with required properties needs the plainest data that parses.
     */
    public void failData(String path, java.util.function.Function<Request, Object> data) {
        router.failData.put(Router.strip(path), data);
    }

    /** Like route, and callable without a token. */
    public void publicRoute(String method, String path, Handler h) {
        publicPath(path);
        route(method, path, h);
    }

    /** Marks an app API path as needing no token. */
    public void publicPath(String path) {
        publicPaths.add(Router.strip(path));
    }

    public Set<String> publicPaths() {
        return publicPaths;
    }

    /** A route whose handler writes the HTTP reply itself (no envelope, no token check). */
    public void rawRoute(String method, String path, RawHandler h) {
        router.raw(method, path, h);
    }

    public List<String> routes() {
        return router.list();
    }

    // ---- parts other areas use ----

    public State state() {
        return state;
    }

    public Views views() {
        return views;
    }

    public FileStore files() {
        return files;
    }

    public ImHub im() {
        return im;
    }

    public RtmHub rtm() {
        return rtm;
    }

    /** The official system account that sends IM commands. */
    public long systemUserId() {
        synchronized (state) {
            for (User u : state.users.values()) if (u.official) return u.id;
        }
        throw new IllegalStateException("seed has no official user");
    }

    // ---- what tests read ----

    public List<Sms> outbox() {
        return state.outbox();
    }

    /** Latest code sent to the phone (prefix+mobile or mobile only), or null. */
    public String lastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    public List<JsonObject> warehouseEvents() {
        return state.warehouseEvents();
    }

    /** Runs the server standalone: `java stubserver.StubServer [port]`. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        System.out.println(s.baseUrl());
        if (Arrays.asList(args).contains("--routes")) new ArrayList<>(s.routes()).forEach(System.out::println);
        Thread.currentThread().join();
    }
}
