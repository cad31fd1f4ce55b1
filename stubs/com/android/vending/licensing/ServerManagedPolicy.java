// Stand-in for the old Android Market licence client's policy. The licence server is out of
// reach, so there is no server response for this policy to keep.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
