package com.obrerio.nuribase.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obrerio.game.GameView;
import com.obrerio.nuribase.game.Define;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class TemplateLibraryTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void aesEncryptsToHexAndBack() throws Exception {
        // The ten-byte input fits one 16-byte block, so the result is 32 lowercase hex digits.
        String hex = new AES().encrypt("score=1200");
        assertTrue(hex.matches("[0-9a-f]{32}"));
        // A second AES instance decrypts it, so both instances must share the same key.
        assertEquals("score=1200", new AES().decrypt(hex));
    }

    @Test
    public void md5IsUpperCaseHex() {
        // This is the standard MD5 digest of "abc", expected in upper case.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5.md5("abc"));
    }

    @Test
    public void versionsCompareByPartsOfAnyLength() {
        VersionCheck check = new VersionCheck();
        // The result is a string: "0" means equal, "1" means the first version is higher, "2"
        // means the second is higher.
        assertEquals("0", check.stringCheck("1.2.3", "1.2.3", "."));
        // Parts compare as numbers, not text: 10 beats 9 even though "1.10" sorts below "1.9" as a
        // string.
        assertEquals("1", check.stringCheck("1.10", "1.9", "."));
        assertEquals("2", check.stringCheck("1.2", "1.3", "."));
        // A missing part counts as zero, so "1.0" equals "1.0.0" but is lower than "1.0.1".
        assertEquals("0", check.stringCheck("1.0", "1.0.0", "."));
        assertEquals("2", check.stringCheck("1.0", "1.0.1", "."));
        assertEquals("1", check.stringCheck("1.0.1", "1.0", "."));
    }

    @Test
    public void facebookJsonValues() {
        // The empty middle object has no id or picture, so it checks how missing keys are
        // reported.
        String json = "{\"name\":\"Kim\",\"data\":[{\"id\":\"1\",\"picture\":{\"data\":{\"url\":\"u1\"}}},"
                + "{},{\"id\":\"2\",\"picture\":{\"data\":{\"url\":\"u2\"}}}]}";
        FacebookJsonParser parser = new FacebookJsonParser(json);
        assertEquals("Kim", parser.getString("name"));
        List<JSONObject> friends = parser.getArrayJsonObject(json, "data");
        // A missing key gives null at that position, so the result stays aligned with the friends
        // list, three entries for three objects.
        assertArrayEquals(new String[] {"1", null, "2"}, parser.getJsonValue(friends, "id"));
        assertArrayEquals(new String[] {"u1", null, "u2"}, parser.getJsonInnerValue(friends, "picture", "data", "url"));
        // A null JSON string gives null for a lookup rather than throwing.
        assertNull(new FacebookJsonParser(null).getString("name"));
    }

    /**
     * Sends the headers with the exact body length, then writes the body; closing the stream
     * completes the exchange.
     */
    private static void answer(HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void downHtmlPostsParamsAndReadsPage() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the posted body after "got ", so the assertion sees exactly what DownloadHtml
        // sent.
        server.createContext("/page", exchange -> answer(exchange, 200, ("got " + new String(
                exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/missing", exchange -> answer(exchange, 404, new byte[0]));
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            DownHtml down = new DownHtml();
            // AddParam form-encodes its value: the space in "Kim Lee" becomes "+", giving
            // "name=Kim+Lee&score=10".
            String params = down.AddParam("name", "Kim Lee") + "&" + down.AddParam("score", "10");
            assertEquals("got name=Kim+Lee&score=10", down.DownloadHtml(base + "/page", params));
            // A 404 response makes DownloadHtml return null.
            assertNull(down.DownloadHtml(base + "/missing", params));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void engineDownloadsOverHttpsOnly() throws Exception {
        File keys = new File(temp.getRoot(), "keys.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "local",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1", "-validity", "1")
                .inheritIO().start();
        // keytool exits with 0 on success; any other code means the keystore was not written.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore is also the trust store, so the client accepts the server's
        // self-signed certificate.
        trust.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/level.dat", exchange -> answer(exchange, 200, "level data".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/cut.dat", exchange -> { // the network drops partway through
            // A length of 0 makes the JDK server send a chunked body, so throwing leaves it
            // unterminated and the client reads a truncated download.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("level".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            throw new java.io.IOException("dropped");
        });
        server.start();
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        // HttpsURLConnection has no other way to accept the local certificate, so the default
        // socket factory is swapped. It is put back in finally so later tests in the same JVM
        // don't inherit it.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        try {
            // The engine calls this through JNI, so the test calls it by reflection; the int
            // result comes back boxed as an Integer.
            Method download = GameView.class.getDeclaredMethod("RunDownloadOnDevice", String.class, String.class);
            download.setAccessible(true);
            String link = "127.0.0.1:" + server.getAddress().getPort() + "/level.dat";
            File saved = new File(temp.getRoot(), "level.dat");
            // A complete download returns 1 and writes the body to the given path.
            assertEquals(1, download.invoke(null, "https://" + link, saved.getPath()));
            assertEquals("level data", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            // A connection cut partway through returns 0.
            assertEquals(0, download.invoke(null, "https://127.0.0.1:" + server.getAddress().getPort() + "/cut.dat",
                    new File(temp.getRoot(), "cut.dat").getPath()));
            assertEquals(0, download.invoke(null, "http://" + link, new File(temp.getRoot(), "plain.dat").getPath()));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
            server.stop(0);
        }
    }

    @Test
    public void phoneInfoReportsDevice() {
        // Without a telephony device id, getDeviceId falls back to ANDROID_ID.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        PhoneInfo phone = new PhoneInfo(context);
        assertEquals("android-id", phone.getDeviceId());
        // Once the shadow TelephonyManager reports a device id, that id is used instead of
        // ANDROID_ID.
        shadowOf((TelephonyManager) context.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        assertEquals("356938035643809", phone.getDeviceId());
        // getInfo lists both ids, each on its own line.
        assertTrue(phone.getInfo().contains("DeviceId : 356938035643809\n"));
        assertTrue(phone.getInfo().contains("AndroidId : android-id\n"));

        assertFalse(phone.isTablet());
        // The "xlarge" screen qualifier makes isTablet true; a new PhoneInfo is created after the
        // change.
        RuntimeEnvironment.setQualifiers("xlarge");
        assertTrue(new PhoneInfo(context).isTablet());

        // With no accounts, the name is "guest". With a com.google account, it is the part before
        // "@".
        assertEquals("guest", phone.getAccountName());
        shadowOf(AccountManager.get(context)).addAccount(new Account("kim.lee@example.com", "com.google"));
        assertEquals("kim.lee", phone.getAccountName());
    }

    @Test
    public void appInfoReadsPackagesAndSplits() {
        AppInfo app = new AppInfo(context);
        // Versions come back as strings: the test package has versionName 1.0 and versionCode 1.
        assertEquals("1.0", app.getPackageVersionName("com.obrerio.game"));
        assertEquals("1", app.getPackageVersionCode("com.obrerio.game"));
        // An unknown package returns "-1" rather than throwing.
        assertEquals("-1", app.getPackageVersionCode("com.example.missing"));
        assertTrue(app.getPackageList().stream().anyMatch(p -> p.packageName.equals("com.obrerio.game")));
        assertEquals("com.a", app.splitString("com.a/3/1.2", "/", 0));
        assertEquals("1.2", app.splitString("com.a/3/1.2", "/", 2));
        // "com.a/3/1.2" has three parts, so index 3 is out of range and returns "error".
        assertEquals("error", app.splitString("com.a/3/1.2", "/", 3));
    }

    @Test
    public void systemUtilReportsBatteryAndNetwork() {
        List<String> events = new ArrayList<String>();
        // The second argument turns on logging through d; at the end, an instance built with false
        // logs nothing.
        SystemUtil util = new SystemUtil(context, true);
        util.setListener(new SystemUtil.EventListener() {
            @Override
            public void onBattery(int level) {
                events.add("battery " + level);
            }

            @Override
            public void onNetwork(boolean status) {
                events.add("network " + status);
            }
        });
        util.powerCheckStart();
        util.networkCheckStart();
        // Level 45 on a scale of 50 is reported as 90 percent.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50));
        // Battery low is reported as level 1, and battery okay as 100.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        // With EXTRA_NO_CONNECTIVITY set, the network is reported down; without the extra, it is
        // reported up.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts reach receivers only when the main looper runs. Idling it delivers all five,
        // in the order they were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("battery 90", "battery 1", "battery 100", "network false", "network true"), events);
        util.powerCheckStop();
        util.networkCheckStop();

        util.networkStatus();
        // networkStatus logs under the tag SystemUtil, with lines starting "@<<<<".
        assertTrue(ShadowLog.getLogsForTag("SystemUtil").stream().anyMatch(log -> log.msg.startsWith("@<<<<")));
        util.d("debug", "shown");
        new SystemUtil(context, false).d("debug", "hidden");
        // Only the logging-enabled instance wrote to the "debug" tag.
        assertEquals(1, ShadowLog.getLogsForTag("debug").size());
    }

    @Test
    public void systemUtilMakesAndChecksFiles() throws Exception {
        SystemUtil util = new SystemUtil(context, false);
        File folder = temp.newFolder();
        // makeFile creates the file in the folder and returns it.
        File made = util.makeFile(folder, "save.dat");
        assertEquals(new File(folder, "save.dat"), made);
        assertTrue(util.isFile(made));
        Files.write(made.toPath(), new byte[] {1});
        // Calling it again on an existing file keeps the file's content: the one written byte is
        // still there.
        assertEquals(1, util.makeFile(folder, "save.dat").length());
        // A parent that is a regular file, not a folder, gives null.
        assertNull(util.makeFile(made, "other.dat"));
        // isFile is false for a directory and for null, while isFileExist is true for a directory.
        assertFalse(util.isFile(folder));
        assertFalse(util.isFile(null));
        assertTrue(util.isFileExist(folder));
        assertFalse(util.isFileExist(new File(folder, "none")));
        assertFalse(util.isFileExist(null));
    }

    @Test
    public void webProgressDialogShowsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the title and the cancelable flag are checked; the message is never asserted.
        WebProgressDialog dialog = WebProgressDialog.show(activity, "Loading", "unused", true, false, null,
                android.R.style.Theme_Dialog);
        assertTrue(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("Loading", shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void defineMapsLocalesAndSdkLevels() {
        assertEquals(Define.LNG_KOR, Define.getSystemLng("ko_KR"));
        assertEquals(Define.LNG_JPN, Define.getSystemLng("ja"));
        // zh_TW maps to LNG_CHS as well.
        assertEquals(Define.LNG_CHS, Define.getSystemLng("zh_TW"));
        // "in" is Java's legacy code for Indonesian.
        assertEquals(Define.LNG_ID, Define.getSystemLng("in"));
        // A language with no mapping, here "nl", falls back to English.
        assertEquals(Define.LNG_ENG, Define.getSystemLng("nl"));
        // API levels map to Android release numbers: 21 gives 5.0 and 29 gives 10.0, while 35
        // gives 0.
        assertEquals(5.0f, Define.GetOsVersion(21), 0f);
        assertEquals(10.0f, Define.GetOsVersion(29), 0f);
        assertEquals(0f, Define.GetOsVersion(35), 0f);
    }
}
