// A replacement for the app's backend, for local runs and tests: its state (users, the catalogue
// read from catalogue.json, per-user lists and records) and the media it generates.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendState {
    /** A signed-up (or anonymous) user and what the server keeps for them. */
    public static final class User {
        public final int id;
        public String name = "", email = "", password = "", mobile = "", gender = "", birthDate = "", picture = "";
        public boolean anonymous, verified;
        String token, socialKey, emailOtp, deleteOtp, resetCode;
        long emailOtpExpiry;
        int otpSends;
        /** What user/subscriptions answers from. No endpoint adds to it: it stays empty but for test code. */
        public final List<Purchase> purchases = new ArrayList<>();
        final Set<String> favourites = new LinkedHashSet<>();
        final List<JsonObject> bookmarks = new ArrayList<>();
        final Map<Integer, CustomList> lists = new LinkedHashMap<>();

        User(int id) {
            this.id = id;
        }

        /** Paid while one of its purchases has not expired. */
        public boolean isPaid() {
            return purchases.stream().anyMatch(p -> p.expiryTime > System.currentTimeMillis());
        }
    }

    /** One subscription period, in the fields of the app's PurchaseData. */
    public static final class Purchase {
        public String productId = "", paymentMethod = "", price = "", currency = "EGP", description = "";
        public long purchaseTime, expiryTime;
    }

    static final class CustomList {
        final int id;
        String name;
        final String createdAt;
        String updatedAt;
        final Set<String> books = new LinkedHashSet<>();

        CustomList(int id, String name) {
            this.id = id;
            this.name = name;
            this.createdAt = this.updatedAt = now();
        }
    }

    final Supplier<String> baseUrl;
    /** The data file, as read: categories, authors, narrators, publishers, books with chapters, collections... */
    final JsonObject catalogue;
    final Map<String, JsonObject> books = new LinkedHashMap<>();
    final Map<String, JsonObject> chapters = new LinkedHashMap<>();
    final Map<String, String> bookOfChapter = new HashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** Everything reported or ordered, by kind (listening, rating, fcm_token, event, fawry, tpay...), each record with its user_id. */
    public final Map<String, List<Map<String, String>>> records = new HashMap<>();
    /** Messages the server would have mailed (OTPs, reset codes), newest last. */
    public final List<String> outbox = new ArrayList<>();
    final Map<String, byte[]> pictures = new HashMap<>();
    final String mediaUser = "media", mediaPassword;
    private final Map<String, String> chapterKeys = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;

    BackendState(Supplier<String> baseUrl) {
        this.baseUrl = baseUrl;
        try (var in = BackendState.class.getResourceAsStream("catalogue.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl.get());
            catalogue = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement b : catalogue.getAsJsonArray("books")) {
            JsonObject book = b.getAsJsonObject();
            books.put(book.get("id").getAsString(), book);
            for (JsonElement c : book.getAsJsonArray("chapters")) {
                String id = c.getAsJsonObject().get("id").getAsString();
                chapters.put(id, c.getAsJsonObject());
                bookOfChapter.put(id, book.get("id").getAsString());
            }
        }
        mediaPassword = randomText(16);
    }

    // ---- users

    int nextId() {
        return ++lastId;
    }

    User newUser() {
        User u = new User(nextId());
        u.token = randomText(40);
        users.put(u.id, u);
        return u;
    }

    User userByBearer(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String token = authorization.substring(7).trim();
        return users.values().stream().filter(u -> token.equals(u.token)).findFirst().orElse(null);
    }

    User userByEmail(String email) {
        return email == null || email.isBlank() ? null
                : users.values().stream().filter(u -> email.trim().equalsIgnoreCase(u.email)).findFirst().orElse(null);
    }

    /** A 6-digit code, "mailed" to the user (kept in the outbox and printed). */
    String mail(User u, String what) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        String line = "to " + u.email + ": " + what + " " + code;
        outbox.add(line);
        System.out.println("[backend mail] " + line);
        return code;
    }

    void record(String kind, User u, Map<String, String> fields) {
        Map<String, String> r = new LinkedHashMap<>(fields);
        r.put("user_id", u == null ? "" : String.valueOf(u.id));
        r.put("created_at", now());
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(r);
    }

    List<Map<String, String>> records(String kind, User u) {
        return records.getOrDefault(kind, List.of()).stream()
                .filter(r -> r.get("user_id").equals(String.valueOf(u.id))).toList();
    }

    String randomText(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return s.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Keeps an uploaded profile picture and answers the URL it is served at. */
    String savePicture(User u, byte[] picture) {
        pictures.put(String.valueOf(u.id), picture);
        return baseUrl.get() + "media/pictures/" + u.id;
    }

    // ---- media

    boolean mediaCredentialsMatch(String authorization) {
        return BackendServer.basicAuth(mediaUser, mediaPassword).equals(authorization);
    }

    /** A tone of the given length: 8 kHz, mono, 16-bit PCM WAV, its pitch from the id. */
    static byte[] wav(int seconds, String id) {
        int rate = 8000, samples = rate * Math.max(1, seconds);
        double hz = 220 + 40 * Math.floorMod(id.hashCode(), 10);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    /** A cover: one solid colour, from the name. */
    static byte[] cover(String name) throws IOException {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.5f, 0.8f));
        g.fillRect(0, 0, 200, 200);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static int wavSize(int seconds) {
        return 44 + 8000 * Math.max(1, seconds) * 2;
    }

    /** The 32 characters (16 key, 16 IV) the chapter's download is encrypted with. */
    String rawKey(String chapterId) {
        return chapterKeys.computeIfAbsent(chapterId, id -> randomText(32));
    }

    /** The chapter's key as the app stores and decrypts it: Base64 of AES/ECB over the raw key. */
    String token(String chapterId) throws GeneralSecurityException {
        byte[] sha = MessageDigest.getInstance("SHA-1").digest("TOKEN_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(sha, 16), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(rawKey(chapterId).getBytes(StandardCharsets.UTF_8)));
    }

    /** The chapter's audio, AES/CTR with the key and IV of its raw key, as the downloaded .men file. */
    byte[] encrypted(String chapterId, byte[] audio) throws GeneralSecurityException {
        byte[] raw = rawKey(chapterId).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, 0, 16, "AES"), new IvParameterSpec(raw, 16, 16));
        return cipher.doFinal(audio);
    }
}
