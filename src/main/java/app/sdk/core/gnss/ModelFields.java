/*
 * Builds a model table in two calls. addName creates the name string first, since no string can be
 * made once addModel opens the table, and the returned offsets suit a vector of tables.
 */
package app.sdk.core.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * One model entry of GnssAlgoRunner's record. Slots: 0 id, 1 type, 2 name (the offset from
 * addName).
 */
public final class ModelFields {

    public static int addName(FlatBufferBuilder b, String name) {
        return b.createString(name);
    }

    public static int addModel(FlatBufferBuilder b, int id, int type, int name) {
        b.startTable(3);
        b.addInt(0, id, 0);
        b.addInt(1, type, 0);
        b.addOffset(2, name, 0);
        return b.endTable();
    }
}
