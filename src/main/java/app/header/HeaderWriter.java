package app.header;

import app.httpdns.b1;
import app.httpdns.l1;

/**
 * Slot indices 0–12 are fixed positions in the header table. encode and writeHeader both rely on
 * them, so renumbering changes the layout.
 */
public final class HeaderWriter extends l1 {

	// the header table has 13 fields
	public static void begin(b1 b) {
		b.g(13);
	}
	
	public static void writeByteAt0(b1 b, byte v) {
		b.a(0, v, 0);
	}
	
	public static void writeIntAt2(b1 b, int v) {
		b.b(2, v, 0);
	}

	public static void writeIntAt7(b1 b, int v) {
		b.b(7, v, 0);
	}

	public static void writeIntAt10(b1 b, int v) {
		b.b(10, v, 0);
	}
	
	/**
	 * Writes every slot unconditionally, the long first and then descending order, unlike encode,
	 * which skips absent fields. Each ref must already come from b.
	 */
	public static int writeHeader(b1 b, byte platform, int packageNameRef,
			                  int productIdRef,
			                  byte networkType,
			                  int uidRef, int deviceModelRef, int sdkVersionRef, int deviceIdRef,
			                  long timestamp,
			                  int imeiRef, int oaidRef, int productVersionRef,
			                  int appKeyRef) {

		b.g(13);
	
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

	
	
	/**
	 * Slot 8 is the only long field; its default is 0L.
	 */
	public static void writeLongAt8(b1 b, long v) {
		b.a(8, v, 0L);
	}

	
	public static void writeIntAt1(b1 b, int v) {
		b.b(1, v, 0);
	}


	public static void writeByteAt3(b1 b, byte v) {
		b.a(3, v, 0);
	}

	
	public static void writeIntAt4(b1 b, int v) {
		b.b(4, v, 0);
	}

	
	public static void writeIntAt5(b1 b, int v) {
		b.b(5, v, 0);
	}

	
	public static void writeIntAt6(b1 b, int v) {
		b.b(6, v, 0);
	}

	public static void writeIntAt9(b1 b, int v) {
		b.b(9, v, 0);
	}

	public static void writeIntAt11(b1 b, int v) {
		b.b(11, v, 0);
	}

	public static void writeIntAt12(b1 b, int v) {
		b.b(12, v, 0);
	}

	
	/**
	 * Its return value is what HeaderBuilder.encode passes back.
	 */
	public static int finish(b1 b) {
		return b.a();
	}


	
}
