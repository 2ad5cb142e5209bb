/*
 * Base for response value objects that turn themselves into a Response: toResponse hands this
 * object to the parser its subclass supplies. EmptyResponseVo is a shared instance that reports
 * UNKNOWN and has no parser.
 */
package com.autonavi.aps.protocol.aps.response.model.vo;

import com.autonavi.aps.protocol.aps.common.codec.ResponseParser;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.response.model.body.ResponseBody;
import com.autonavi.aps.protocol.aps.response.model.result.Response;

public abstract class AbstractResponseVo extends ResponseVo {

    public ResponseBody.ResponseHeader header = new ResponseBody.ResponseHeader();

    public ResponseBody.ResponseHeader getHeader() {
        return header;
    }

    @Override
    public Version getVersion() {
        return version;
    }

    abstract public ResponseParser getParser();

    public Response toResponse() {
        return getParser().parse(this);
    }

    public static class EmptyResponseVo extends AbstractResponseVo {

        /**
         * Its parser is null, so toResponse on it throws a NullPointerException; getVersion
         * ignores any version set on it.
         */
        public static EmptyResponseVo empty = new EmptyResponseVo();

        @Override
        public ResponseParser getParser() {
            return null;
        }

        @Override
        public Version getVersion() {
            return Version.UNKNOWN;
        }

        public static EmptyResponseVo getEmpty() {
            return empty;
        }
    }
}
