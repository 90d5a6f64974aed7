package standin.voicesdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the voice SDK's server: the "/api/sdkra/" calls of DubbingAuthClient and the
 * model, speaker and cover files ModelDownloader fetches, over HTTPS on 127.0.0.1. Replies are
 * plain JSON {code, msg, data} that the stand-in engine (stubs/native/dubbing_vc_jni.c) reads;
 * code 0 is ok. Files are made here, deterministically: 4 magic bytes ("VMDL" model, "VSPK"
 * speaker), the file's id as int32 LE, then pseudo-random bytes.
 */
public final class VoiceSdkServer {
    public static final String API = "/api/sdkra/";
    /** The speakers; the app's backend stand-in lists the same ids. */
    public static final int[] SPEAKER_IDS = {101, 102, 103, 104, 105, 106, 107, 108, 109, 110};
    private static final String[] NAMES = {"Aria", "Boris", "Chiyo", "Dax", "Elin", "Fumio", "Greta", "Hugo", "Iris", "Jonas"};
    /** Model files 1 (bid 1) and 2 (bid 2) serve every speaker; speaker S also has model S + 100 (bid 3). */
    private static final int[] SHARED_MODELS = {1, 2};
    private static final int SPEAKER_INFO_SIZE = 2800;
    private static final Pattern SDK_VERSION = Pattern.compile("sdkra/v(\\d+)\\.(\\d+)\\.(\\d+)");

    private final int port;
    private final Predicate<String> sdkTokenCheck;
    /** Logged-in Authorization header -> selected speaker (0 = none). */
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpsServer server;
    private ExecutorService executor;
    private String baseUrl;

    /** sdkTokenCheck tells whether an SDK token was issued (and is still valid) by the backend. */
    public VoiceSdkServer(int port, Predicate<String> sdkTokenCheck) {
        this.port = port;
        this.sdkTokenCheck = sdkTokenCheck;
    }

    /** Starts serving; the key comes from system property standin.tls.keystore. */
    public String start() throws IOException {
        char[] password = "standin".toCharArray();
        SSLContext ssl;
        try (InputStream in = new FileInputStream(System.getProperty("standin.tls.keystore", "target/standin-tls.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        baseUrl = "https://localhost:" + server.getAddress().getPort();
        for (int id : SHARED_MODELS) {
            files.put(modelPath(id), blob("VMDL", id, 4096 + 1024 * id));
        }
        for (int i = 0; i < SPEAKER_IDS.length; i++) {
            int id = SPEAKER_IDS[i];
            files.put(modelPath(id + 100), blob("VMDL", id + 100, 3072 + 256 * i));
            files.put(speakerPath(id), blob("VSPK", id, SPEAKER_INFO_SIZE));
            files.put(coverPath(id), cover(i));
        }
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return baseUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The speaker selected by setSpeaker for this Authorization header, 0 when none. */
    public int selectedSpeaker(String authorization) {
        return sessions.getOrDefault(authorization, 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] file = files.get(path);
            if (file != null && method.equals("GET")) {
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
                ex.sendResponseHeaders(200, file.length);
                ex.getResponseBody().write(file);
                return;
            }
            String call = path.startsWith(API) ? path.substring(API.length()) : "";
            String expected = call.equals("ping") || call.equals("getSpeakerList") ? "GET"
                    : call.equals("login") || call.equals("checkVersion") || call.equals("setSpeaker") ? "POST" : null;
            if (expected == null || !expected.equals(method)) {
                ex.sendResponseHeaders(expected == null ? 404 : 405, -1);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = reply(call, ex.getRequestHeaders().getFirst("Authorization"),
                    ex.getRequestHeaders().getFirst("User-Agent"), body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
        } finally {
            ex.close();
        }
    }

    private String reply(String call, String authorization, String userAgent, String body) {
        String credential = credential(authorization);
        boolean guest = isGuestKey(credential);
        if (credential.isEmpty() || !guest && !sdkTokenCheck.test(credential)) {
            return error(1001, "invalid credential");
        }
        if (call.equals("login")) {
            sessions.putIfAbsent(authorization, 0);
            return ok("{\"guest\":" + guest + "}");
        }
        if (!sessions.containsKey(authorization)) {
            return error(1003, "not logged in");
        }
        switch (call) {
            case "ping":
                return "{\"code\":0,\"msg\":\"pong\"}";
            case "checkVersion": {
                Matcher m = SDK_VERSION.matcher(userAgent == null ? "" : userAgent);
                if (!m.find() || Integer.parseInt(m.group(1)) < 3) {
                    return error(1002, "sdk version not supported");
                }
                return ok("{\"sdkVersion\":\"v" + m.group(1) + "." + m.group(2) + "." + m.group(3) + "\",\"latest\":\"v3.0.0\"}");
            }
            case "getSpeakerList":
                return ok(speakerList());
            default: {
                int id = speakerParam(body);
                if (id == 0) {
                    return error(1004, "unknown speaker");
                }
                sessions.put(authorization, id);
                return ok("{\"speakerId\":" + id + "}");
            }
        }
    }

    /** The header is "DubbingSdk <credential>,avc=\"<device id>\"" (or the bare credential). */
    static String credential(String authorization) {
        if (authorization == null) {
            return "";
        }
        String s = authorization.startsWith("DubbingSdk ") ? authorization.substring(11) : authorization;
        int avc = s.lastIndexOf(",avc=\"");
        return avc >= 0 ? s.substring(0, avc) : s;
    }

    /**
     * The app's guest access key: access_key, timestamp, nonce, id and signature, each quoted and
     * non-empty, timestamp and id numbers. The stand-in has no key to check the signature with.
     */
    static boolean isGuestKey(String credential) {
        Map<String, String> fields = new HashMap<>();
        for (String part : credential.split(",")) {
            int eq = part.indexOf('=');
            if (eq <= 0 || part.length() < eq + 4 || part.charAt(eq + 1) != '"' || !part.endsWith("\"")) {
                return false;
            }
            fields.put(part.substring(0, eq), part.substring(eq + 2, part.length() - 1));
        }
        return fields.size() == 5 && fields.containsKey("access_key") && fields.containsKey("nonce")
                && fields.containsKey("signature") && isNumber(fields.get("timestamp")) && isNumber(fields.get("id"));
    }

    private static boolean isNumber(String s) {
        return s != null && s.matches("\\d{1,12}");
    }

    /** The speakerId of the form body when it names one of the speakers, else 0. */
    private static int speakerParam(String body) {
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("speakerId")) {
                String value = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                for (int id : SPEAKER_IDS) {
                    if (value.equals(String.valueOf(id))) {
                        return id;
                    }
                }
            }
        }
        return 0;
    }

    private String speakerList() {
        StringBuilder speakers = new StringBuilder();
        StringBuilder binFiles = new StringBuilder();
        for (int id : SHARED_MODELS) {
            binFile(binFiles, id, id);
        }
        for (int i = 0; i < SPEAKER_IDS.length; i++) {
            int id = SPEAKER_IDS[i];
            speakers.append(speakers.length() == 0 ? "" : ",")
                    .append("{\"id\":").append(id)
                    .append(",\"name\":\"").append(NAMES[i])
                    .append("\",\"speakerInfo\":\"").append(baseUrl).append(speakerPath(id))
                    .append("\",\"coverImage\":\"").append(baseUrl).append(coverPath(id))
                    .append("\",\"binFileIds\":[").append(SHARED_MODELS[0]).append(',').append(SHARED_MODELS[1])
                    .append(',').append(id + 100).append("]}");
            binFile(binFiles, id + 100, 3);
        }
        return "{\"speakers\":[" + speakers + "],\"binFiles\":[" + binFiles + "]}";
    }

    private void binFile(StringBuilder out, int id, int bid) {
        out.append(out.length() == 0 ? "" : ",")
                .append("{\"id\":").append(id).append(",\"bid\":").append(bid)
                .append(",\"file\":\"").append(baseUrl).append(modelPath(id))
                .append("\",\"size\":").append(files.get(modelPath(id)).length).append('}');
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String error(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }

    private static String modelPath(int id) {
        return "/files/model-" + id + ".bin";
    }

    private static String speakerPath(int id) {
        return "/files/speaker-" + id + ".bin";
    }

    private static String coverPath(int id) {
        return "/files/cover-" + id + ".png";
    }

    private static byte[] blob(String magic, int id, int size) {
        byte[] b = new byte[size];
        System.arraycopy(magic.getBytes(StandardCharsets.US_ASCII), 0, b, 0, 4);
        for (int i = 0; i < 4; i++) {
            b[4 + i] = (byte) (id >> (8 * i));
        }
        long x = 0x9E3779B97F4A7C15L * (id + magic.hashCode());
        for (int i = 8; i < size; i++) {
            x ^= x << 13;
            x ^= x >>> 7;
            x ^= x << 17;
            b[i] = (byte) x;
        }
        return b;
    }

    /** A 32x32 PNG in the speaker's own colour. */
    private static byte[] cover(int index) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(index / (float) SPEAKER_IDS.length, 0.6f, 0.9f);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
