/*
 * Each response format has its own implementation, whose parse turns an AbstractResponseVo into a
 * Response.
 */
package com.autonavi.aps.protocol.aps.common.codec;

import com.autonavi.aps.protocol.aps.response.model.result.Response;
import com.autonavi.aps.protocol.aps.response.model.vo.AbstractResponseVo;

/**
 * Turns a response value object of one format into the decoded result.
 */
public interface ResponseParser {
    Response parse(AbstractResponseVo vo);
}
