/*
 * Base state for response and request value objects: status defaulting to SUCCESS, two string
 * maps, and a settable version. getVersion is abstract, so each subclass decides whether it
 * returns the stored version.
 */
package com.autonavi.aps.protocol.aps.response.model.vo;

import com.autonavi.aps.protocol.aps.common.codec.FeatureSwitches;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;

import java.util.HashMap;
import java.util.Map;

public abstract class ResponseVo implements FeatureSwitches {

    public Status status = Status.SUCCESS;

    public Map<String, String> headers = new HashMap<String, String>();

    public Map<String, String> extras = new HashMap<String, String>();

    public abstract Version getVersion();

    /**
     * UNKNOWN until setVersion; AbstractResponseVo returns it directly, while EmptyResponseVo
     * ignores it.
     */
    public Version version = Version.UNKNOWN;

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public Status getStatus() {
        return this.status;
    }
}
