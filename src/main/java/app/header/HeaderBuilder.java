/*
 * Serializes the values held in HeaderConfig into one FlatBuffers header table. encode first runs
 * checkRequired, then turns each present string into a buffer offset, opens a 13-slot table
 * through HeaderWriter, writes the fixed fields and each optional offset that was created, and
 * closes the table. An optional string that is blank is tracked with Integer.MIN_VALUE so its slot
 * is left unwritten.
 */
package app.header;

import com.google.flatbuffers.FlatBufferBuilder;

public class HeaderBuilder {

    /**
     * Throws while the platform is still negative, as it is by default (-1), or while the product
     * id is empty. encode calls this outside its try block, so the exception reaches encode's
     * caller instead of turning into a 0 result.
     */
    public static void checkRequired() {
        byte platform = HeaderConfig.getPlatform();
        if ((platform < 0) || isBlank(HeaderConfig.getProductId())) {
            throw new RuntimeException("必须在 HeaderBuildre 中，设置好 productId, productVerion" + platform + HeaderConfig.getProductId() + "， 以及其他的值");
        }
    }

    /**
     * Every string goes through b.createString before HeaderWriter.begin, and the fields are
     * written only after that; keep this order when adding fields. Returns the result of
     * HeaderWriter.finish, or 0 if anything after the required check throws.
     */
    public static int encode(FlatBufferBuilder b) {
        checkRequired();
        try {
            // packageName and productId are created even when empty, so slots 1 and 2 always get
            // an offset; createString of "" still yields one.
            int packageNameRef = b.createString(HeaderConfig.getPackageName());
            int productIdRef = b.createString(HeaderConfig.getProductId());
            // Integer.MIN_VALUE marks a blank value. FlatBufferBuilder offsets are never negative,
            // so the marker cannot clash with a real offset, and the write step below uses it to
            // skip the slot.
            int uidRef;
            String uid = HeaderConfig.getUid();
            if (isBlank(uid)) {
                uidRef = Integer.MIN_VALUE;
            } else {
                uidRef = b.createString(uid);
            }
            int deviceModelRef;
            String deviceModel = HeaderConfig.getDeviceModel();
            if (isBlank(deviceModel)) {
                deviceModelRef = Integer.MIN_VALUE;
            } else {
                deviceModelRef = b.createString(deviceModel);
            }
            int sdkVersionRef;
            String sdkVersion = HeaderConfig.getSdkVersion();
            if (isBlank(sdkVersion)) {
                sdkVersionRef = Integer.MIN_VALUE;
            } else {
                sdkVersionRef = b.createString(sdkVersion);
            }
            int deviceIdRef;
            String deviceId = HeaderConfig.getDeviceId();
            if (isBlank(deviceId)) {
                deviceIdRef = Integer.MIN_VALUE;
            } else {
                deviceIdRef = b.createString(deviceId);
            }

            int imeiRef;
            String imei = HeaderConfig.getImei();
            // Longer values keep only their first 16 chars, so a 20-char value loses its last 4.
            // The stored HeaderConfig field is not changed, only the encoded copy.
            if (imei != null && imei.length() > 16) {
                imei = imei.substring(0, 16);
            }
            if (isBlank(imei)) {
                imeiRef = Integer.MIN_VALUE;
            } else {
                imeiRef = b.createString(imei);
            }

            int oaidRef;
            String oaid = HeaderConfig.getOaid();
            if (oaid != null && oaid.length() > 16) {
                oaid = oaid.substring(0, 16);
            }
            if (isBlank(oaid)) {
                oaidRef = Integer.MIN_VALUE;
            } else {
                oaidRef = b.createString(oaid);
            }

            int productVersionRef;
            if (isBlank(HeaderConfig.getProductVersion())) {
                productVersionRef = Integer.MIN_VALUE;
            } else {
                productVersionRef = b.createString(HeaderConfig.getProductVersion());
            }
            
            int appKeyRef;
            if (isBlank(HeaderConfig.getAppKey())) {
                appKeyRef = Integer.MIN_VALUE;
            } else {
                appKeyRef = b.createString(HeaderConfig.getAppKey());
            }

            // FlatBufferBuilder rejects vector and string creation while a table is open, which is
            // why every createString above runs before begin.
            HeaderWriter.begin(b);
            HeaderWriter.writeByteAt0(b, HeaderConfig.getPlatform());

            HeaderWriter.writeIntAt1(b, packageNameRef);
            HeaderWriter.writeIntAt2(b, productIdRef);
            // The cast keeps only the low 8 bits of sdkInt: 300 becomes 44, and 200 becomes -56.
            HeaderWriter.writeByteAt3(b, (byte)HeaderConfig.getSdkInt());
            HeaderWriter.writeLongAt8(b, HeaderConfig.getTimestamp());
            if(uidRef != Integer.MIN_VALUE) {
                HeaderWriter.writeIntAt4(b, uidRef);
            }

            if(deviceModelRef != Integer.MIN_VALUE) {
                HeaderWriter.writeIntAt5(b, deviceModelRef);
            }
            if(sdkVersionRef != Integer.MIN_VALUE) {
                HeaderWriter.writeIntAt6(b, sdkVersionRef);
            }
            if(deviceIdRef != Integer.MIN_VALUE) {
                HeaderWriter.writeIntAt7(b, deviceIdRef);
            }
            if(imeiRef != Integer.MIN_VALUE) {
                HeaderWriter.writeIntAt9(b, imeiRef);
            }
            if(oaidRef != Integer.MIN_VALUE) {
                HeaderWriter.writeIntAt10(b, oaidRef);
            }
            if(productVersionRef != Integer.MIN_VALUE) {
                HeaderWriter.writeIntAt11(b, productVersionRef);
            }
            if(appKeyRef != Integer.MIN_VALUE) {
                HeaderWriter.writeIntAt12(b, appKeyRef);
            }
            // The result is the table offset from endTable; finishing the buffer with a root is
            // left to the caller.
            return HeaderWriter.finish(b);
        } catch (Exception | Error e) {
            return 0;
        }
    }

    /**
     * Only null and "" count as blank, so a whitespace-only string is still encoded.
     */
    public static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }

}
