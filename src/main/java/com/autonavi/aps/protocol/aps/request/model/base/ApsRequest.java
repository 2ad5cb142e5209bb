/*
 * Holds the header, parameters and raw payload of an outgoing request, and reuses ResponseVo's
 * status, maps and version. buildParams copies getVersion into params, so "ver" appears in
 * paramsMap only for versions above V30.
 */
package com.autonavi.aps.protocol.aps.request.model.base;

import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;

public abstract class ApsRequest extends ResponseVo {

    public RequestMessage.Header header = new RequestMessage.Header();

    public RequestMessage.Params params = new RequestMessage.Params();

    public byte[] payload = null;

    public void setHeader(RequestMessage.Header header) {
        this.header = header;
    }

    public void setParams(RequestMessage.Params params) {
        this.params = params;
    }

    public RequestMessage.Header getHeader() {
        return header;
    }

    public RequestMessage.Params buildParams() {
        return params.setVersion(getVersion());
    }
}
