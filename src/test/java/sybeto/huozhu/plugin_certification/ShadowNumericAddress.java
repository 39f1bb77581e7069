/*
 * Stands in from API 29 on for the hidden libcore parseNumericAddressNoThrow. Strings of only
 * digits and dots, or any string with a colon (IPv6 form), go to InetAddress.getByName. Everything
 * else, host names included, yields null, as does any failure there.
 */
package sybeto.huozhu.plugin_certification;

import java.net.InetAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own shadow resolves host names here, so the OSS SDK takes "localhost" for an IP
 * and refuses to upload. A device answers only for numeric addresses; so does this one.
 */
@Implements(className = "libcore.net.InetAddressUtils", minSdk = 29, isInAndroidSdk = false)
public class ShadowNumericAddress {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (!address.matches("[0-9.]+") && !address.contains(":")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (Exception e) {
            return null;
        }
    }
}
