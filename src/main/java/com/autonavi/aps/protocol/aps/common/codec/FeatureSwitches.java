package com.autonavi.aps.protocol.aps.common.codec;

/**
 * Marks the protocol's value objects (requests and responses) that the codec reads and writes.
 */
public interface FeatureSwitches {
}
