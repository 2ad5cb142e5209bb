/*
 * Decodes protobuf bytes by hand with CodedInputStream: each level reads tags until the end of its
 * buffer, stores the fields it knows and skips the rest. Nested messages arrive as
 * length-delimited bytes that are handed to the next level's parseFrom, so ModelInfo, Algorithm
 * and Model each parse their own buffer. Fields absent from the bytes keep their initial values:
 * 0, "", false or an empty list.
 */
package com.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The model server's answer to a model request (ModelLoader), a protobuf message: its status code
 * and message, and per algorithm the models on offer (version, whether unchanged since the
 * version the request named, setting). The schema isn't in the sources; the field numbers are
 * this file's own: ModelInfo {1 statusCode, 2 message, 3 algorithm}, Algorithm {1 model},
 * Model {1 version, 2 unchanged, 3 setting}. Unknown fields are skipped.
 */
public class ModelInfo {
    public int statusCode;
    public String message = "";
    public final List<Algorithm> algorithms = new ArrayList<>();

    public static ModelInfo parseFrom(byte[] data) throws IOException {
        ModelInfo info = new ModelInfo();
        CodedInputStream in = CodedInputStream.newInstance(data);
        // readTag returns 0 once the buffer is used up, which ends the loop; the field number is
        // the tag shifted right by three. For example the bytes 08 C8 01 give tag 8, so field 1,
        // followed by the varint 200, which becomes statusCode.
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 1:
                    info.statusCode = in.readInt32();
                    break;
                case 2:
                    // A scalar field that occurs twice keeps its last value, since plain
                    // assignment overwrites the earlier one.
                    info.message = in.readString();
                    break;
                case 3:
                    // Every occurrence of field 3 adds one Algorithm, so the list keeps the order
                    // in which they appear in the bytes.
                    info.algorithms.add(Algorithm.parseFrom(in.readByteArray()));
                    break;
                default:
                    // skipField consumes the value according to its wire type, so the next readTag
                    // starts at the following field.
                    in.skipField(tag);
            }
        }
        return info;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public int getAlgorithmCount() {
        return algorithms.size();
    }

    public Algorithm getAlgorithm(int index) {
        // Indexes run from 0 to getAlgorithmCount() - 1; any other index throws
        // IndexOutOfBoundsException from the list.
        return algorithms.get(index);
    }

    /** One algorithm's models. */
    public static class Algorithm {
        public final List<Model> models = new ArrayList<>();

        public static Algorithm parseFrom(byte[] data) throws IOException {
            Algorithm algorithm = new Algorithm();
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (WireFormat.getTagFieldNumber(tag) == 1) {
                    // Repeated in the same way as field 3 of ModelInfo: each occurrence appends
                    // one Model.
                    algorithm.models.add(Model.parseFrom(in.readByteArray()));
                } else {
                    in.skipField(tag);
                }
            }
            return algorithm;
        }

        public int getModelCount() {
            return models.size();
        }

        public Model getModel(int index) {
            return models.get(index);
        }
    }

    /** One model: its version, whether it is unchanged, and its setting. */
    public static class Model {
        public long version;
        public boolean unchanged;
        public String setting = "";

        public static Model parseFrom(byte[] data) throws IOException {
            Model model = new Model();
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 1:
                        model.version = in.readInt64();
                        break;
                    case 2:
                        model.unchanged = in.readBool();
                        break;
                    case 3:
                        model.setting = in.readString();
                        break;
                    default:
                        in.skipField(tag);
                }
            }
            return model;
        }

        public long getVersion() {
            return version;
        }

        public boolean isUnchanged() {
            return unchanged;
        }

        public String getSetting() {
            return setting;
        }
    }
}
