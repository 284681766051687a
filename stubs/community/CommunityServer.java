/*
 * Stand-in for the game's community server: a small HTTP server, in memory, seeded from seed.txt
 * beside this file. Start it with `java stubs/community/CommunityServer.java 8090`.
 *
 * A request is GET /{operation}?{k=v&...}&sign={hex SHA-1 of the query before "&sign="}. The
 * answer is UTF-8 text: the code ("0" is success), the message, for a paged list
 * "pageCount currentPage", then one record a line, fields split by tabs.
 * Each operation is one method of this class, found by its name: `String name(Map<String, String>)`.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityServer {
   /** Records by kind (the first field of a seed line): user, friend, feed, achievement, ... */
   static final Map<String, List<String[]>> tables = new HashMap<>();

   public static void main(String[] args) throws Exception {
      int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
      Path seed = Path.of(System.getProperty("seed", "stubs/community/seed.txt"));
      for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
         if (!line.isEmpty() && !line.startsWith("#")) {
            String[] f = line.split("\t", -1);
            table(f[0]).add(f);
            if (f[0].equals("message") || f[0].equals("comment")) {
               lastIds.merge(f[0], Integer.parseInt(f[1]), Math::max);
            }
         }
      }
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      server.createContext("/", CommunityServer::handle);
      server.start();
      System.out.println("community stand-in on port " + port);
   }

   static List<String[]> table(String kind) {
      return tables.computeIfAbsent(kind, k -> new ArrayList<>());
   }

   static synchronized void handle(HttpExchange ex) {
      String answer;
      try {
         String op = ex.getRequestURI().getPath().substring(1);
         String query = ex.getRequestURI().getRawQuery();
         int at = query == null ? -1 : query.lastIndexOf("&sign=");
         if (at < 0 || !sha1(query.substring(0, at)).equals(query.substring(at + 6))) {
            answer = fail("2", "签名错误");
         } else {
            Map<String, String> p = new HashMap<>();
            for (String kv : query.substring(0, at).split("&")) {
               int eq = kv.indexOf('=');
               p.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
            Method m = CommunityServer.class.getDeclaredMethod(op, Map.class);
            answer = (String) m.invoke(null, p);
         }
      } catch (NoSuchMethodException e) {
         answer = fail("4", "未知操作");
      } catch (Exception e) {
         e.printStackTrace();
         answer = fail("5", "服务器错误");
      }
      try {
         byte[] body = answer.getBytes(StandardCharsets.UTF_8);
         ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
         ex.sendResponseHeaders(200, body.length);
         ex.getResponseBody().write(body);
      } catch (Exception e) {
         e.printStackTrace();
      }
      ex.close();
   }

   static String sha1(String s) throws Exception {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
         hex.append(String.format("%02x", b));
      }
      return hex.toString();
   }

   static String ok(List<String> records) {
      return "0\nOK\n" + String.join("\n", records);
   }

   static String fail(String code, String message) {
      return code + "\n" + message + "\n";
   }

   /** One page of the records: "pageCount currentPage", then that page's records. */
   static String page(List<String> records, Map<String, String> p) {
      int size = Math.max(1, Integer.parseInt(p.getOrDefault("size", "10")));
      int count = Math.max(1, (records.size() + size - 1) / size);
      int page = Math.min(count, Math.max(1, Integer.parseInt(p.getOrDefault("page", "1"))));
      List<String> lines = new ArrayList<>();
      lines.add(count + " " + page);
      lines.addAll(records.subList((page - 1) * size, Math.min(records.size(), page * size)));
      return ok(lines);
   }

   /** The user record with that value in that field (1 userId, 2 account), or null. */
   static String[] user(int field, String value) {
      for (String[] u : table("user")) {
         if (u[field].equals(value)) {
            return u;
         }
      }
      return null;
   }

   static boolean friends(String a, String b) {
      for (String[] f : table("friend")) {
         if (f[1].equals(a) && f[2].equals(b) || f[1].equals(b) && f[2].equals(a)) {
            return true;
         }
      }
      return false;
   }

   // ---- login, main page, nickname

   /** account, password (hex SHA-1) -> userId, account, name, head, province, city, mood. */
   static String login(Map<String, String> p) throws Exception {
      String[] u = user(2, p.get("account"));
      if (u == null) {
         return fail("1", "账号不存在");
      }
      if (!sha1(u[3]).equals(p.get("password"))) {
         return fail("1", "密码错误");
      }
      return ok(List.of(String.join("\t", u[1], u[2], u[4], u[5], u[6], u[7], u[8])));
   }

   /** uid, page, size -> the 玩家动态 of the player and friends, newest first. */
   static String feed(Map<String, String> p) {
      String uid = p.get("uid");
      List<String> lines = new ArrayList<>();
      List<String[]> feed = table("feed");
      for (int i = feed.size() - 1; i >= 0; i--) {
         String[] f = feed.get(i);
         if (f[1].equals(uid) || friends(uid, f[1])) {
            lines.add(user(1, f[1])[4] + " " + f[2]);
         }
      }
      return page(lines, p);
   }

   /** uid, name -> the player's new nickname (1 to 16 characters). */
   static String nickname(Map<String, String> p) {
      String name = p.getOrDefault("name", "").trim();
      String[] u = user(1, p.get("uid"));
      if (u == null) {
         return fail("1", "请先登录");
      }
      if (name.isEmpty() || name.length() > 16) {
         return fail("1", "昵称长度应为1-16个字");
      }
      u[4] = name;
      return ok(List.of(name));
   }

   // ---- rank, challenges, achievements

   static final java.time.format.DateTimeFormatter TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");


   /** The users by score, best first. */
   static List<String[]> byScore() {
      List<String[]> users = new ArrayList<>(table("user"));
      users.sort((a, b) -> Integer.parseInt(b[9]) - Integer.parseInt(a[9]));
      return users;
   }

   /**
    * uid, page, size -> the player's own row, then one page of the others by score (all the users,
    * or the player's friends): userId, name, rank, score.
    */
   static String ranks(Map<String, String> p, boolean friendsOnly) {
      String uid = p.get("uid");
      List<String[]> ranked = byScore();
      ranked.removeIf(u -> friendsOnly && !u[1].equals(uid) && !friends(uid, u[1]));
      List<String> rows = new ArrayList<>();
      String me = null;
      for (String[] u : ranked) {
         String row = String.join("\t", u[1], u[4], String.valueOf(ranked.indexOf(u) + 1), u[9]);
         if (u[1].equals(uid)) {
            me = row;
         } else {
            rows.add(row);
         }
      }
      List<String> lines = new ArrayList<>(List.of(page(rows, p).split("\n", -1)));
      if (me != null) {
         lines.add(3, me);
      }
      return String.join("\n", lines);
   }

   static String topRanks(Map<String, String> p) {
      return ranks(p, false);
   }

   static String friendRanks(Map<String, String> p) {
      return ranks(p, true);
   }

   /** uid -> the player and friends, most points first: userId, name, achievement points, account. */
   static String friendPoints(Map<String, String> p) {
      String uid = p.get("uid");
      List<String[]> rows = new ArrayList<>();
      for (String[] u : table("user")) {
         if (u[1].equals(uid) || friends(uid, u[1])) {
            int points = 0;
            for (String[] a : table("achievement")) {
               if (a[1].equals(u[1]) && !a[5].isEmpty()) {
                  points += Integer.parseInt(a[4]);
               }
            }
            rows.add(new String[]{u[1], u[4], String.valueOf(points), u[2]});
         }
      }
      rows.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
      List<String> lines = new ArrayList<>();
      rows.forEach(r -> lines.add(String.join("\t", r)));
      return ok(lines);
   }

   /**
    * uid, account (else the player's) -> every achievement of the game for that user: name,
    * description, points, unlock time ("" while locked).
    */
   static String achievements(Map<String, String> p) {
      String account = p.getOrDefault("account", "");
      String[] u = account.isEmpty() ? user(1, p.get("uid")) : user(2, account);
      if (u == null) {
         return fail("1", "用户不存在");
      }
      Map<String, String[]> all = new java.util.LinkedHashMap<>();
      for (String[] a : table("achievement")) {
         String[] row = all.computeIfAbsent(a[2], k -> new String[]{a[2], a[3], "0", ""});
         if (!a[4].isEmpty()) {
            row[2] = a[4];
         }
         if (a[1].equals(u[1])) {
            row[3] = a[5];
         }
      }
      List<String> lines = new ArrayList<>();
      all.values().forEach(r -> lines.add(String.join("\t", r)));
      return ok(lines);
   }

   /**
    * uid, to, hours (6, 12, 24 or 48) -> a new challenge; 3001 while one between the two players
    * is still running.
    */
   static String challenge(Map<String, String> p) {
      String uid = p.get("uid");
      String to = p.getOrDefault("to", "");
      String hours = p.getOrDefault("hours", "");
      if (user(1, uid) == null || user(1, to) == null) {
         return fail("1", "玩家不存在");
      }
      if (to.equals(uid)) {
         return fail("3002", "不能向自己发起挑战");
      }
      if (!List.of("6", "12", "24", "48").contains(hours)) {
         return fail("1", "持续时间只能是6、12、24或48小时");
      }
      java.time.LocalDateTime now = java.time.LocalDateTime.now();
      for (String[] c : table("challenge")) {
         boolean between = c[1].equals(uid) && c[2].equals(to) || c[1].equals(to) && c[2].equals(uid);
         if (between && java.time.LocalDateTime.parse(c[4], TIME).plusHours(Integer.parseInt(c[3])).isAfter(now)) {
            return fail("3001", "你和" + user(1, to)[4] + "之间的挑战还没有结束");
         }
      }
      table("challenge").add(new String[]{"challenge", uid, to, hours, now.format(TIME)});
      return ok(List.of());
   }

   /** uid -> the challenges the player sent (0), then those received (1): direction, the other player's name, hours, time. */
   static String challenges(Map<String, String> p) {
      String uid = p.get("uid");
      List<String> lines = new ArrayList<>();
      for (int way = 0; way < 2; way++) {
         for (String[] c : table("challenge")) {
            if (c[1 + way].equals(uid)) {
               lines.add(String.join("\t", String.valueOf(way), user(1, c[2 - way])[4], c[3], c[4]));
            }
         }
      }
      return ok(lines);
   }

   // ---- friends, messages, comments

   /** The (userId, account, name) lines of these users. */
   static List<String> users(List<String[]> users) {
      List<String> lines = new ArrayList<>();
      for (String[] u : users) {
         lines.add(String.join("\t", u[1], u[2], u[4]));
      }
      return lines;
   }

   static String now() {
      return java.time.LocalDateTime.now().format(TIME);
   }

   /** The last id seeded or given out of each kind that has record ids (message, comment). */
   static final Map<String, Integer> lastIds = new HashMap<>();

   /** A new record id of that kind: one more than the last, so no id is given out twice. */
   static String nextId(String kind) {
      return String.valueOf(lastIds.merge(kind, 1, Integer::sum));
   }

   /** uid, page, size -> the player's friends: userId, account, name. */
   static String friends(Map<String, String> p) {
      List<String[]> list = new ArrayList<>();
      for (String[] u : table("user")) {
         if (friends(p.get("uid"), u[1])) {
            list.add(u);
         }
      }
      return page(users(list), p);
   }

   /** uid, page, size -> the players who are neither the player nor a friend. */
   static String players(Map<String, String> p) {
      List<String[]> list = new ArrayList<>();
      for (String[] u : table("user")) {
         if (!u[1].equals(p.get("uid")) && !friends(p.get("uid"), u[1])) {
            list.add(u);
         }
      }
      return page(users(list), p);
   }

   /** uid, name -> ends the friendship with the friend of that name. */
   static String deleteFriend(Map<String, String> p) {
      String uid = p.get("uid");
      if (table("friend").removeIf(f -> (f[1].equals(uid) && user(1, f[2])[4].equals(p.get("name")))
            || (f[2].equals(uid) && user(1, f[1])[4].equals(p.get("name"))))) {
         return ok(List.of());
      }
      return fail("1", "没有这个好友");
   }

   /** uid, to -> asks that player to be a friend. */
   static String requestFriend(Map<String, String> p) {
      String uid = p.get("uid");
      String to = p.get("to");
      if (user(1, to) == null || to.equals(uid)) {
         return fail("1", "没有这个玩家");
      }
      if (friends(uid, to)) {
         return fail("1", "已经是好友了");
      }
      for (String[] r : table("request")) {
         if (r[1].equals(uid) && r[2].equals(to)) {
            return fail("1", "已经发过请求了");
         }
      }
      table("request").add(new String[]{"request", uid, to});
      return ok(List.of());
   }

   /** uid -> the players who asked the player to be a friend. */
   static String requests(Map<String, String> p) {
      List<String[]> list = new ArrayList<>();
      for (String[] r : table("request")) {
         if (r[2].equals(p.get("uid"))) {
            list.add(user(1, r[1]));
         }
      }
      return ok(users(list));
   }

   /** uid, from, accept (1 or 0) -> answers that player's request; accepted, they are friends. */
   static String answerRequest(Map<String, String> p) {
      String uid = p.get("uid");
      String from = p.get("from");
      if (!table("request").removeIf(r -> r[1].equals(from) && r[2].equals(uid))) {
         return fail("1", "没有这个请求");
      }
      if ("1".equals(p.get("accept")) && !friends(uid, from)) {
         table("friend").add(new String[]{"friend", uid, from});
      }
      return ok(List.of());
   }

   /** uid, to, text -> sends a message. */
   static String sendMessage(Map<String, String> p) {
      if (user(1, p.getOrDefault("to", "")) == null) {
         return fail("1", "没有这个玩家");
      }
      table("message").add(new String[]{"message", nextId("message"), p.get("uid"), p.get("to"), p.get("text"), now()});
      return ok(List.of());
   }

   /** uid -> the messages the player received, newest first: id, from, from's name, text, time. */
   static String messages(Map<String, String> p) {
      List<String> lines = new ArrayList<>();
      List<String[]> all = table("message");
      for (int i = all.size() - 1; i >= 0; i--) {
         String[] m = all.get(i);
         if (m[3].equals(p.get("uid"))) {
            lines.add(String.join("\t", m[1], m[2], user(1, m[2])[4], m[4], m[5]));
         }
      }
      return ok(lines);
   }

   /** uid, id -> deletes a message the player received. */
   static String deleteMessage(Map<String, String> p) {
      if (table("message").removeIf(m -> m[1].equals(p.get("id")) && m[3].equals(p.get("uid")))) {
         return ok(List.of());
      }
      return fail("1", "没有这条消息");
   }

   /** uid, text -> posts a comment. */
   static String comment(Map<String, String> p) {
      table("comment").add(new String[]{"comment", nextId("comment"), p.get("uid"), p.get("text"), now()});
      return ok(List.of());
   }

   /** uid, page, size, mine (1 or 0) -> comments, newest first: id, userId, name, text, time. */
   static String comments(Map<String, String> p) {
      List<String> lines = new ArrayList<>();
      List<String[]> all = table("comment");
      for (int i = all.size() - 1; i >= 0; i--) {
         String[] c = all.get(i);
         if (!"1".equals(p.get("mine")) || c[2].equals(p.get("uid"))) {
            lines.add(String.join("\t", c[1], c[2], user(1, c[2])[4], c[3], c[4]));
         }
      }
      return page(lines, p);
   }

   /** uid, id -> deletes one of the player's own comments. */
   static String deleteComment(Map<String, String> p) {
      if (table("comment").removeIf(c -> c[1].equals(p.get("id")) && c[2].equals(p.get("uid")))) {
         return ok(List.of());
      }
      return fail("1", "只能删除自己的评论");
   }
}
