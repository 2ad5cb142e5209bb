/*
 * Carries a decoded response's version, raw body and ResponseHeader. ResponseHeader keeps typed
 * result fields and mirrors them into paramsMap under "rt", "rdesc" and "retype". Setting a non-OK
 * result description also derives the return type, so an explicit setReturnType made after
 * setResultDesc overrides that derived value.
 */
package com.autonavi.aps.protocol.aps.response.model.body;

import com.autonavi.aps.protocol.aps.common.base.VersionedMessage;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Redesc;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Retype;

import java.util.HashMap;
import java.util.Map;

public class ResponseBody extends VersionedMessage {

    public static class ResponseHeader {
        public String responseType;
        public Short resultDesc;
        public Byte returnType = null;

        public Map<String, String> paramsMap = new HashMap<String, String>();

        /**
         * These three flags are constant false; no field backs them.
         */
        public boolean isGzipped() {
            return false;
        }

        public boolean isXxteaEncrypted() {
            return false;
        }

        public boolean isEncrypted() {
            return false;
        }

        public String getResponseType() {
            return responseType;
        }

        public Short getResultDesc() {
            return resultDesc;
        }

        public Byte getReturnType() {
            return returnType;
        }

        /** The result type and description under the names LocationResponse reads them by. */
        public Byte getRetype() {
            return returnType;
        }

        public Short getRdesc() {
            return resultDesc;
        }

        /**
         * Null clears the field but leaves any earlier "retype" entry in paramsMap; otherwise the
         * byte is stored as decimal text.
         */
        public void setReturnType(Byte returnType) {
            if (returnType == null) {
                this.returnType = null;
                return;
            }
            this.returnType = returnType;

            paramsMap.put("retype", Byte.toString(returnType));
        }

        /**
         * Null stores an empty "rdesc" and leaves returnType untouched. A non-OK code first sets
         * the return type: LICENSE_LIMIT or KEY_LIMIT give CITY, any other non-OK code gives
         * FAILUR, and OK changes none. Example: a KEY_LIMIT code sets "retype" to CITY's code and
         * "rdesc" to that code.
         */
        public void setResultDesc(Short resultDesc) {
            if (resultDesc == null) {
                this.resultDesc = null;
                paramsMap.put("rdesc", "");
                return;
            }

            //非OK时按是否限流设置返回类型
            if (!Redesc.OK.getCode().equals(resultDesc)) {
                Retype returnType;
                if (isLimitError(resultDesc)) {
                    returnType = Retype.CITY;
                } else {
                    returnType = Retype.FAILUR;
                }
                setReturnType(returnType.getCode());
            }

            this.resultDesc = resultDesc;
            paramsMap.put("rdesc", Short.toString(resultDesc));
        }

        public void setResponseType(String responseType) {
            this.responseType = responseType;
            if (responseType != null) {
                paramsMap.put("rt", responseType);
            } else {
                paramsMap.remove("rt");
            }
        }

        /**
         * 判断服务器拒绝请求的code码是否因为流量控制
         */
        public boolean isLimitError(short code) {
            // Compares against the two enum codes after unboxing; any other code, including OK,
            // returns false.
            return code == Redesc.LICENSE_LIMIT.getCode()
                    || code == Redesc.KEY_LIMIT.getCode();
        }

    }

    public byte[] body = null;

    public ResponseHeader header = new ResponseHeader();

    @Override
    public Version getVersion() {
        return this.version;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public ResponseHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }
}
