/*
 * Writes one satellite of a status batch and returns its offset, which
 * BatchWriter.createSatellitesVector gathers with the others.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * One satellite of a status batch: nine fields, slots in argument order; the flags are 0 or 1.
 */
public final class SatelliteWriter {

    public static int createSatellite(FlatBufferBuilder b, byte usedInFix, int svid,
                                      int constellationType, float cn0DbHz,
                                      float azimuthDegrees, float elevationDegrees,
                                      byte hasEphemerisData, byte hasAlmanacData,
                                      float carrierFrequencyHz) {
        b.startTable(9);
        // usedInFix, hasEphemerisData and hasAlmanacData are single bytes, 1 for true; 0 is left
        // out and reads back as 0.
        b.addByte(0, usedInFix, 0);
        b.addInt(1, svid, 0);
        b.addInt(2, constellationType, 0);
        // Signal strength and the sky angles are 32-bit floats.
        b.addFloat(3, cn0DbHz, 0);
        b.addFloat(4, azimuthDegrees, 0);
        b.addFloat(5, elevationDegrees, 0);
        b.addByte(6, hasEphemerisData, 0);
        b.addByte(7, hasAlmanacData, 0);
        b.addFloat(8, carrierFrequencyHz, 0);
        return b.endTable();
    }
}
