// Stand-in for the Kuaishou reporting SDK, which no registry serves. No network: the app hands the device's
// OAID to the SDK through this.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
