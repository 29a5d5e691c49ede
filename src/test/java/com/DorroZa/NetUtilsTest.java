/*
 * Checks NetUtils against Robolectric's connectivity shadow and a carrier table served by an
 * in-memory content provider. setUp gives each test a fresh activity and its ConnectivityManager
 * shadow. Tests then set per-type and active NetworkInfo objects and read NetUtils' answers. The
 * expected values pin down that NetUtils reports APN names in lower case, gives an empty type name
 * plus a toast when nothing is active, and finds the current APN by matching the active network's
 * extra info against the table.
 */
package com.DorroZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;

import com.sq.sanguo.uc.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
    private Activity activity;
    private ShadowConnectivityManager connectivity;

    /** The device's carrier table, as the telephony provider serves it. */
    public static class Carriers extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null cursor factory gives a private in-memory database per provider instance,
            // rebuilt on each onCreate.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, apn TEXT, type TEXT, current INTEGER, proxy TEXT, port TEXT)");
            // Row 1 is marked current and has no proxy; row 2 carries a proxy and port. The test
            // expects NetUtils to report 'CMNET' as cmnet and 'cmwap.example' as cmwap.
            db.execSQL("INSERT INTO carriers VALUES (1, 'CMNET', 'default', 1, '', ''), (2, 'cmwap.example', 'mms', NULL, 'proxy.example', '80')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri is ignored, so any path under the authority reads the same table;
            // projection, selection, arguments and order pass straight to SQLite.
            return db.query("carriers", projection, selection, args, null, null, order);
        }

        /**
         * The write operations do nothing; the tests only read.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * Builds a NetworkInfo whose detailed and coarse states are both connected or both
     * disconnected, with subtype 0, that is always marked available.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type, 0,
                true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void networkStateFollowsTheConnections() {
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, true);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        // The active network is set separately from the per-type entries; NetUtils reads both.
        connectivity.setActiveNetworkInfo(wifi);
        assertTrue(NetUtils.isNetworkAvailable(activity));
        assertTrue(NetUtils.isWifiConnected(activity));
        assertFalse(NetUtils.isMobileConnected(activity));
        // With Wi-Fi active, no proxy is reported: null host and port -1.
        assertNull(NetUtils.getProxyHost(activity));
        assertEquals(-1, NetUtils.getProxyPort(activity));

        // Clearing only the active network is enough for NetUtils to report no network, even
        // though the Wi-Fi entry remains.
        connectivity.setActiveNetworkInfo(null);
        assertFalse(NetUtils.isNetworkAvailable(activity));
    }

    @Test
    public void typeNameIsTheMatchedApnOrEmptyWithAToast() {
        connectivity.setActiveNetworkInfo(null);
        assertEquals("", NetUtils.getTypeName(activity));
        // The toast text comes from R.string.Login_net_invalable, the message NetUtils shows when
        // it finds no network.
        assertEquals(activity.getString(R.string.Login_net_invalable), ShadowToast.getTextOfLatestToast());

        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, true);
        // Mixed-case extra info "CMWAP" is expected back as "cmwap".
        shadowOf(mobile).setExtraInfo("CMWAP");
        connectivity.setActiveNetworkInfo(mobile);
        assertEquals("cmwap", NetUtils.getTypeName(activity));
    }

    @Test
    public void apnListAndCurrentApnComeFromTheCarrierTable() {
        // Before the provider is registered, the query finds nothing and the list is empty rather
        // than an exception.
        assertTrue(NetUtils.getAPNList(activity).isEmpty());

        Robolectric.setupContentProvider(Carriers.class, "telephony");
        List<NetUtils.APN> list = NetUtils.getAPNList(activity);
        assertEquals(2, list.size());
        assertEquals("cmnet", list.get(0).apn);
        assertEquals("cmwap", list.get(1).apn);
        assertEquals("proxy.example", list.get(1).proxy);
        assertEquals("80", list.get(1).port);

        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, true);
        shadowOf(mobile).setExtraInfo("cmwap");
        // The extra info "cmwap" matches row 2, so the current APN carries that row's id and type.
        connectivity.setActiveNetworkInfo(mobile);
        NetUtils.APN current = NetUtils.getCurrentAPN(activity);
        assertEquals("2", current.id);
        assertEquals("mms", current.type);
        assertNotSame(NetUtils.getAPNList(activity).get(1), current);

        // The shadow keeps the same NetworkInfo object, so changing its extra info affects the
        // next lookup without setting it active again; "uninet" matches no row, giving null.
        shadowOf(mobile).setExtraInfo("uninet");
        assertNull(NetUtils.getCurrentAPN(activity));
    }
}
