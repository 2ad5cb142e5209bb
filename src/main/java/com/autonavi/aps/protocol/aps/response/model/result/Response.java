/*
 * Holds the parsed outcome of a location request: status and success flag, a result header, and
 * location fields such as detail, cells, address, city and area codes, semantics, raw and extra
 * bytes. Most accessors are plain field access; the header setters instead route through
 * ResponseHeader so its paramsMap stays in step. status and success are separate fields and no
 * setter here keeps them consistent.
 */
package com.autonavi.aps.protocol.aps.response.model.result;

import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.fields.RequestFields;
import com.autonavi.aps.protocol.aps.response.model.body.ResponseBody;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.CellInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.DetailInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.List;

public class Response {

    public Status status = Status.SUCCESS;

    public boolean success = true;

    /**
     * Replaced wholesale by setHeader; setHeaderCode and setHeaderRetype act on whichever instance
     * is current.
     */
    public ResponseBody.ResponseHeader header = new ResponseBody.ResponseHeader();

    // 构造时创建一次，结果不保留
    {
        new RequestFields();
    }

    public DetailInfo detail = null;

    public List<CellInfo> cells = null;

    public String address = null;

    public String cityCode = null;

    public String adCode = null;

    public byte[] rawBody = null;

    /**
     * Stays -1 until setErrorCode runs; hasError does not consult it.
     */
    public short errorCode = -1;

    /**
     * Independent of the header's return type; setResultType does not touch the header.
     */
    public Byte resultType = null;

    public List<Semantics> semantics = null;

    public byte[] extraBytes = null;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setVersion(Version version) {
    }

    public void setHeader(ResponseBody.ResponseHeader header) {
        this.header = header;
    }

    public void setDetail(DetailInfo detail) {
        this.detail = detail;
    }

    public void setResultType(Byte resultType) {
        this.resultType = resultType;
    }

    /**
     * Goes through setResultDesc, so a non-OK code also sets the header's return type to CITY or
     * FAILUR, and null writes an empty "rdesc".
     */
    public void setHeaderCode(Short headerCode) {
        this.header.setResultDesc(headerCode);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCells(List<CellInfo> cells) {
        this.cells = cells;
    }

    public void setErrorCode(short errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setRawBody(byte[] rawBody) {
        this.rawBody = rawBody;
    }

    /**
     * Writes the header's return type directly; called after setHeaderCode, it overrides the type
     * derived from a non-OK code.
     */
    public void setHeaderRetype(Byte HeaderRetype) {
        this.header.setReturnType(HeaderRetype);
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Returns false regardless of errorCode, status or success.
     */
    public boolean hasError() {
        return false;
    }

    public byte[] getRawBody() {
        return rawBody;
    }

    public ResponseBody.ResponseHeader getHeader() {
        return header;
    }

    public boolean isSuccess() {
        return success;
    }

    public DetailInfo getDetail() {
        return detail;
    }

    public List<CellInfo> getCells() {
        return cells;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns null; no field backs the note.
     */
    public String getNote() {
        return null;
    }

    public String getCityCode() {
        return cityCode;
    }

    public short getErrorCode() {
        return errorCode;
    }

    public Byte getResultType() {
        return resultType;
    }

    public void setSemantics(List<Semantics> semantics) {
        this.semantics = semantics;
    }

    public List<Semantics> getSemantics() {
        return semantics;
    }

    public byte[] getExtraBytes() {
        return extraBytes;
    }

    public void setExtraBytes(byte[] extraBytes) {
        this.extraBytes = extraBytes;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAdCode() {
        return adCode;
    }

}
