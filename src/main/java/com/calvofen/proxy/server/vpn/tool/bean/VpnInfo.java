/*
 * Holds one VPN entry as an id string plus host and name text, all kept non-null by Kotlin null
 * checks in the constructor and setters.
 */
package com.calvofen.proxy.server.vpn.tool.bean;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class VpnInfo {

    private String uid;

    private String host;

    private String name;

    /**
     * Each new instance gets a fresh random UUID string as its id, so ids differ between entries
     * until setUid overwrites one; host and name start as empty strings.
     */
    public VpnInfo() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        this.uid = uuid;
        this.host = "";
        this.name = "";
    }

    public final String getHost() {
        return this.host;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setHost(String host) {
        // A null argument throws before the field is written, so host can never become null.
        Intrinsics.checkNotNullParameter(host, "<set-?>");
        this.host = host;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setUid(String uid) {
        Intrinsics.checkNotNullParameter(uid, "<set-?>");
        this.uid = uid;
    }
}
