/*
 * Drives the device SDK end to end through its public entry points, against a DeviceCloudServer
 * and LanDevice instances that run inside the test. It covers signing an account in and showing
 * its device list, opening a device's card page, encrypting with the session token, a LAN session
 * with encrypted commands, three ways of setting a new device up and binding it, and dispatching
 * push messages. setUp registers one user, one family and one device in the cloud, then
 * initialises the SDK with the app id and key the cloud was started with. Most tests open the
 * device list first, because that is what signs the account in. Extra devices are stopped in each
 * test's own finally block, because tearDown stops only the shared one.
 */
package com.branoro.msmartsdk;

import static com.branoro.msmartsdk.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branoro.msmartsdk.access.CloudApiClient;
import com.branoro.msmartsdk.access.SdkSession;
import com.branoro.msmartsdk.access.dao.DatabaseManager;
import com.branoro.msmartsdk.access.entity.Device;
import com.branoro.msmartsdk.access.security.CryptoUtils;
import com.branoro.msmartsdk.devicepool.DevicePoolManager;
import com.branoro.msmartsdk.h5.H5Activity;
import com.branoro.msmartsdk.h5.MSmartEntry;
import com.branoro.msmartsdk.openapi.MSmartFamilyManager;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.MSmartUserDeviceManager;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartErrorMessage;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import devicecloud.DeviceCloudServer;
import devicecloud.LanDevice;

/**
 * The app's calls into the device SDK (f, as UHomeInitializer, IntentRouter and JPushReceiver
 * make them) against the device cloud and device stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceSdkJobsTest {

    /**
     * This is the one account registered in setUp; unknownAccountGetsNoDevicePage uses another
     * number that the cloud never hears of.
     */
    private static final String ACCOUNT = "13800000001";
    private static final String SN = "0000AC31100000000000000012345678";
    /**
     * The cloud keys its appliance map by this id, which the reflection in
     * listsAnEnabledDeviceThatIsOffline relies on.
     */
    private static final String DEVICE_ID = "30786325577010";

    private DeviceCloudServer cloud;
    private LanDevice device;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The cloud is started with the same app id and key that initSDK receives at the end of
        // setUp.
        cloud = DeviceCloudServer.start("app-1", "key-1");
        cloud.addUser(ACCOUNT, "Resident");
        cloud.addFamily(ACCOUNT, "Home 3-201");
        // The device is created but not started; only a test that needs a LAN session calls
        // device.start(), and the others reach it only through the cloud.
        device = new LanDevice(SN, DEVICE_ID, (byte) 0xAC, "Living room AC", true);
        cloud.addDevice(ACCOUNT, device);
        MSmartEntry.getInstance().initSDK(context, "app-1", "key-1", "7");
    }

    @After
    public void tearDown() {
        cloud.stop();
        if (device != null) {
            device.stop();
        }
    }

    /** Opens the SDK's device pages as f does and waits until a page shows. */
    private H5Activity openDevicePages(Runnable open) throws Exception {
        // open must start an activity. getNextStartedActivity takes that intent off the shadow
        // application's queue, so each call sees only the activity this open started.
        open.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before the wait for a page
        // URL begins.
        ActivityController<H5Activity> controller = Robolectric.buildActivity(H5Activity.class, intent).setup();
        final H5Activity activity = controller.get();
        await("a device page", () -> activity.getPageUrl() != null);
        return activity;
    }

    private JSONArray devicesShown() throws Exception {
        // The SDK leaves the list it shows in the web_cache preferences under msmart_devices; a
        // missing entry reads as an empty array.
        return new JSONArray(context.getSharedPreferences("web_cache", Context.MODE_PRIVATE).getString("msmart_devices", "[]"));
    }

    @Test
    public void signsTheAccountInAndShowsItsDeviceList() throws Exception {
        H5Activity activity = openDevicePages(() -> MSmartEntry.getInstance().openDeviceList(ACCOUNT));

        // Opening the list signed the account in before any page showed.
        assertTrue(SdkSession.getInstance().isLoggedIn());
        assertEquals(H5Activity.LIST_PAGE, activity.getPageUrl());
        JSONObject shown = devicesShown().getJSONObject(0);
        assertEquals("Living room AC", shown.getString("deviceName"));
        assertEquals(SN, shown.getString("SN"));
        assertEquals(DEVICE_ID, shown.getString("deviceID"));
        // a page script reads all of the stored data through the bridge, as text
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The content root holds the WebView as its second child, and the bridge is the JavaScript
        // interface registered on it under msmartBridge.
        Object bridge = shadowOf((android.webkit.WebView) root.getChildAt(1)).getJavascriptInterface("msmartBridge");
        java.lang.reflect.Method getAll = bridge.getClass().getMethod("getAllJsData");
        // setAccessible lets the reflective call go through even when the bridge class is not
        // public.
        getAll.setAccessible(true);
        // Both sides are parsed and printed again with org.json, so the compare ignores spacing
        // and checks that the bridge hands out the same stored device list as text.
        assertEquals(devicesShown().toString(), new JSONArray(new JSONObject((String) getAll.invoke(bridge)).getString("msmart_devices")).toString());

        // The family manager is fetched by name and cast. The callback only records the result,
        // and any error becomes an AssertionError.
        final AtomicReference<List<Bundle>> families = new AtomicReference<>();
        ((MSmartFamilyManager) MSmartSDK.getInstance().getSDKManager("family_manager")).getFamilyList(new MSmartDataCallback<List<Bundle>>() {
            @Override
            public void onComplete(List<Bundle> result) {
                families.set(result);
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                throw new AssertionError(error.toString());
            }
        });
        await("the family list", () -> families.get() != null);
        // The family added in setUp comes back by its name at the first position.
        assertEquals("Home 3-201", families.get().get(0).getString("familyName"));
    }

    @Test
    public void listsAnEnabledDeviceThatIsOffline() throws Exception {
        // the cloud reports the device offline; it stays enabled
        java.lang.reflect.Field appliances = DeviceCloudServer.class.getDeclaredField("appliances");
        appliances.setAccessible(true);
        Object appliance = ((java.util.Map<?, ?>) appliances.get(cloud)).get(DEVICE_ID);
        java.lang.reflect.Field online = appliance.getClass().getDeclaredField("online");
        online.setAccessible(true);
        online.setBoolean(appliance, false);

        // The flag is changed before this sign-in, so the list the SDK fetches already carries it.
        openDevicePages(() -> MSmartEntry.getInstance().openDeviceList(ACCOUNT));

        JSONObject shown = devicesShown().getJSONObject(0);
        assertEquals(SN, shown.getString("SN"));
        // The device is reported offline, yet it is still listed.
        assertFalse(shown.getBoolean("isOnline"));
    }

    @Test
    public void encryptsTextWithTheSessionToken() throws Exception {
        openDevicePages(() -> MSmartEntry.getInstance().openDeviceList(ACCOUNT));

        // encrypt takes no key. It uses the token of the session signed in above, which is why the
        // list is opened first.
        String sealed = CloudApiClient.encrypt(SN);
        assertEquals(SN, CryptoUtils.decryptAes(sealed, SdkSession.getInstance().getToken()));
    }

    @Test
    public void opensADevicesCardPageFromANotification() throws Exception {
        // This call is made as a notification tap would make it, with the device id where the push
        // tests below pass JSON extras, and 1 where they pass 0.
        H5Activity activity = openDevicePages(() -> MSmartEntry.getInstance().handle(DEVICE_ID, ACCOUNT, 1));

        assertEquals(H5Activity.CARD_PAGE + "?deviceId=" + DEVICE_ID, activity.getPageUrl());
    }

    @Test
    public void unknownAccountGetsNoDevicePage() throws Exception {
        // This case does not go through openDevicePages, which waits for a page URL that this case
        // never gets.
        MSmartEntry.getInstance().openDeviceList("13900000009");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        // The end of sign-in shows here as the activity's error instead of a page URL.
        await("the sign-in refused", () -> activity.getError() != null);

        assertFalse(SdkSession.getInstance().isLoggedIn());
        assertNull(activity.getPageUrl());
    }

    @Test
    public void findsTheDeviceAgreesAKeyAndExchangesEncryptedCommands() throws Exception {
        // The device is started before sign-in, so it is reachable when the SDK looks for it.
        device.start();
        openDevicePages(() -> MSmartEntry.getInstance().openDeviceList(ACCOUNT));

        // The test makes no connect call; it only waits until the SDK's channel for DEVICE_ID
        // reports connected.
        await("a session with the device", () -> DevicePoolManager.getInstance().findChannelById(DEVICE_ID).isConnected());
        // The device counts exactly one session, so connecting did not open extra ones.
        assertEquals(1, device.getSessions());

        final AtomicReference<byte[]> answer = new AtomicReference<>();
        MSmartUserDeviceManager deviceManager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("device_manager");
        // The command is plain UTF-8 text. Sealing it for the session is the SDK's work, and the
        // answer arrives as plain bytes in onComplete.
        deviceManager.sendDeviceData(DEVICE_ID, "power=on;mode=cool".getBytes(StandardCharsets.UTF_8), new MSmartDataCallback<byte[]>() {
            @Override
            public void onComplete(byte[] result) {
                answer.set(result);
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                throw new AssertionError(error.toString());
            }
        });
        await("the device's answer", () -> answer.get() != null);

        // The device answers with its status in a different key order, so this checks a real reply
        // rather than an echo of the command.
        assertEquals("mode=cool;power=on", new String(answer.get(), StandardCharsets.UTF_8));
        // The device also applied the mode it was sent.
        assertEquals("cool", device.getStatus().get("mode"));
    }

    @Test
    public void setsANewDeviceUpAndBindsItToTheAccount() throws Exception {
        openDevicePages(() -> MSmartEntry.getInstance().openDeviceList(ACCOUNT));
        // a range hood: a third type that the SDK knows and the cloud names, beside the conditioner and the purifier
        LanDevice hood = new LanDevice("0000B631100000000000000087654321", "30786325577099", (byte) 0xB6, "Kitchen hood", true);
        // The hood is registered with the cloud but not added to the account; binding it is the
        // job of activeDevice below.
        cloud.registerDevice(hood);
        hood.start();
        // hood is not the shared device, so tearDown would not stop it; the finally block does.
        try {
            final MSmartUserDeviceManager deviceManager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("device_manager");
            final AtomicReference<Bundle> configured = new AtomicReference<>();
            final List<Integer> steps = new java.util.ArrayList<>();
            // addDevice takes the device id and its SSID, and reports progress through
            // onStepChanged before onComplete.
            deviceManager.addDevice(hood.getDeviceId(), hood.getSsid(), new MSmartStepDataCallback<Bundle>() {
                @Override
                public void onStepChanged(int total, int step, Bundle data) {
                    steps.add(step);
                }

                @Override
                public void onComplete(Bundle result) {
                    configured.set(result);
                }

                @Override
                public void onError(MSmartErrorMessage error) {
                    throw new AssertionError(error.toString());
                }
            });
            await("the device set up", () -> configured.get() != null);
            assertEquals(hood.getSn(), configured.get().getString("SN"));
            // The type comes back as hex text of the byte given to LanDevice, so 0xB6 gives
            // "0xB6".
            assertEquals("0xB6", configured.get().getString("deviceType"));
            // Each step was reported once and in order; a skipped or repeated step would change
            // this list.
            assertEquals(java.util.Arrays.asList(1, 2, 3, 4, 5), steps);

            final AtomicReference<Boolean> bound = new AtomicReference<>();
            // Binding goes by serial number, not by device id.
            deviceManager.activeDevice(hood.getSn(), new com.branoro.msmartsdk.openapi.common.MSmartCallback() {
                @Override
                public void onComplete() {
                    bound.set(true);
                }

                @Override
                public void onError(MSmartErrorMessage error) {
                    throw new AssertionError(error.toString());
                }
            });
            await("the device bound", () -> bound.get() != null);
            // After binding, the cloud lists the hood under ACCOUNT.
            assertTrue(cloud.hasDevice(ACCOUNT, hood.getSn()));
        } finally {
            hood.stop();
        }
    }

    @Test
    public void configuresADeviceFromItsPageThroughTheGateway() throws Exception {
        openDevicePages(() -> MSmartEntry.getInstance().openDeviceList(ACCOUNT));
        LanDevice purifier = new LanDevice("0000FC31100000000000000087650001", "30786325577123", (byte) 0xFC, "Purifier", true);
        cloud.registerDevice(purifier);
        purifier.startUnconfigured();
        // The phone sees the router it is to hand to the device.
        android.net.wifi.ScanResult router = new android.net.wifi.ScanResult();
        router.SSID = "HomeWiFi";
        router.BSSID = "a4:12:42:9b:00:01";
        router.capabilities = "[WPA2-PSK-CCMP][ESS]";
        // The scan result's capabilities string is the same one passed to setConfigParams below.
        shadowOf((android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .setScanResults(java.util.Collections.singletonList(router));
        try {
            final AtomicReference<Device> configured = new AtomicReference<>();
            final List<Integer> steps = new java.util.ArrayList<>();
            com.branoro.msmartsdk.h5.DeviceConfigurator configurator = new com.branoro.msmartsdk.h5.DeviceConfigurator();
            // The arguments are the router SSID, password and capabilities, then a number, the
            // purifier's SSID and two further strings. The callback reports steps, success with
            // the configured Device, or failure.
            configurator.setConfigParams("HomeWiFi", "wifi-pass", "[WPA2-PSK-CCMP][ESS]", 6102, purifier.getSsid(),
                    "gw-1", "1", new H5Activity.ConfigCallback() {
                        @Override
                        public void onStep(int step) {
                            steps.add(step);
                        }

                        @Override
                        public void onSuccess(Device device, String message) {
                            configured.set(device);
                        }

                        @Override
                        public void onFailure(MSmartErrorMessage error) {
                            throw new AssertionError(error.toString());
                        }
                    });
            // The result comes through the callback, so the test waits for onSuccess and only then
            // calls stopConfig.
            configurator.startConfig();
            await("the device configured", () -> configured.get() != null);
            configurator.stopConfig();

            // The purifier received the router's SSID and password, which is the configuration
            // itself.
            assertEquals("HomeWiFi", purifier.getRouterSsid());
            assertEquals("wifi-pass", purifier.getRouterPassword());
            assertEquals(purifier.getSn(), configured.get().getDeviceSN());
            assertEquals(purifier.getDeviceId(), configured.get().getDeviceID());
            // Configuring this way also bound the purifier to the signed-in account.
            assertTrue(cloud.hasDevice(ACCOUNT, purifier.getSn()));
        } finally {
            purifier.stop();
        }
    }

    /** The phone's Wi-Fi as the OS runs it: it joins whichever network the app last enabled. */
    private final class PhoneWifi {
        private final android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        /**
         * This is the network id last followed from getLastEnabledNetwork; -1 stands for none
         * followed yet.
         */
        private int joined = -1;

        PhoneWifi(String ssid, android.net.wifi.ScanResult... visible) {
            // Wi-Fi is turned on and the scan list is set before joining, so the SDK sees both the
            // current network and every visible one.
            wifi.setWifiEnabled(true);
            shadowOf(wifi).setScanResults(java.util.Arrays.asList(visible));
            join(ssid);
        }

        /**
         * The wait loop calls this to move the phone onto the network the SDK last enabled, as the
         * OS would.
         */
        void follow() {
            android.util.Pair<Integer, Boolean> last = shadowOf(wifi).getLastEnabledNetwork();
            // If nothing is enabled yet, or it is the same network as last time, nothing changes
            // and no broadcast repeats.
            if (last == null || last.first == joined) {
                return;
            }
            joined = last.first;
            for (android.net.wifi.WifiConfiguration config : wifi.getConfiguredNetworks()) {
                if (config.networkId == joined) {
                    // Saved configurations hold the SSID in double quotes, so HomeWiFi wrapped in
                    // quotes becomes plain HomeWiFi, as join expects.
                    join(config.SSID.replace("\"", ""));
                }
            }
        }

        private void join(String ssid) {
            android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            // The connection info, the Wi-Fi network info and the active network info all change
            // together, so whichever of them the SDK checks reports the new network.
            shadowOf(wifi).setConnectionInfo(info);
            android.net.NetworkInfo network = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED);
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, network);
            shadowOf(cm).setActiveNetworkInfo(network);
            // The broadcast tells receivers registered for network state changes that the phone
            // switched; without it, receivers waiting for the switch would not run.
            context.sendBroadcast(new Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO, network));
        }
    }

    /**
     * Builds one scan-result entry for PhoneWifi's visible list.
     */
    private static android.net.wifi.ScanResult visible(String ssid, String bssid, String capabilities) {
        android.net.wifi.ScanResult result = new android.net.wifi.ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        return result;
    }

    @Test
    public void configuresADeviceThroughItsAccessPoint() throws Exception {
        openDevicePages(() -> MSmartEntry.getInstance().openDeviceList(ACCOUNT));
        LanDevice heater = new LanDevice("0000E231100000000000000011112222", "30786325577456", (byte) 0xE2, "Water heater", true);
        cloud.registerDevice(heater);
        // The heater serves its own access point, and its SSID is listed next to the home router
        // in the phone's scan.
        heater.startInAccessPoint();
        // The phone starts on the home network and sees both networks.
        final PhoneWifi phone = new PhoneWifi("HomeWiFi",
                visible("HomeWiFi", "a4:12:42:9b:00:01", "[WPA2-PSK-CCMP][ESS]"),
                visible(heater.getSsid(), "02:00:00:e2:22:22", "[WPA2-PSK-CCMP][ESS]"));
        try {
            final AtomicReference<Bundle> configured = new AtomicReference<>();
            // Errors are stored rather than thrown, so the wait ends on failure too and the
            // assertNull below reports it on the test thread.
            final AtomicReference<MSmartErrorMessage> failed = new AtomicReference<>();
            MSmartUserDeviceManager deviceManager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("device_manager");
            // Any network the SDK enables during this setup takes effect only when phone.follow()
            // runs in the wait below.
            deviceManager.startConfigureDevice(heater.getSsid(), "wifi-pass", "", 6116, "HomeWiFi", new MSmartStepDataCallback<Bundle>() {
                @Override
                public void onStepChanged(int total, int step, Bundle data) {
                }

                @Override
                public void onComplete(Bundle result) {
                    configured.set(result);
                }

                @Override
                public void onError(MSmartErrorMessage error) {
                    failed.set(error);
                }
            });
            await("the device configured", () -> {
                // Following on every check lets each network switch the SDK asks for happen before
                // the next check.
                phone.follow();
                return configured.get() != null || failed.get() != null;
            });

            // This is checked first, so a failure shows its error rather than a null result
            // further down.
            assertNull(failed.get());
            assertEquals("HomeWiFi", heater.getRouterSsid());
            assertEquals("wifi-pass", heater.getRouterPassword());
            assertEquals(heater.getSn(), configured.get().getString("SN"));
            assertTrue(cloud.hasDevice(ACCOUNT, heater.getSn()));
        } finally {
            heater.stop();
        }
    }

    @Test
    public void takesADevicePushAndDispatchesIt() throws Exception {
        openDevicePages(() -> MSmartEntry.getInstance().openDeviceList(ACCOUNT));
        // Push messages are addressed to the session's user name, so it is read after sign-in.
        String userId = SdkSession.getInstance().getUserName();
        // Sign-in stored the account's device in the local database, so the push has a row to
        // delete.
        assertNotNull(DatabaseManager.getInstance().getDeviceDao().getDeviceById(DEVICE_ID));

        // The message is semicolon separated: an action path, the user name, a JSON body naming
        // the appliance and its home group, and a trailing field, as in
        // appliance/delete;<user>;{...};0.
        String extras = new JSONObject().put("type", "300003")
                .put("message", "appliance/delete;" + userId + ";{\"applianceId\":\"" + DEVICE_ID + "\",\"homegroupId\":\"1\"};0")
                .toString();
        // handle returns true when it dispatched the push, and the device row is gone afterwards.
        assertTrue(MSmartEntry.getInstance().handle(extras, ACCOUNT, 0));
        assertNull(DatabaseManager.getInstance().getDeviceDao().getDeviceById(DEVICE_ID));

        // Extras of the same type with no message are not dispatched, so handle returns false.
        assertFalse(MSmartEntry.getInstance().handle("{\"type\":\"300003\"}", ACCOUNT, 0));
    }

    @Test
    public void dropsADeviceItsOwnerDeletedThroughAPush() throws Exception {
        openDevicePages(() -> MSmartEntry.getInstance().openDeviceList(ACCOUNT));
        String userId = SdkSession.getInstance().getUserName();

        // Owner deletion names the device under groupName rather than applianceId, yet it still
        // removes the device.
        String extras = new JSONObject().put("type", "300003")
                .put("message", "appliance/owner/delete;" + userId + ";{\"groupName\":\"" + DEVICE_ID + "\",\"groupId\":\"1\"};0")
                .toString();
        // The return value is not checked here, only the removal of the device row.
        MSmartEntry.getInstance().handle(extras, ACCOUNT, 0);
        assertNull(DatabaseManager.getInstance().getDeviceDao().getDeviceById(DEVICE_ID));
    }
}
