// Stand-in for the app's account server (outside code that cannot be had here): a small working
// server on com.sun.net.httpserver, loopback only, any free port. It keeps accounts, devices,
// records (readings, alerts, timeline...), invitations, check-ins, password recoveries and
// activations in memory and answers from what it stored. Activations stay unpaid unless a test
// calls setPaid. Protocol: see /work/tools/NOTES.md (net).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend implements HttpHandler {

	/** Devices a free (unpaid) account may hold. */
	public static final int FREE_SLOTS = 2;
	static final int TRIAL_DAYS = 7;

	private static HttpServer server;
	private static String base;

	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
	private final List<JSONObject> records = new ArrayList<JSONObject>();
	private final List<JSONObject> invitations = new ArrayList<JSONObject>();
	private final List<JSONObject> checkins = new ArrayList<JSONObject>();
	private final List<JSONObject> recoveries = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> activations = new HashMap<String, JSONObject>();
	private final Map<String, Map<String, String>> preapprovals = new HashMap<String, Map<String, String>>();
	private long nextId = 1000;
	private long seq = 0;
	private final SecureRandom random = new SecureRandom();

	private static Backend instance;

	/** Starts the server once (later calls return the same one) and gives its base URL. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			instance = new Backend();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", instance);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			base = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		return base;
	}

	/** Value for the setting apiURL. */
	public static String apiUrl() throws IOException {
		return start() + "/api";
	}

	/** A URL for PaymentFactory.createPayment (PayPal preapproval). */
	public static String paypalPreapprovalUrl() throws IOException {
		return start() + "/paypal/preapproval";
	}

	/** Value for the setting invitationsURL. */
	public static String invitationsUrl() throws IOException {
		return start() + "/invitations";
	}

	/** A test's own purchase: marks a stored activation paid (or unpaid). */
	public static void setPaid(String activationId, boolean paid) throws JSONException {
		synchronized (instance) {
			instance.activations.get(activationId).put("paid", paid);
		}
	}

	/** A test's own clock: the creation time (epoch s) of the account of this e-mail. */
	public static void setAccountCTime(String email, long epochSeconds) throws JSONException {
		synchronized (instance) {
			instance.accounts.get(instance.users.get(email.toLowerCase()).getString("accountId")).put("cTime", epochSeconds);
		}
	}

	/** Device ids the account of this e-mail holds (empty when there is no such user). */
	public static List<String> devicesOf(String email) {
		List<String> ids = new ArrayList<String>();
		synchronized (instance) {
			JSONObject user = instance.users.get(email.toLowerCase());
			if (user != null) {
				for (JSONObject d : instance.devices.values()) {
					if (d.optString("accountId").equals(user.optString("accountId"))) {
						ids.add(d.optString("deviceId"));
					}
				}
			}
		}
		return ids;
	}

	/** The data of the records of this type (alerts, timeline...) that the account of this e-mail holds. */
	public static List<JSONObject> recordsOf(String email, String type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		synchronized (instance) {
			String accountId = instance.users.get(email.toLowerCase()).optString("accountId");
			for (JSONObject r : instance.records) {
				if (r.optString("accountId").equals(accountId) && r.optString("type").equals(type)) {
					list.add(r.optJSONObject("data"));
				}
			}
		}
		return list;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = read(ex.getRequestBody());
		JSONObject reply;
		try {
			synchronized (this) {
				if (path.startsWith("/api/")) {
					reply = api(path.substring(5), new JSONObject(body.length() == 0 ? "{}" : body));
				} else if (path.equals("/invitations")) {
					reply = invitation(form(body));
				} else if (path.equals("/paypal/preapproval")) {
					preapproval(ex, form(body));
					return;
				} else {
					reply = error(404, "no such path");
				}
			}
		} catch (JSONException e) {
			reply = error(400, e.getMessage());
		} catch (RuntimeException e) {
			reply = error(500, String.valueOf(e));
		}
		JSONObject st = reply.optJSONObject("status");
		int code = st == null ? 200 : st.optInt("code", 200);
		byte[] out = reply.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/**
	 * Stand-in for PayPal's preapproval call (name-value pairs in and out): stores the request as
	 * a pending preapproval and answers its key; nothing is paid by it.
	 */
	private void preapproval(HttpExchange ex, Map<String, String> form) throws IOException {
		String reply;
		// Only the presence of currencyCode and maxTotalAmountOfAllPayments is checked, and no
		// request headers are read. PayPal's preapproval call, by contrast, also needs the
		// caller's API credentials in request headers and rejects a request without them.
		if (form.containsKey("currencyCode") && form.containsKey("maxTotalAmountOfAllPayments")) {
			String key = "PA-" + token(17);
			preapprovals.put(key, form);
			reply = "responseEnvelope.ack=Success&preapprovalKey=" + key;
		} else {
			reply = "responseEnvelope.ack=Failure&error(0).message=missing+parameters";
		}
		byte[] out = reply.getBytes("UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toString("UTF-8");
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}

	private static JSONObject error(int code, String message) {
		JSONObject r = new JSONObject();
		try {
			r.put("status", new JSONObject().put("code", code).put("message", message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return r;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", new JSONObject().put("code", 200));
	}

	private String newId() {
		return String.valueOf(++nextId);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	/** The device whose id and token come in "auth", or null. */
	private JSONObject authDevice(String deviceId, String token) {
		JSONObject d = deviceId == null ? null : devices.get(deviceId);
		return d != null && token != null && token.equals(d.optString("token")) ? d : null;
	}

	private boolean isPaid(String accountId) {
		for (JSONObject a : activations.values()) {
			if (a.optString("accountId").equals(accountId) && a.optBoolean("paid")) {
				return true;
			}
		}
		return false;
	}

	private List<JSONObject> devicesOfAccount(String accountId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject d : devices.values()) {
			if (d.optString("accountId").equals(accountId)) {
				l.add(d);
			}
		}
		return l;
	}

	private JSONObject api(String action, JSONObject req) throws JSONException {
		if (action.equals("signin") || action.equals("signup") || action.equals("signupInvitation")) {
			return register(action, req);
		}
		if (action.equals("passwordRecovery")) {
			JSONObject user = users.get(req.optString("email").toLowerCase());
			if (user == null) {
				return error(404, "unknown email");
			}
			recoveries.add(new JSONObject().put("email", user.getString("email")).put("time", now())
					.put("code", token(8)));
			return ok();
		}
		JSONObject auth = req.optJSONObject("auth");
		JSONObject me = auth == null ? null : authDevice(auth.optString("deviceId", null), auth.optString("token", null));
		if (me == null) {
			return error(401, "not signed in");
		}
		String accountId = me.getString("accountId");
		me.put("lastConnectTime", now());
		if (action.equals("devices/list")) {
			JSONObject account = accounts.get(accountId);
			JSONArray list = new JSONArray();
			for (JSONObject d : devicesOfAccount(accountId)) {
				list.put(publicDevice(d));
			}
			JSONObject invites = new JSONObject();
			for (JSONObject i : invitations) {
				if (i.getString("accountId").equals(accountId)) {
					invites.put(i.getString("token"), new JSONObject().put("status", i.getString("status"))
							.put("code", i.getString("code")).put("destName", i.optString("destName"))
							.put("destPhone", i.optString("destPhone")).put("destEmail", i.optString("destEmail")));
				}
			}
			return ok().put("devices", list).put("invites", invites).put("account", new JSONObject().put("id", accountId)
					.put("cTime", account.getLong("cTime")).put("trialDays", TRIAL_DAYS)
					.put("isFree", !isPaid(accountId)).put("onDemand", false)
					.put("features", new JSONObject().put("mustShowAdsInsideApp", !isPaid(accountId))));
		}
		if (action.equals("devices/update")) {
			JSONObject in = req.getJSONObject("device");
			JSONObject d = devices.get(in.optString("deviceId", me.getString("deviceId")));
			if (d == null || !d.getString("accountId").equals(accountId)) {
				return error(404, "no such device");
			}
			for (Iterator<String> k = in.keys(); k.hasNext();) {
				String key = k.next();
				if (key.equals("properties")) {
					JSONObject p = in.getJSONObject(key);
					for (Iterator<String> pk = p.keys(); pk.hasNext();) {
						String name = pk.next();
						d.getJSONObject("properties").put(name, p.get(name));
					}
				} else if (!key.equals("deviceId") && !key.equals("accountId") && !key.equals("token")) {
					d.put(key, in.get(key));
				}
			}
			return ok().put("device", publicDevice(d));
		}
		if (action.equals("records/upload")) {
			return ok().put("records", upload(me, req.getString("type"), req.getJSONArray("records")));
		}
		if (action.equals("records/download")) {
			long since = req.optLong("since");
			JSONArray out = new JSONArray();
			long last = since;
			for (JSONObject r : records) {
				if (r.getString("accountId").equals(accountId) && r.getString("type").equals(req.getString("type"))
						&& r.getLong("seq") > since) {
					out.put(r.getJSONObject("data"));
					last = Math.max(last, r.getLong("seq"));
				}
			}
			return ok().put("records", out).put("last", last);
		}
		if (action.equals("checkins/request")) {
			JSONObject target = devices.get(req.optString("deviceId"));
			if (target == null || !target.getString("accountId").equals(accountId)) {
				return error(404, "no such device");
			}
			JSONObject c = new JSONObject().put("id", newId()).put("requester", me.getString("deviceId"))
					.put("target", target.getString("deviceId")).put("time", now()).put("status", "pending");
			checkins.add(c);
			return ok().put("checkin", c);
		}
		if (action.equals("checkins/fetch")) {
			JSONObject found = null;
			for (JSONObject c : checkins) {
				if (c.getString("requester").equals(me.getString("deviceId"))
						&& c.getString("target").equals(req.optString("deviceId"))) {
					found = c;
				}
			}
			return found == null ? error(404, "no check-in requested") : ok().put("checkin", found);
		}
		if (action.equals("checkins/pending")) {
			JSONArray out = new JSONArray();
			for (JSONObject c : checkins) {
				if (c.getString("target").equals(me.getString("deviceId")) && c.getString("status").equals("pending")) {
					out.put(c);
				}
			}
			return ok().put("checkins", out);
		}
		if (action.equals("checkins/answer")) {
			JSONObject reading = upload(me, "readings", new JSONArray().put(req.getJSONObject("reading")))
					.getJSONObject(0);
			int answered = 0;
			for (JSONObject c : checkins) {
				if (c.getString("target").equals(me.getString("deviceId")) && c.getString("status").equals("pending")) {
					c.put("status", "answered").put("reading", reading).put("answerTime", now());
					answered++;
				}
			}
			return ok().put("answered", answered);
		}
		if (action.equals("activations/save")) {
			JSONObject in = req.getJSONObject("activation");
			JSONObject a = activations.get(in.optString("activationId"));
			if (a == null || !a.getString("accountId").equals(accountId)) {
				a = newActivation(accountId);
			}
			for (Iterator<String> k = in.keys(); k.hasNext();) {
				String key = k.next();
				if (!key.equals("paid") && !key.equals("accountId") && !key.equals("activationId")) {
					a.put(key, in.get(key));
				}
			}
			return ok().put("activationId", a.getString("activationId")).put("paid", a.getBoolean("paid"));
		}
		return error(404, "unknown action " + action);
	}

	private JSONObject newActivation(String accountId) throws JSONException {
		JSONObject a = new JSONObject().put("activationId", newId()).put("accountId", accountId)
				.put("paid", false).put("cTime", now());
		activations.put(a.getString("activationId"), a);
		return a;
	}

	private JSONArray upload(JSONObject me, String type, JSONArray in) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			JSONObject data = new JSONObject(in.getJSONObject(i).toString());
			JSONObject rec = null;
			for (JSONObject r : records) {
				if (data.has("remoteId") && r.getString("id").equals(data.getString("remoteId"))
						&& r.getString("accountId").equals(me.getString("accountId"))) {
					rec = r;
				}
			}
			if (rec == null) {
				rec = new JSONObject().put("id", newId()).put("accountId", me.getString("accountId")).put("type", type);
				records.add(rec);
			}
			if (!data.has("deviceId")) {
				data.put("deviceId", me.getString("deviceId"));
			}
			rec.put("seq", ++seq);
			data.put("remoteId", Long.parseLong(rec.getString("id"))).put("syncTime", seq);
			rec.put("data", data);
			out.put(data);
		}
		return out;
	}

	private static JSONObject publicDevice(JSONObject d) throws JSONException {
		JSONObject p = new JSONObject(d.toString());
		p.remove("token");
		return p;
	}

	/** Sign-in, sign-up and invitation sign-up: checks the user, then gives this phone a device slot. */
	private JSONObject register(String action, JSONObject req) throws JSONException {
		String email = req.optString("account").trim().toLowerCase();
		String password = req.optString("password");
		JSONObject data = req.optJSONObject("data");
		JSONObject invite = data == null ? null : findInvitation(data.optString("token"), data.optString("phone"));
		JSONObject user = null;
		String accountId;
		if (action.equals("signin")) {
			user = users.get(email);
			if (user == null || !user.getString("password").equals(password)) {
				return error(401, "wrong e-mail or password");
			}
			accountId = user.getString("accountId");
		} else if (action.equals("signup")) {
			if (email.length() == 0 || password.length() == 0) {
				return error(400, "e-mail and password needed");
			}
			if (users.containsKey(email)) {
				return error(409, "e-mail already registered");
			}
			accountId = invite != null ? invite.getString("accountId") : null;
		} else {
			if (invite == null) {
				return error(404, "no such invitation");
			}
			accountId = invite.getString("accountId");
		}
		JSONObject device = devices.get(req.optString("deviceId"));
		if (device != null && !device.getString("accountId").equals(accountId)) {
			device = null;
		}
		if (device == null && accountId != null && !isPaid(accountId) && devicesOfAccount(accountId).size() >= FREE_SLOTS) {
			JSONObject a = newActivation(accountId);
			JSONObject r = error(402, "no free device slots");
			return r.put("activationId", a.getString("activationId"));
		}
		if (accountId == null) {
			accountId = newId();
			accounts.put(accountId, new JSONObject().put("id", accountId).put("cTime", now()).put("email", email));
		}
		if (action.equals("signup")) {
			user = new JSONObject().put("email", email).put("password", password).put("accountId", accountId);
			users.put(email, user);
		}
		if (invite != null && !action.equals("signin")) {
			// "i": the invitee is in (installed and signed up)
			invite.put("status", "i");
		}
		if (device == null) {
			String id = newId();
			JSONObject info = req.optJSONObject("userInfo");
			String name = info != null && info.has("name") ? info.getString("name") : email.length() > 0 ? email.split("@")[0] : "device " + id;
			JSONObject props = new JSONObject();
			props.put("deviceUserType", devicesOfAccount(accountId).isEmpty() ? "admin" : "child");
			// a phone that joins with an invitation is the one its inviter named and gave a profile
			if (invite != null && action.equals("signupInvitation")) {
				name = invite.optString("destName", name);
				props.put("deviceUserType", invite.optString("destProfile", "child"));
			}
			if (req.has("phoneNumber")) {
				props.put("phoneLineNumber", req.getString("phoneNumber"));
			}
			device = new JSONObject().put("deviceId", id).put("id", id).put("accountId", accountId).put("name", name)
					.put("os", req.optString("os", "android")).put("properties", props).put("cTime", now());
			devices.put(id, device);
		}
		device.put("token", req.optString("generatedToken")).put("lastConnectTime", now());
		JSONObject account = accounts.get(accountId);
		return ok().put("deviceId", device.getString("deviceId")).put("accountId", accountId)
				.put("email", user != null ? user.getString("email") : req.optString("email"))
				.put("isFree", !isPaid(accountId)).put("cTime", account.getLong("cTime")).put("trialDays", TRIAL_DAYS);
	}

	private String token(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(36)));
		}
		return b.toString();
	}

	/** A live invitation (not removed, refused or taken up) with this token and code. */
	private JSONObject findInvitation(String token, String code) {
		for (JSONObject i : invitations) {
			String st = i.optString("status");
			if (i.optString("token").equals(token) && i.optString("code").equals(code)
					&& !st.equals("r") && !st.equals("c") && !st.equals("i")) {
				return i;
			}
		}
		return null;
	}

	/** The invitations protocol: form params cmd (GET|POST) and data (JSON), plus deviceId/token. */
	private JSONObject invitation(Map<String, String> form) throws JSONException {
		String cmd = form.get("cmd");
		JSONObject data = new JSONObject(form.containsKey("data") ? form.get("data") : "{}");
		JSONObject me = authDevice(form.get("deviceId"), form.get("token"));
		if (data.has("signupInvitation")) {
			JSONObject s = data.getJSONObject("signupInvitation");
			for (JSONObject i : invitations) {
				String st = i.optString("status");
				boolean live = st.equals("n") || st.equals("e");
				if (live && ((s.has("destEmail") && s.getString("destEmail").equalsIgnoreCase(i.optString("destEmail")))
						|| (s.has("destPhone") && s.getString("destPhone").equals(i.optString("destPhone"))))) {
					JSONObject from = devices.get(i.getString("senderDeviceId"));
					JSONObject owner = accounts.get(i.getString("accountId"));
					return new JSONObject().put("status", "h").put("inviteToken", i.getString("token"))
							.put("inviteCode", i.getString("code")).put("avatarURL", "")
							.put("invitingName", from.getString("name"))
							.put("invitingPhone", from.getJSONObject("properties").optString("phoneLineNumber"))
							.put("invitingEmail", owner.optString("email"));
				}
			}
			return error(404, "no invitation for this contact");
		}
		if (data.has("invited")) {
			JSONArray list = data.getJSONArray("invited");
			JSONObject found = new JSONObject();
			for (int n = 0; n < list.length(); n++) {
				JSONObject q = new JSONObject(list.getString(n));
				for (JSONObject i : invitations) {
					if (i.optString("token").equals(q.optString("token")) && i.optString("code").equals(q.optString("phone"))) {
						found.put(i.getString("token"), new JSONObject().put("status", i.getString("status"))
								.put("destName", i.optString("destName")).put("code", i.getString("code")));
					}
				}
			}
			return new JSONObject().put("status", "l").put("invites", found);
		}
		if ("POST".equals(cmd) && data.has("destName")) {
			if (me == null) {
				return error(401, "not signed in");
			}
			long n = Long.parseLong(me.getString("deviceId")) + 406219;
			String code = String.valueOf(n);
			code = code.substring(code.length() - 6);
			String status = data.optString("status", "n");
			JSONObject i = new JSONObject(data.toString()).put("token", token(6)).put("code", code)
					.put("status", status).put("accountId", me.getString("accountId"))
					.put("senderDeviceId", me.getString("deviceId")).put("cTime", now());
			invitations.add(i);
			return new JSONObject().put("status", status).put("token", i.getString("token")).put("code", code);
		}
		JSONObject inv = null;
		for (JSONObject i : invitations) {
			if (i.optString("token").equals(data.optString("token")) && i.optString("code").equals(data.optString("phone"))) {
				inv = i;
			}
		}
		if (inv == null) {
			return error(404, "no such invitation");
		}
		if ("POST".equals(cmd) && data.has("status")) {
			inv.put("status", data.getString("status"));
			return new JSONObject().put("status", data.getString("status")).put("token", inv.getString("token"))
					.put("phone", inv.getString("code"));
		}
		String st = inv.getString("status");
		if (st.equals("r") || st.equals("c")) {
			return error(404, "invitation withdrawn");
		}
		return new JSONObject().put("status", "v").put("profile", inv.optString("destProfile"))
				.put("destName", inv.optString("destName"))
				.put("sender", devices.get(inv.getString("senderDeviceId")).getString("name"));
	}
}
