/*
 * Holds one table from a MethodToInvoke constant's ordinal to a case number, filled once when the
 * class loads. The array has one slot per constant, so any ordinal can index it; the seven listed
 * constants get 1 to 7 and any other stays 0. The private constructor keeps the class from being
 * instantiated.
 */
package app.httpdns;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

/**
 * Case numbers of the messages' dynamicMethod switches, indexed by the ordinal of the runtime's
 * GeneratedMessageLite.MethodToInvoke. Also the type of the builders' marker constructors, which
 * are always passed null.
 */
public final class SwitchMaps {
    public static final int[] $SwitchMap$app$httpdns$GeneratedMessageLite$MethodToInvoke =
            new int[MethodToInvoke.values().length];

    static {
        int[] map = $SwitchMap$app$httpdns$GeneratedMessageLite$MethodToInvoke;
        map[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        map[MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        map[MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        map[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        map[MethodToInvoke.GET_PARSER.ordinal()] = 5;
        map[MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        map[MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
    }

    private SwitchMaps() {
    }
}
