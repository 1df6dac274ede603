/*
 * Static getters for device properties. The Build values are returned as they stand. The Android
 * id, MAC address, IMSI and user agent turn a null, a missing permission or a thrown error into
 * "", so callers always get a string.
 */
package com.dalsalor.guardian.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's properties, as the main screen reports them; what the system withholds is "".
 */
public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidId() {
        // The secure setting can be null, and that becomes "".
        String id = Settings.Secure.getString(AppHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The Wi-Fi interface's hardware address. */
    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 that has a hardware address is used. If no interface
            // matches, the method falls through to "".
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = network.getHardwareAddress();
                if ("wlan0".equals(network.getName()) && address != null) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : address) {
                        // Each byte becomes two upper-case hex digits, joined by colons: bytes
                        // 0x0A and 0xFF give "0A:FF".
                        mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02X", b));
                    }
                    return mac.toString();
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        return "";
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImsi() {
        Context context = AppHelper.getContext();
        // Without READ_PHONE_STATE the method returns "" before it touches the telephony service.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service or a null subscriber id both come out as "".
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            // newer systems deny it to ordinary apps
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getUserAgent() {
        // This is the VM's http.agent system property, with "" when it is unset.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
