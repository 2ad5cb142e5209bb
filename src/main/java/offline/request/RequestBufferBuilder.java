/*
 * Encodes an offline download request as a FlatBuffers byte array. The array holds a header table
 * of app, SDK and device strings, then the type, app id and a timestamp, with optional origin-id
 * and category vectors. Every call reuses the 1000-byte buffer through begin().
 */
package offline.request;

import d.a.c.o.SdkContext;
import app.header.HeaderWriter;
import logging.Log;

import java.util.List;

public class RequestBufferBuilder extends RequestBufferBase {

    public RequestBufferBuilder() {
        super(1000);
    }

    public byte[] build(byte type, String appId, byte header_ver, String appversion, String sdkVersion,byte deviceType, String deviceID, String brand, String model, String system, long lastScanTime, String countryRegion, String language, String channel, String networktype, List<java.lang.Long> originIDs, List<String> categories) {
        // begin() resets the builder, so bytes from an earlier build are not carried over.
        super.begin();
        byte[] payload = null;

        try {
            // Every string is created before HeaderWriter.begin because FlatBuffers cannot create
            // a string while a table is open. A string that fails to encode is written as empty.
            int appIdOffset = builder.createString(appId);
            int appVersionOffset = builder.createString(appversion);
            int sdkVersionOffset = builder.createString(sdkVersion);
            int deviceIDRequestBufferOffset = builder.createString(deviceID);
            int deviceIDRequestBuffer2Offset = builder.createString(brand);
            int deviceIDRequestBuffer3Offset = builder.createString(model);
            int deviceIDRequestBuffer4Offset = builder.createString(system);
            int deviceIDRequestBuffer5Offset = builder.createString(countryRegion);
            int deviceIDRequestBuffer6Offset = builder.createString(language);
            int deviceIDRequestBuffer7Offset = builder.createString(channel);
            int deviceIDRequestBuffer8Offset = builder.createString(networktype);

            HeaderWriter.begin(builder);
            // The slot number in each method name, not the call order, decides where a value sits;
            // for example, deviceID goes to slot 6, brand to 7, model to 5 and system to 4.
            HeaderWriter.writeByteAt0(builder, header_ver);
            HeaderWriter.writeIntAt1(builder, appVersionOffset);
            HeaderWriter.writeIntAt2(builder, sdkVersionOffset);
            HeaderWriter.writeByteAt3(builder, deviceType);
            HeaderWriter.writeIntAt6(builder, deviceIDRequestBufferOffset);
            HeaderWriter.writeIntAt7(builder, deviceIDRequestBuffer2Offset);
            HeaderWriter.writeIntAt5(builder, deviceIDRequestBuffer3Offset);
            HeaderWriter.writeIntAt4(builder, deviceIDRequestBuffer4Offset);
            HeaderWriter.writeLongAt8(builder, lastScanTime);
            HeaderWriter.writeIntAt9(builder, deviceIDRequestBuffer5Offset);
            HeaderWriter.writeIntAt10(builder, deviceIDRequestBuffer6Offset);
            HeaderWriter.writeIntAt11(builder, deviceIDRequestBuffer7Offset);
            HeaderWriter.writeIntAt12(builder, deviceIDRequestBuffer8Offset);
            int headerOffset = HeaderWriter.finish(builder);

            int originID = 0;

            // A null id is written as 0, so [7, null, 9] becomes [7, 0, 9]. A null or empty list
            // leaves originID at 0 and field 4 unwritten.
            if (originIDs != null && originIDs.size() > 0) {
                long[] originIDsStr = new long[originIDs.size()];
                for (int i = 0; i < originIDs.size(); i++) {
                    Long temp = originIDs.get(i);
                    if (temp != null) {
                        originIDsStr[i] = temp.longValue();
                    } else {
                        originIDsStr[i] = 0;
                    }
                }
                originID = RequestWriter.writeLongVector(builder, originIDsStr);
            }

            int categoryID = 0;
            if (categories != null && categories.size() > 0) {
                int[] categoryIDs = new int[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    // Category strings and their vector are also finished before
                    // RequestWriter.start opens the table.
                    categoryIDs[i] = builder.createString(categories.get(i));
                }
                categoryID = RequestWriter.writeIntVector(builder, categoryIDs);
            }
            RequestWriter.start(builder);
            RequestWriter.addByteField(builder, type);
            RequestWriter.addIntField(builder, appIdOffset);
            // The timestamp is now() divided by 1000 and truncated; for example, 1999 gives 1.
            RequestWriter.addLongField(builder, SdkContext.getClock().now()/1000);
            RequestWriter.addIntFieldAt3(builder, headerOffset);
            // An offset of 0 means the vector was never written, so the field is left out and
            // reads as absent.
            if (originID > 0) {
                RequestWriter.addIntFieldAt4(builder, originID);
            }
            if (categoryID > 0) {
                RequestWriter.addIntFieldAt5(builder, categoryID);
            }

            int offset = RequestWriter.end(builder);
            RequestWriter.finishBuffer(builder, offset);
            // sizedByteArray copies only the finished bytes. Any throwable along the way is logged
            // and build returns null, so callers must check for it.
            payload = builder.sizedByteArray();
        } catch (Throwable ex) {
            Log.errorException(TAG, ex);
        }
        return payload;
    }


    private static final String TAG = "RequestBufferBuilder";
}
