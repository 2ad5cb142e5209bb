/*
 * Writes the 13-slot FlatBuffers header table through static helpers, each adding one slot with a
 * default of 0. encode drives begin, the single-field writers and finish, while writeHeader does
 * the same in one call with every value passed as an argument. Each string offset has to exist
 * before the table is opened.
 */
package app.header;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class HeaderWriter extends Table {

	// the header table has 13 fields
	public static void begin(FlatBufferBuilder b) {
		b.startTable(13);
	}
	
	/**
	 * As with every writer here, FlatBufferBuilder skips a value equal to the default 0 unless
	 * forceDefaults is on, so a platform of 0 or a 0 offset leaves the slot absent and readers get
	 * 0.
	 */
	public static void writeByteAt0(FlatBufferBuilder b, byte v) {
		b.addByte(0, v, 0);
	}
	
	public static void writeIntAt2(FlatBufferBuilder b, int v) {
		b.addOffset(2, v, 0);
	}

	public static void writeIntAt7(FlatBufferBuilder b, int v) {
		b.addOffset(7, v, 0);
	}

	public static void writeIntAt10(FlatBufferBuilder b, int v) {
		b.addOffset(10, v, 0);
	}
	
	public static int writeHeader(FlatBufferBuilder b, byte platform, int packageNameRef,
			                  int productIdRef,
			                  byte networkType,
			                  int uidRef, int deviceModelRef, int sdkVersionRef, int deviceIdRef,
			                  long timestamp,
			                  int imeiRef, int oaidRef, int productVersionRef,
			                  int appKeyRef) {

		// Adds the 8-byte timestamp first, then the 4-byte offsets, then the single bytes, which
		// keeps alignment padding low. Unlike encode, every offset is passed on, and a 0 offset is
		// dropped by the default check.
		b.startTable(13);
	
		HeaderWriter.writeLongAt8(b, timestamp);
		
		HeaderWriter.writeIntAt12(b, appKeyRef);
		HeaderWriter.writeIntAt11(b, productVersionRef);
		HeaderWriter.writeIntAt10(b, oaidRef);
		HeaderWriter.writeIntAt9(b, imeiRef);
		HeaderWriter.writeIntAt7(b, deviceIdRef);
		HeaderWriter.writeIntAt6(b, sdkVersionRef);
		HeaderWriter.writeIntAt5(b, deviceModelRef);

		HeaderWriter.writeIntAt4(b, uidRef);

		HeaderWriter.writeIntAt2(b, productIdRef);
		HeaderWriter.writeIntAt1(b, packageNameRef);
		HeaderWriter.writeByteAt3(b, networkType);
		HeaderWriter.writeByteAt0(b, platform);
	
		return HeaderWriter.finish(b);
	}

	
	
	public static void writeLongAt8(FlatBufferBuilder b, long v) {
		b.addLong(8, v, 0L);
	}

	
	public static void writeIntAt1(FlatBufferBuilder b, int v) {
		b.addOffset(1, v, 0);
	}


	public static void writeByteAt3(FlatBufferBuilder b, byte v) {
		b.addByte(3, v, 0);
	}

	
	public static void writeIntAt4(FlatBufferBuilder b, int v) {
		b.addOffset(4, v, 0);
	}

	
	public static void writeIntAt5(FlatBufferBuilder b, int v) {
		b.addOffset(5, v, 0);
	}

	
	public static void writeIntAt6(FlatBufferBuilder b, int v) {
		b.addOffset(6, v, 0);
	}

	public static void writeIntAt9(FlatBufferBuilder b, int v) {
		b.addOffset(9, v, 0);
	}

	public static void writeIntAt11(FlatBufferBuilder b, int v) {
		b.addOffset(11, v, 0);
	}

	public static void writeIntAt12(FlatBufferBuilder b, int v) {
		b.addOffset(12, v, 0);
	}

	
	/**
	 * Returns the table offset from endTable; the enclosing buffer is not finished here.
	 */
	public static int finish(FlatBufferBuilder b) {
		return b.endTable();
	}


	
}
