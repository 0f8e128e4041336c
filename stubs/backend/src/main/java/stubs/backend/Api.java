// A replacement for the app's backend, for local runs and tests: every endpoint the app calls,
// answering from BackendState. A billing stand-in: it records orders but never makes a user paid.
package stubs.backend;

import static stubs.backend.BackendServer.Access.MEDIA;
import static stubs.backend.BackendServer.Access.OPEN;
import static stubs.backend.BackendServer.Access.USER;
import static stubs.backend.BackendServer.GSON;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import stubs.backend.BackendServer.Bytes;
import stubs.backend.BackendServer.Req;
import stubs.backend.BackendServer.Status;
import stubs.backend.BackendState.CustomList;
import stubs.backend.BackendState.User;

final class Api {
    static final int PAGE = 10, HOME_PAGE = 4;
    private final BackendState st;

    private Api(BackendState st) {
        this.st = st;
    }

    static void register(BackendServer server) {
        new Api(server.state).routes(server);
    }

    static JsonObject result(int code, String message) {
        return obj("code", code, "message", message);
    }

    static JsonObject ok(Object... keysAndValues) {
        JsonObject o = result(0, "success");
        obj(keysAndValues).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private void routes(BackendServer s) {
        // ---- users
        s.on("POST", "auth/register", OPEN, r -> {
            if (blank(r.s("email")) || blank(r.s("password"))) return obj("code", 1, "message", "Email and password are required", "data", null);
            if (st.userByEmail(r.s("email")) != null) return obj("code", 7, "message", "Email already used", "data", null);
            User u = st.newUser();
            u.name = r.s("name");
            u.email = r.s("email").trim();
            u.password = r.s("password");
            return ok("data", user(u));
        });
        s.on("POST", "auth/login", OPEN, r -> {
            User u = st.userByEmail(r.s("email"));
            // The app takes only an HTTP 422 for refused credentials.
            if (u == null || !u.password.equals(r.s("password"))) throw new Status(422, "Wrong email or password");
            if (u.token == null) u.token = st.randomText(40);
            return ok("data", user(u), "is_verified", u.verified);
        });
        s.on("GET", "auth/register-anonymous", OPEN, r -> {
            User u = st.newUser();
            u.anonymous = true;
            return ok("data", user(u));
        });
        s.on("POST", "auth/facebook-login", OPEN, r -> social(r, "facebook", r.s("facebook_token")));
        s.on("POST", "auth/social-login", OPEN, r -> social(r, r.s("type"), r.s("token")));
        s.on("POST", "auth/forgot-password", OPEN, r -> {
            User u = st.userByEmail(r.s("email"));
            if (u == null) return obj("code", 1, "message", "No user with this email", "data", null);
            u.resetCode = st.mail(u, "password reset code");
            return ok("data", null);
        });
        s.on("POST", "auth/reset-password", OPEN, r -> {
            User u = st.users.values().stream().filter(x -> x.resetCode != null && x.resetCode.equals(r.s("code"))).findFirst().orElse(null);
            if (u == null) return result(7, "Wrong code");
            if (blank(r.s("password")) || !r.s("password").equals(r.s("password_confirmation"))) return result(1, "Passwords don't match");
            u.password = r.s("password");
            u.resetCode = null;
            return ok();
        });
        s.on("POST", "auth/update-password", USER, r -> {
            if (!r.user.password.equals(r.s("old_password"))) return result(7, "Wrong password");
            if (blank(r.s("password")) || !r.s("password").equals(r.s("password_confirmation"))) return result(1, "Passwords don't match");
            r.user.password = r.s("password");
            return ok();
        });
        s.on("POST", "v2/auth/update-profile", USER, r -> {
            User u = r.user;
            String email = r.s("email");
            if (email != null && !email.trim().equalsIgnoreCase(u.email)) {
                if (blank(email) || st.userByEmail(email) != null) return obj("code", 7, "message", "Email already used", "data", null);
                u.email = email.trim();
                u.verified = false;
            }
            if (r.s("mobile") != null) u.mobile = r.s("mobile");
            if (r.s("gender") != null) u.gender = r.s("gender");
            if (r.s("birth_date") != null) u.birthDate = r.s("birth_date");
            if (!blank(r.s("username"))) u.name = r.s("username");
            r.files.values().stream().findFirst().ifPresent(picture -> u.picture = st.savePicture(u, picture));
            return ok("data", user(u));
        });
        s.on("GET", "auth/user-profile", USER, r -> ok("data", user(r.user)));
        s.on("POST", "auth/logout", USER, r -> {
            r.user.token = null;
            return ok("data", null);
        });
        s.on("POST", "email/verify/resend", USER, r -> {
            User u = r.user;
            if (blank(u.email)) return obj("code", 1, "message", "No email", "otp", null);
            if (++u.otpSends > 5) return obj("code", 3, "message", "Too many attempts", "otp", null);
            u.emailOtp = st.mail(u, "email verification code");
            u.emailOtpExpiry = System.currentTimeMillis() + 10 * 60_000;
            return obj("code", 0, "message", "Code sent", "otp", null);
        });
        s.on("POST", "email/verify", USER, r -> {
            User u = r.user;
            if (u.verified) return result(10, "Email verified before");
            if (u.emailOtp == null || !u.emailOtp.equals(r.s("otp"))) return result(7, "Wrong code");
            if (System.currentTimeMillis() > u.emailOtpExpiry) return result(9, "Code expired");
            u.verified = true;
            u.emailOtp = null;
            u.otpSends = 0;
            return ok();
        });
        s.on("GET", "generate_delete_account_otp", USER, r -> {
            r.user.deleteOtp = st.mail(r.user, "account deletion code");
            return ok();
        });
        s.on("POST", "delete_account", USER, r -> {
            if (r.user.deleteOtp == null || !r.user.deleteOtp.equals(String.valueOf(r.i("otp", -1)))) return result(7, "Wrong code");
            st.users.remove(r.user.id);
            return ok();
        });

        // ---- catalogue
        s.on("GET", "categories", USER, r -> ok("data", st.catalogue.get("categories")));
        s.on("GET", "v2/book/{id}", USER, r -> bookApiData(r));
        s.on("GET", "v3/books/{id}", USER, r -> bookApiData(r));
        s.on("GET", "book/{id}/chapters", USER, r -> ok("data", obj("book", book(bookOr404(r.var(0)), r.user))));
        s.on("GET", "books/chapters", USER, r -> {
            Map<String, JsonObject> byBook = new LinkedHashMap<>();
            for (String id : String.valueOf(r.s("ids")).split(",")) {
                String bookId = st.bookOfChapter.get(id.trim());
                if (bookId == null) continue;
                JsonObject b = byBook.computeIfAbsent(bookId, k -> withChapters(book(st.books.get(k), r.user), new JsonArray()));
                b.getAsJsonArray("chapters").add(chapter(id.trim(), r.user));
            }
            return ok("data", obj("books", byBook.values()));
        });
        s.on("GET", "v2/episodes/{id}/book", USER, r -> {
            chapterOr404(r.var(0));
            return ok("data", chapter(r.var(0), r.user));
        });
        s.on("GET", "books", USER, r -> bookPage(r, b -> true, Comparator.comparing(b -> b.get("name").getAsString())));
        s.on("GET", "books/category", USER, r -> bookPage(r, b -> ids(b.getAsJsonArray("category_ids")).contains(r.s("category_id")), null));
        s.on("GET", "books/author", USER, r -> bookPage(r, b -> b.get("author_id").getAsString().equals(r.s("author_id")), null));
        s.on("GET", "books/narrator", USER, r -> bookPage(r, b -> b.get("narrator_id").getAsString().equals(r.s("narrator_id")), null));
        s.on("GET", "v2/search/{page}", USER, r -> {
            r.params.put("page", r.var(0));
            String q = String.valueOf(r.s("query")).trim().toLowerCase();
            Predicate<JsonObject> match = b -> b.get("name").getAsString().toLowerCase().contains(q)
                    || name("authors", b.get("author_id")).toLowerCase().contains(q)
                    || name("narrators", b.get("narrator_id")).toLowerCase().contains(q);
            if (q.isEmpty() || st.books.values().stream().noneMatch(match)) return obj("code", 1, "message", "No results", "data", null);
            return bookPage(r, match, null);
        });
        s.on("GET", "collection-shows", USER, r -> {
            List<JsonObject> shows;
            String title;
            if (r.i("mylistens", 0) == 1) {
                shows = history(r.user);
                title = "Continue listening";
            } else {
                JsonObject c = collection(r.s("collection_id"));
                if (c == null) return obj("code", 1, "message", "No such collection", "data", null);
                shows = collectionBooks(c, r.user);
                title = c.get("title").getAsString();
            }
            int page = r.i("page", 1);
            return ok("data", obj("id", r.params.getOrDefault("collection_id", ""), "title", title,
                    "Shows", slice(shows, page, PAGE), "next", hasNext(shows, page, PAGE) ? 1 : 0));
        });
        s.on("GET", "v2.2/home", USER, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : st.catalogue.getAsJsonArray("collections")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                List<JsonObject> shows = collectionBooks(c, r.user);
                if (shows.isEmpty()) continue;
                c.remove("book_ids");
                c.add("shows", GSON.toJsonTree(slice(shows, 1, PAGE)));
                rows.add(c);
            }
            int page = r.i("page", 1);
            return ok("next", hasNext(rows, page, HOME_PAGE) ? "1" : "0", "data", slice(rows, page, HOME_PAGE));
        });
        s.on("GET", "v1/home-data", USER, r -> ok("header_message", bySegment("header_messages", r.user), "slider", st.catalogue.get("slider")));
        s.on("GET", "segmentation-popup", USER, r -> {
            JsonElement popup = bySegment("popups", r.user);
            return popup.isJsonNull() ? obj("code", 1, "message", "No popup", "data", null) : ok("data", popup);
        });
        s.on("GET", "v2/init", OPEN, r -> {
            boolean paid = r.user != null && r.user.isPaid();
            return ok("admob_ra", obj("spots", paid ? new JsonArray() : st.catalogue.get("spots")),
                    "display_rating", r.user != null && listenedSeconds(r.user) >= 30 * 60,
                    "analytics_user_properties", List.of(obj("name", "user_type", "value", segment(r.user))));
        });
        s.on("GET", "messages", USER, r -> {
            List<JsonElement> all = new ArrayList<>();
            st.catalogue.getAsJsonArray("messages").forEach(all::add);
            int page = r.i("page", 1);
            return ok("data", obj("messages", slice(all, page, PAGE), "next", hasNext(all, page, PAGE)));
        });
        s.on("GET", "programs", USER, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : st.catalogue.getAsJsonArray("programs")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("file", st.baseUrl.get() + "media/programs/" + p.get("id").getAsString());
                all.add(p);
            }
            int page = r.i("page", 1);
            return ok("data", obj("next", hasNext(all, page, PAGE) ? 1 : 0, "result", slice(all, page, PAGE)));
        });
        s.on("GET", "packages", USER, r -> ok("data", st.catalogue.get("packages")));
        s.on("GET", "v2/help", USER, r -> ok("data", st.catalogue.get("problems")));
        s.on("GET", "help-center/faqs", USER, r -> ok("data", st.catalogue.get("faq")));
        s.on("GET", "book-reminder/configuration", USER, r -> ok("data", st.catalogue.get("book_reminder")));

        // ---- per-user lists and reports
        s.on("POST", "favourites", USER, r -> {
            if (!st.books.containsKey(r.s("show_id"))) return result(1, "No such book");
            r.user.favourites.add(r.s("show_id"));
            return ok();
        });
        s.on("DELETE", "favourites/{id}", USER, r -> r.user.favourites.remove(r.var(0)) ? ok() : result(1, "Not a favourite"));
        s.on("GET", "v2/favourites", USER, r -> {
            List<JsonObject> all = new ArrayList<>();
            for (String id : r.user.favourites) all.add(0, book(st.books.get(id), r.user));
            int page = r.i("page", 1);
            return ok("data", slice(all, page, PAGE), "next", hasNext(all, page, PAGE) ? "1" : "0");
        });
        s.on("POST", "bookmarks", USER, r -> {
            if (!st.chapters.containsKey(r.s("episode_id"))) return result(1, "No such episode");
            r.user.bookmarks.add(obj("id", st.nextId(), "episode_id", Integer.parseInt(r.s("episode_id")), "notes", r.params.getOrDefault("notes", ""),
                    "mark", r.s("mark"), "created_at", BackendState.now(), "updated_at", BackendState.now()));
            return ok();
        });
        s.on("DELETE", "bookmarks/{id}", USER, r ->
                r.user.bookmarks.removeIf(b -> b.get("id").getAsString().equals(r.var(0))) ? ok() : result(1, "No such bookmark"));
        s.on("GET", "bookmarks/episode/{id}", USER, r -> ok("data", r.user.bookmarks.stream().filter(b -> b.get("episode_id").getAsString().equals(r.var(0))).toList()));
        s.on("GET", "v2/bookmarks", USER, r -> {
            List<JsonObject> all = bookmarkedChapters(r.user);
            int page = r.i("page", 1);
            return ok("data", slice(all, page, PAGE), "next", hasNext(all, page, PAGE) ? "1" : "0");
        });
        s.on("GET", "v2/my-library", USER, r -> {
            List<JsonObject> favourites = new ArrayList<>(), lists = new ArrayList<>();
            for (String id : r.user.favourites) {
                JsonObject b = st.books.get(id);
                favourites.add(0, obj("id", id, "title", b.get("name").getAsString(), "image", b.get("cover").getAsString(),
                        "book_id", id, "book_name", b.get("name").getAsString(), "is_paid", b.get("is_paid").getAsString()));
            }
            for (CustomList l : r.user.lists.values()) lists.add(obj("id", String.valueOf(l.id), "list_name", l.name, "list_covers", covers(l)));
            List<JsonObject> rows = new ArrayList<>();
            rows.add(obj("title", "Favourites", "type", "favourites", "books", slice(favourites, 1, 5)));
            rows.add(obj("title", "My lists", "type", "custom_lists", "books", slice(lists, 1, 5)));
            rows.add(obj("title", "Bookmarks", "type", "bookmarks", "books", slice(bookmarkedChapters(r.user), 1, 5)));
            return ok("data", rows);
        });
        s.on("POST", "custom-lists", USER, r -> {
            if (blank(r.s("name"))) return result(1, "A list needs a name");
            CustomList l = new CustomList(st.nextId(), r.s("name").trim());
            r.user.lists.put(l.id, l);
            if (st.books.containsKey(r.s("show_id"))) l.books.add(r.s("show_id"));
            return ok();
        });
        s.on("GET", "custom-lists", USER, r -> ok("data", lists(r.user)));
        s.on("DELETE", "custom-lists/books", USER, r -> list(r).books.remove(r.s("show_id")) ? ok() : result(1, "Not in the list"));
        s.on("DELETE", "custom-lists/{id}", USER, r -> {
            CustomList removed = r.user.lists.remove(Integer.parseInt(r.var(0)));
            return obj("code", removed == null ? 1 : 0, "message", removed == null ? "No such list" : "success", "data", lists(r.user));
        });
        s.on("PUT", "custom-lists", USER, r -> {
            CustomList l = list(r);
            if (blank(r.s("name"))) return result(1, "A list needs a name");
            l.name = r.s("name").trim();
            l.updatedAt = BackendState.now();
            return ok();
        });
        s.on("GET", "custom-lists/books/{id}", USER, r -> {
            r.params.put("list_id", r.var(0));
            return ok("data", list(r).books.stream().map(id -> book(st.books.get(id), r.user)).toList());
        });
        s.on("POST", "custom-lists/books", USER, r -> {
            CustomList l = list(r);
            if (!st.books.containsKey(r.s("show_id"))) return result(1, "No such book");
            if (!l.books.add(r.s("show_id"))) return result(2, "Already in the list");
            l.updatedAt = BackendState.now();
            return ok();
        });
        s.on("POST", "books/review/create", USER, r -> {
            int book = r.i("rating[1]", 0), narrator = r.i("rating[2]", 0);
            if (!st.books.containsKey(r.s("show_id")) || book < 1 || book > 5 || narrator < 1 || narrator > 5) return result(1, "Invalid rating");
            st.records.getOrDefault("rating", new ArrayList<>())
                    .removeIf(x -> x.get("user_id").equals(String.valueOf(r.user.id)) && x.get("show_id").equals(r.s("show_id")));
            st.record("rating", r.user, r.params);
            return ok();
        });
        s.on("POST", "reports/listening-session", USER, r -> {
            if (!st.chapters.containsKey(r.s("episode_id")) || r.i("duration", -1) < 0) return obj("code", 1, "message", "Invalid session", "data", null);
            st.record("listening", r.user, r.params);
            return ok("data", null);
        });
        s.on("GET", "user/listened-minutes", USER, r -> ok("data", obj("user_minutes", listenedSeconds(r.user) / 60)));
        s.on("POST", "android/fcmtoken/register", USER, r -> {
            if (blank(r.s("token"))) return result(1, "No token");
            if (st.records("fcm_token", r.user).stream().noneMatch(x -> x.get("token").equals(r.s("token")))) st.record("fcm_token", r.user, r.params);
            return ok();
        });
        s.on("POST", "v2/log/event", OPEN, r -> recordOk("event", r));
        s.on("POST", "log", OPEN, r -> recordOk("log", r));
        s.on("POST", "referrer", OPEN, r -> recordOk("referrer", r));
        s.on("POST", "book/download_episode_finished", USER, r -> st.chapters.containsKey(r.s("episode_id")) ? recordOk("download", r) : result(1, "No such episode"));
        s.on("POST", "v2/customer_request", USER, r -> {
            if (!idsIn(st.catalogue.getAsJsonArray("problems"), null).contains(r.s("problem_id"))) return obj("code", 1, "message", "Invalid request", "data", List.of());
            st.record("customer_request", r.user, r.params);
            return ok("data", List.of());
        });
        s.on("POST", "help-center/feedback", USER, r -> {
            if (!idsIn(st.catalogue.getAsJsonArray("faq"), "questions").contains(r.s("question_id"))) throw new Status(422, "No such question");
            return recordOk("faq_feedback", r);
        });
        s.on("POST", "campaigns/subscribe", USER, r -> {
            if (r.user.anonymous) return result(3, "Sign up first");
            boolean open = false;
            for (JsonElement c : st.catalogue.getAsJsonArray("campaigns")) {
                JsonObject campaign = c.getAsJsonObject();
                open |= campaign.get("id").getAsString().equals(r.s("campaign_id"))
                        && campaign.get("ends_at").getAsString().compareTo(BackendState.now()) > 0;
            }
            return open ? recordOk("campaign", r) : result(1, "Campaign expired");
        });

        // ---- payments: recorded, never paid
        s.on("GET", "user/subscriptions", USER, r -> ok("data", r.user.purchases.stream().map(p -> obj(
                "currency", p.currency, "description", p.description, "expiry_time", BackendState.date(p.expiryTime),
                "is_expired", p.expiryTime > System.currentTimeMillis() ? "0" : "1", "payment_method", p.paymentMethod,
                "price", p.price, "product_id", p.productId, "purchase_time", BackendState.date(p.purchaseTime))).toList()));
        s.on("POST", "activate/promocode", USER, r -> {
            st.record("promocode", r.user, r.params);
            return result(1, "Invalid code");
        });
        s.on("POST", "activate/fawry-order-code", USER, r -> {
            st.record("fawry_order_code", r.user, r.params);
            return result(1, "Invalid order code");
        });
        s.on("POST", "google/verify-subscription", USER, r -> {
            st.record("google_receipt", r.user, r.params);
            return obj("code", 1, "message", "Purchase could not be verified", "data", null);
        });
        s.on("POST", "google/restore-subscription", USER, r -> obj("code", 1, "message", "No purchase to restore", "data", null));
        s.on("POST", "v2/fawry/orders", USER, r -> {
            if (!planPaymentMethodIds().contains(r.s("product_id"))) return obj("code", 1, "message", "No such plan", "data", null);
            Map<String, String> order = new LinkedHashMap<>(r.params);
            order.put("reference_number", String.valueOf(100_000_000 + st.nextId()));
            order.put("reference_number_expiry_time", BackendState.date(System.currentTimeMillis() + 48 * 3600_000L));
            st.record("fawry", r.user, order);
            return ok("data", obj("reference_number", order.get("reference_number"), "reference_number_expiry_time", order.get("reference_number_expiry_time")));
        });
        s.on("GET", "last-order-info", USER, r -> {
            List<Map<String, String>> orders = st.records("fawry", r.user);
            if (orders.isEmpty()) return obj("code", 1, "message", "No order", "data", null);
            Map<String, String> last = orders.get(orders.size() - 1);
            return ok("data", obj("customer_mobile", last.get("mobile"), "email", last.get("email")));
        });
        s.on("POST", "v2/tpay/create", USER, r -> {
            if (blank(r.s("mobile_number")) || plan(r.s("plan_id")) == null) return obj("code", 1, "message", "Invalid subscription", "data", null);
            Map<String, String> contract = new LinkedHashMap<>(r.params);
            contract.put("contract_id", String.valueOf(st.nextId()));
            contract.put("status", "pending");
            st.record("tpay", r.user, contract);
            st.outbox.add("sms to " + r.s("mobile_number") + ": PIN " + st.randomText(4));
            return ok("data", List.of(contract.get("contract_id")));
        });
        s.on("POST", "v2/tpay/verify", USER, r -> pendingContract(r.user) == null ? result(51, "No pending subscription, start again")
                : result(1, "PIN verification failed"));
        s.on("GET", "v2/tpay/pincode/resend", USER, r -> {
            Map<String, String> contract = pendingContract(r.user);
            if (contract == null) return result(51, "No pending subscription, start again");
            st.outbox.add("sms to " + contract.get("mobile_number") + ": PIN " + st.randomText(4));
            return result(0, "PIN sent again");
        });
        s.on("GET", "v2/tpay/cancel", USER, r -> {
            Map<String, String> contract = pendingContract(r.user);
            if (contract == null) return result(1, "No subscription to cancel");
            contract.put("status", "cancelled");
            return ok();
        });
        s.on("GET", "paymob/saved-cards", USER, r -> ok("data", List.of()));
        s.on("GET", "paymob/saved-mobile-wallets", USER, r -> ok("data", st.records("paymob", r.user).stream()
                .filter(p -> "1".equals(p.get("save")) && !blank(p.get("phone")))
                .map(p -> obj("created_at", p.get("created_at"), "id", Integer.parseInt(p.get("payment_key").replaceAll("\\D", "")),
                        "updated_at", p.get("created_at"), "user_id", r.user.id, "wallet_number", p.get("phone"))).toList()));
        s.on("POST", "paymob/pay", USER, r -> {
            if (!planPaymentMethodIds().contains(r.s("plan_payment_method_id"))) return obj("code", 1, "message", "No such plan", "data", null);
            Map<String, String> payment = new LinkedHashMap<>(r.params);
            payment.put("payment_key", "pk" + st.nextId());
            st.record("paymob", r.user, payment);
            return ok("data", obj("payment_link", st.baseUrl.get() + "paymob/checkout/" + payment.get("payment_key"), "payment_key", payment.get("payment_key")));
        });
        s.on("GET", "paymob/checkout/{key}", OPEN, r -> new Bytes("text/html; charset=utf-8",
                "<html><body><p>Payment page of the backend stand-in: no payment can be made here.</p><a href=\"?success=false\">Pay</a></body></html>".getBytes(StandardCharsets.UTF_8)));

        // ---- Branch links (the link SDK's API, called over HTTPS): a session, then short links recorded with their data
        s.on("POST", "v1/install", OPEN, r -> branchSession(r, true));
        s.on("POST", "v1/open", OPEN, r -> branchSession(r, false));
        s.on("POST", "v1/url", OPEN, r -> {
            Map<String, String> link = new LinkedHashMap<>();
            if (!blank(r.s("data"))) JsonParser.parseString(r.s("data")).getAsJsonObject().entrySet()
                    .forEach(e -> link.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            link.put("url", st.baseUrl.get() + "l/" + (st.records.getOrDefault("link", List.of()).size() + 1));
            st.record("link", null, link);
            return obj("url", link.get("url"));
        });

        // ---- media
        s.on("GET", "media-server/credentials", USER, r -> ok("data", obj("agent", "Dalvik", "username", st.mediaUser, "password", st.mediaPassword)));
        s.on("GET", "v2/books/{id}/download", USER, r -> {
            List<JsonObject> urls = new ArrayList<>();
            for (JsonElement e : bookOr404(r.var(0)).getAsJsonArray("chapters")) {
                String id = e.getAsJsonObject().get("id").getAsString();
                if (mayDownload(r.user, id)) urls.add(obj("id", id, "url", st.baseUrl.get() + "media/downloads/" + id,
                        "title", e.getAsJsonObject().get("title").getAsString(), "encryption_key", st.token(id)));
            }
            return ok("data", urls);
        });
        s.on("GET", "book/download_episode", USER, r -> {
            String id = String.valueOf(r.s("episode_id"));
            if (!st.chapters.containsKey(id)) return obj("code", 1, "message", "No such episode", "data", null);
            if (!mayDownload(r.user, id)) return obj("code", 2, "message", "Subscribe to download this episode", "data", null);
            return ok("data", obj("url", st.baseUrl.get() + "media/downloads/" + id, "token", st.token(id)));
        });
        s.on("GET", "media/chapters/{id}", MEDIA, r -> new Bytes("audio/wav", BackendState.wav(duration(chapterOr404(r.var(0))), r.var(0))));
        // Downloads need no basic auth: they are encrypted, and the app checks their URL without credentials.
        s.on("GET", "media/downloads/{id}", OPEN, r -> new Bytes("application/octet-stream",
                st.encrypted(r.var(0), BackendState.wav(duration(chapterOr404(r.var(0))), r.var(0)))));
        s.on("GET", "media/programs/{id}", MEDIA, r -> {
            if (!idsIn(st.catalogue.getAsJsonArray("programs"), null).contains(r.var(0))) throw new Status(404, "No such program");
            return new Bytes("audio/wav", BackendState.wav(5, r.var(0)));
        });
        s.on("GET", "media/covers/{name}", OPEN, r -> new Bytes("image/png", BackendState.cover(r.var(0))));
        s.on("GET", "media/pictures/{id}", OPEN, r -> {
            byte[] picture = st.pictures.get(r.var(0));
            if (picture == null) throw new Status(404, "No such picture");
            return new Bytes("image/jpeg", picture);
        });
    }

    // ---- users

    private Object social(Req r, String type, String token) {
        if (blank(type) || blank(token)) return obj("code", 1, "message", "Sign-in failed", "data", null);
        String key = type + ":" + token;
        User u = st.users.values().stream().filter(x -> key.equals(x.socialKey)).findFirst().orElse(null);
        if (u == null) {
            u = st.newUser();
            u.socialKey = key;
            u.name = String.valueOf(r.s("name"));
            if (st.userByEmail(r.s("email")) == null && !blank(r.s("email"))) u.email = r.s("email").trim();
            u.verified = true;
        }
        if (u.token == null) u.token = st.randomText(40);
        return ok("data", user(u));
    }

    private JsonObject user(User u) {
        return obj("id", String.valueOf(u.id), "email", u.email, "username", u.name, "token", u.token, "mobile", u.mobile,
                "gender", u.gender, "birth_date", u.birthDate, "image", u.picture, "is_anonymous", u.anonymous ? 1 : 0, "is_verified", u.verified);
    }

    private static String segment(User u) {
        return u == null || u.anonymous ? "anonymous" : u.isPaid() ? "subscriber" : "registered";
    }

    private JsonElement bySegment(String key, User u) {
        JsonElement e = st.catalogue.getAsJsonObject(key).get(segment(u));
        return e == null ? com.google.gson.JsonNull.INSTANCE : e;
    }

    // ---- books

    private JsonObject bookOr404(String id) {
        JsonObject b = st.books.get(id);
        if (b == null) throw new Status(404, "No such book");
        return b;
    }

    private JsonObject chapterOr404(String id) {
        JsonObject c = st.chapters.get(id);
        if (c == null) throw new Status(404, "No such episode");
        return c;
    }

    private String name(String kind, JsonElement id) {
        for (JsonElement e : st.catalogue.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id.getAsString())) return e.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    private static int duration(JsonObject chapter) {
        return chapter.get("duration").getAsInt();
    }

    /** A book as the app reads it: names, rating, sizes and durations computed, chapters with their media URLs. */
    private JsonObject book(JsonObject src, User u) {
        JsonObject b = src.deepCopy();
        String id = src.get("id").getAsString();
        b.remove("category_ids");
        b.addProperty("author", name("authors", src.get("author_id")));
        b.addProperty("narrator_name", name("narrators", src.get("narrator_id")));
        b.addProperty("publisher_name", name("publishers", src.get("publisher_id")));
        JsonArray chapters = new JsonArray();
        long size = 0, seconds = 0;
        for (JsonElement c : src.getAsJsonArray("chapters")) {
            String chapterId = c.getAsJsonObject().get("id").getAsString();
            chapters.add(chapter(chapterId, u));
            size += BackendState.wavSize(duration(c.getAsJsonObject()));
            seconds += duration(c.getAsJsonObject());
        }
        withChapters(b, chapters);
        b.addProperty("size_in_bytes", size);
        b.addProperty("book_duration", seconds);
        List<Map<String, String>> ratings = st.records.getOrDefault("rating", List.of()).stream().filter(x -> x.get("show_id").equals(id)).toList();
        int count = src.get("rate_count").getAsInt() + ratings.size();
        double sum = src.get("rate").getAsDouble() * src.get("rate_count").getAsInt()
                + ratings.stream().mapToInt(x -> Integer.parseInt(x.get("rating[1]"))).sum();
        b.addProperty("rate", count == 0 ? 0 : Math.round(sum / count * 10) / 10.0);
        b.addProperty("rate_count", count);
        b.addProperty("is_favoured", u != null && u.favourites.contains(id) ? "1" : "0");
        b.add("progress_bar", progress(src, u));
        return b;
    }

    private JsonObject withChapters(JsonObject book, JsonArray chapters) {
        book.add("chapters", chapters);
        return book;
    }

    private JsonObject chapter(String id, User u) {
        JsonObject c = st.chapters.get(id).deepCopy();
        JsonObject book = st.books.get(st.bookOfChapter.get(id));
        c.addProperty("file", st.baseUrl.get() + "media/chapters/" + id);
        c.addProperty("size_in_bytes", BackendState.wavSize(duration(c)));
        c.addProperty("book_id", book.get("id").getAsString());
        c.addProperty("book_name", book.get("name").getAsString());
        c.addProperty("image", book.get("cover").getAsString());
        return c;
    }

    private JsonObject progress(JsonObject book, User u) {
        int total = book.getAsJsonArray("chapters").size();
        long played = u == null ? 0 : st.records("listening", u).stream().map(x -> x.get("episode_id"))
                .filter(id -> book.get("id").getAsString().equals(st.bookOfChapter.get(id))).distinct().count();
        return obj("played_episodes", played, "total_episodes", total, "percentage", total == 0 ? 0.0 : Math.round(played * 1000.0 / total) / 10.0);
    }

    private Object bookApiData(Req r) {
        JsonObject src = bookOr404(r.var(0));
        List<JsonObject> related = new ArrayList<>(), byAuthor = new ArrayList<>();
        for (JsonObject b : st.books.values()) {
            if (b == src) continue;
            if (b.get("author_id").getAsString().equals(src.get("author_id").getAsString())) byAuthor.add(book(b, r.user));
            else if (!java.util.Collections.disjoint(ids(b.getAsJsonArray("category_ids")), ids(src.getAsJsonArray("category_ids"))))
                related.add(book(b, r.user));
        }
        List<JsonObject> lists = new ArrayList<>();
        if (!byAuthor.isEmpty()) lists.add(obj("title", "More by the author", "books", byAuthor));
        if (!related.isEmpty()) lists.add(obj("title", "Similar books", "books", related));
        return obj("book", book(src, r.user), "lists", lists);
    }

    private static List<String> ids(JsonArray a) {
        List<String> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    /** The ids of a catalogue array's items, or of the items of the arrays nested in them under `nested`. */
    private static List<String> idsIn(JsonArray items, String nested) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : items) {
            if (nested == null) out.add(e.getAsJsonObject().get("id").getAsString());
            else out.addAll(idsIn(e.getAsJsonObject().getAsJsonArray(nested), null));
        }
        return out;
    }

    /** One page of the catalogue's books that pass the filter, as the old list endpoints answer. */
    private Object bookPage(Req r, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> all = new ArrayList<>(st.books.values().stream().filter(filter).toList());
        if (order != null) all.sort(order);
        int page = r.i("page", 1);
        return ok("data", obj("books", slice(all, page, PAGE).stream().map(b -> book(b, r.user)).toList(), "next", hasNext(all, page, PAGE) ? 1 : 0));
    }

    private JsonObject collection(String id) {
        for (JsonElement e : st.catalogue.getAsJsonArray("collections")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A collection's books; type 2 is the user's listening history. */
    private List<JsonObject> collectionBooks(JsonObject c, User u) {
        if (c.get("type").getAsInt() == 2) return history(u);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : c.getAsJsonArray("book_ids")) out.add(book(st.books.get(id.getAsString()), u));
        return out;
    }

    /** Books the user listened to, most recent first. */
    private List<JsonObject> history(User u) {
        List<String> bookIds = new ArrayList<>();
        for (Map<String, String> session : st.records("listening", u)) {
            String bookId = st.bookOfChapter.get(session.get("episode_id"));
            bookIds.remove(bookId);
            bookIds.add(0, bookId);
        }
        return bookIds.stream().map(id -> book(st.books.get(id), u)).toList();
    }

    private long listenedSeconds(User u) {
        return st.records("listening", u).stream().mapToLong(x -> Long.parseLong(x.get("duration"))).sum();
    }

    private List<JsonObject> bookmarkedChapters(User u) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = u.bookmarks.size() - 1; i >= 0; i--) counts.merge(u.bookmarks.get(i).get("episode_id").getAsString(), 1, Integer::sum);
        List<JsonObject> out = new ArrayList<>();
        counts.forEach((id, n) -> {
            JsonObject c = chapter(id, u);
            c.addProperty("bookmarks_count", n);
            c.add("progress_bar", progress(st.books.get(st.bookOfChapter.get(id)), u));
            out.add(c);
        });
        return out;
    }

    private boolean mayDownload(User u, String chapterId) {
        return u.isPaid() || "0".equals(st.chapters.get(chapterId).get("is_paid").getAsString());
    }

    // ---- custom lists

    private CustomList list(Req r) {
        CustomList l = r.user.lists.get(r.i("list_id", -1));
        if (l == null) throw new Status(404, "No such list");
        return l;
    }

    private List<String> covers(CustomList l) {
        return l.books.stream().limit(4).map(id -> st.books.get(id).get("cover").getAsString()).toList();
    }

    private List<JsonObject> lists(User u) {
        return u.lists.values().stream().map(l -> obj("created_at", l.createdAt, "id", l.id, "name", l.name, "updated_at", l.updatedAt,
                "user_id", u.id, "cover", covers(l), "number_of_books", l.books.size(),
                "extra", l.books.stream().map(id -> obj("cover", st.books.get(id).get("cover").getAsString(),
                        "rate", book(st.books.get(id), u).get("rate").getAsDouble(), "progress_bar", progress(st.books.get(id), u))).toList())).toList();
    }

    // ---- payments

    private JsonObject plan(String id) {
        for (JsonElement e : st.catalogue.getAsJsonObject("packages").getAsJsonArray("plans")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The ids of every plan's payment methods: what Paymob payments and Fawry orders (its product_id) name. */
    private List<String> planPaymentMethodIds() {
        return idsIn(st.catalogue.getAsJsonObject("packages").getAsJsonArray("plans"), "plan_payment_method");
    }

    private Map<String, String> pendingContract(User u) {
        return st.records("tpay", u).stream().filter(c -> c.get("status").equals("pending")).reduce((a, b) -> b).orElse(null);
    }

    /** A new session; the app's tokens are kept, or made on its first start. */
    private JsonObject branchSession(Req r, boolean install) {
        String bundle = r.params.getOrDefault("randomized_bundle_token", st.randomText(20));
        // Branch's own service reports +clicked_branch_link as true, with the link's data, when a
        // session opens from a link; here it is always false, so no session carries link data.
        return obj("session_id", String.valueOf(st.nextId()), "randomized_bundle_token", bundle,
                "randomized_device_token", r.params.getOrDefault("randomized_device_token", st.randomText(20)),
                "link", st.baseUrl.get() + "l?id=" + bundle, "data", GSON.toJson(obj("+clicked_branch_link", false, "+is_first_session", install)));
    }

    private Object recordOk(String kind, Req r) {
        st.record(kind, r.user, r.params);
        return ok("data", null);
    }

    // ---- paging (pages count from 1)

    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    static boolean hasNext(List<?> all, int page, int size) {
        return page * size < all.size();
    }
}
