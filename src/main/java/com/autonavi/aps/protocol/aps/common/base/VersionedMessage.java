/*
 * Holds a message's protocol version, which is UNKNOWN until setVersion is called; getVersion is
 * left to each subclass, which need not return the field.
 */
package com.autonavi.aps.protocol.aps.common.base;

import com.autonavi.aps.protocol.aps.common.enums.Version;

/**
 * A message that carries the protocol version it was written in.
 */
public abstract class VersionedMessage extends BaseMessage {

    public Version version = Version.UNKNOWN;

    public abstract Version getVersion();

    public void setVersion(Version version) {
        this.version = version;
    }
}
