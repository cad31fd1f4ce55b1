// Stand-in for the old Android Market licence client's obfuscator (no registry serves this
// package). The stand-in stores no licence data, so there is nothing to obfuscate.
package com.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
