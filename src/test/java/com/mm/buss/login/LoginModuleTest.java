/*
 * Tests LoginModule against INetSDK, LoginManager and the seeded database. It covers logins that
 * correct stored channels, refused devices, logout and drop events reaching the module's listener,
 * and P2P logins. It also covers the account device list and the login records built for each
 * device type. setUp seeds data and starts MainActivity before each test. The helpers log in by
 * channel id, run raw SQL and count channel rows on that database.
 */
package com.mm.buss.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.company.NetSDK.INetSDK;
import com.mm.Api.LoginParam;
import com.mm.Component.Login.LoginHandle;
import com.mm.Component.Login.LoginManager;
import com.mm.Component.NameSolution.DeviceLoginInfo;
import com.mm.android.direct.gdmsspad.MainActivity;
import com.mm.android.direct.gdmsspad.TestData;
import com.mm.db.ChannelManager;
import com.mm.db.DBHelper;
import com.mm.db.Device;
import com.mm.db.DeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginModuleTest {

    /**
     * The error code the tests expect for a device that LoginModule refuses after the SDK has
     * accepted the login.
     */
    private static final int REFUSED = -2147483569;
    private final LoginModule module = LoginModule.instance();
    private ActivityController<MainActivity> controller;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        TestData.seed();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The same database that TestData.seed filled; the raw SQL helpers work on it.
        db = DBHelper.db();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private LoginHandle login(int channelId) {
        // Logs in through LoginManager with the parameters LoginModule builds from a channel id,
        // so the device is reached through that channel's row.
        return LoginManager.instance().login(module.getLoginParam(channelId));
    }

    private void sql(String sql, Object... args) {
        db.execSQL(sql, args);
    }

    private long channels(String where) {
        return DatabaseUtils.queryNumEntries(db, "channels", where);
    }

    private static Device device(int id) {
        return DeviceManager.instance().getDeviceByID(id);
    }

    @Test
    public void acceptedDeviceGetsChannelNamesVtoAndZeroChannel() {
        // Front door stored with 5 ordinary channels and multi-preview off; the device has 4 and it on.
        sql("UPDATE channels SET zero = ? WHERE id = ?", 0, 5);
        // Channel 5 is made ordinary and the stored count raised to 5, so the login must turn num
        // 4 back into the zero channel. It must also reset the count to 4 and switch preview on,
        // as the device reports.
        sql("UPDATE devices SET channel_count = ?, support_preview = ? WHERE id = ?", 5, 0, 1);
        // A nonzero handle means every LoginManager listener accepted the login.
        assertNotEquals(0, login(1).handle);
        ChannelManager names = ChannelManager.instance();
        // Names come from the device, numbered with two digits, and replace the seeded "Front door
        // 1" to "Front door 4".
        assertEquals("Channel 01", names.getChannelName(1));
        assertEquals("Channel 04", names.getChannelName(4));
        assertEquals(4, channels("device_id = 1 AND zero = 0"));
        // The zero channel's num equals the channel count, 4.
        assertEquals(1, channels("device_id = 1 AND zero = 1 AND num = 4"));
        assertEquals(4, device(1).getChannelCount());
        assertTrue(device(1).isSupportPreview());
        // Yard (a one-channel VTO, count as stored): VTO flags set, name kept.
        assertNotEquals(0, login(6).handle);
        assertEquals(1, device(2).getIsVTO());
        assertEquals(1, channels("id = 6 AND vto = 1"));
        // Unlike Front door's channels, Yard's seeded channel name is kept.
        assertEquals("Yard 1", names.getChannelName(6));
    }

    @Test
    public void refusedDevicesFailLoggedOutUnlessType1() {
        LoginHandle old = login(7);
        // Old DVR gets handle 0 with the refused code, and DropDevice finding no login shows that
        // the SDK login was ended again.
        assertEquals(0, old.handle);
        assertEquals(REFUSED, old.errorCode);
        assertFalse(INetSDK.DropDevice("127.0.0.1", 37779));
        // Software version 2.000.KL01
        sql("INSERT INTO devices (name, ip, port, username, password) VALUES (?, ?, ?, ?, ?)",
                "KL cam", "127.0.0.1", "37781", "admin", "admin");
        // The inserted device takes id 5 and has no channel rows, so its parameters are built from
        // the Device itself.
        LoginHandle kl = LoginManager.instance().login(module.getLoginParam(device(5)));
        assertEquals(0, kl.handle);
        assertEquals(REFUSED, kl.errorCode);
        assertFalse(INetSDK.DropDevice("127.0.0.1", 37781));
        // Wrong password: the SDK's code.
        sql("UPDATE devices SET password = ? WHERE id = ?", "x", 2);
        // Yard is not logged in yet, so its changed password reaches the SDK, whose ERR_PASSWORD
        // comes back unchanged.
        assertEquals(INetSDK.ERR_PASSWORD, login(6).errorCode);
        // type 1 skips the filter.
        sql("UPDATE devices SET type = ? WHERE id = ?", 1, 3);
        assertNotEquals(0, login(7).handle);
    }

    @Test
    public void logoutAndDropReachListener() {
        final List<String> events = new ArrayList<String>();
        // Records events in the order they arrive for the final comparison.
        ILoginStateChangeListener listener = new ILoginStateChangeListener() {
            @Override
            public void onBeforeLogout(String deviceID) {
                events.add("logout " + deviceID);
            }

            @Override
            public void onDisconnect(String deviceId, int loginId, String address) {
                events.add("drop " + deviceId + " " + address);
            }
        };
        module.attachLoginStateChangeListener(listener);
        try {
            login(1);
            login(6);
            // logOut(1) reports device 1 and ends its login, so a later drop at its address finds
            // nothing. Dropping Yard's address reaches the listener as device 2 with the address
            // it logged in at.
            module.logOut(1);
            assertFalse(INetSDK.DropDevice("127.0.0.1", 37777));
            assertTrue(INetSDK.DropDevice("localhost", 37778));
            login(1);
            // Only device 1 is logged in again, since Yard's drop removed its login, so logOutAll
            // adds exactly one more logout event.
            module.logOutAll();
            assertEquals(Arrays.asList("logout 1", "drop 2 localhost", "logout 1"), events);
        } finally {
            // Detached in finally so that a failing assert does not leave the listener on the
            // shared module.
            module.detachLoginStateChangeListener(listener);
        }
    }

    @Test
    public void p2pLoginByServerUpdatesStoredDevice() {
        sql("UPDATE devices SET device_type = ? WHERE id = ?", 4, 4);
        Device cam = device(4);
        // The new name is set only on the Device object; reading the row back after login shows
        // the stored device was rewritten from it.
        cam.setDeviceName("Gate cam");
        LoginHandle handle = module.getLoginHandle(cam);
        assertEquals(2, handle.channelNumber);
        // A direct SDK logout succeeds only for a live handle, so this proves the P2P login was
        // real.
        assertTrue(INetSDK.Logout(handle.handle));
        // The answering server is the first constant's: type 0.
        assertEquals(0, device(4).getDeviceType());
        assertEquals("Gate cam", device(4).getDeviceName());
        assertNotEquals(0, login(24).handle);
        // A serial on no added P2P server.
        cam.setIp("SN0001");
        assertEquals(0, module.getLoginHandle(cam).handle);
    }

    @Test
    public void accountDeviceList() {
        List<Device> list = new ArrayList<Device>();
        // Each call appends to list and returns how many devices it added: two for 0, then two
        // more for 1, so list.get(3) is the second device from the second call.
        assertEquals(2, module.getDeviceListByAccount("demo", "demo123", 0, list));
        assertEquals("SN0004", list.get(0).getIp());
        assertEquals("37780", list.get(0).getPort());
        assertEquals("SN0001", list.get(1).getIp());
        assertEquals(0, list.get(1).getDeviceType());
        assertEquals(2, module.getDeviceListByAccount("demo", "demo123", 1, list));
        assertEquals("127.0.0.1", list.get(3).getIp());
        // A wrong password and a malformed list string both give negative results and add nothing,
        // so the list stays at 4.
        assertTrue(module.getDeviceListByAccount("demo", "wrong", 0, list) < 0);
        assertTrue(DeviceListParse.instance().parseListStr("a,b\n", list, 0) < 0);
        assertEquals(4, list.size());
    }

    @Test
    public void loginRecordsPerDeviceType() {
        // P2P cam, with device_type 0, gives LoginDeviceType 0 with its serial as the sequence and
        // a P2P domain, while its LoginParam leaves domain null.
        DeviceLoginInfo p2p = module.getLoginInfo(device(4));
        assertEquals(0, p2p.LoginDeviceType);
        assertEquals("SN0004", p2p.deviceSequence);
        assertEquals("p2p-domain.example", p2p.domain);
        LoginParam param = module.getLoginParam(24);
        assertEquals(0, param.loginType);
        assertEquals("SN0004", param.deviceSequence);
        assertNull(param.domain);
        assertEquals(37780, param.port);
        // An IP device gets type 1 with its address as domain. Device_type 3 with a host name maps
        // to type 2 in both records.
        DeviceLoginInfo ip = module.getLoginInfo(device(1));
        assertEquals(1, ip.LoginDeviceType);
        assertEquals("127.0.0.1", ip.domain);
        sql("UPDATE devices SET device_type = ?, ip = ? WHERE id = ?", 3, "cam.local", 2);
        assertEquals(2, module.getLoginInfo(device(2)).LoginDeviceType);
        param = module.getLoginParam(6);
        assertEquals(2, param.loginType);
        assertEquals("cam.local", param.domain);
    }

    @Test
    public void zeroChannelRemovedWhenMultiPreviewOff() {
        // Yard is marked multi-preview on and given a zero channel, but the device reports it off.
        // The login must therefore clear the flag and delete the zero row.
        sql("UPDATE devices SET support_preview = ? WHERE id = ?", 1, 2);
        sql("INSERT INTO channels (device_id, num, name, zero) VALUES (?, ?, ?, ?)", 2, 1, "Yard zero", 1);
        assertNotEquals(0, login(6).handle);
        assertFalse(device(2).isSupportPreview());
        assertEquals(0, channels("device_id = 2 AND zero = 1"));
    }
}
