package app.httpdns;

public final class Polygon extends GeneratedMessage<Polygon, Polygon.Builder> implements ConfigProvider {
    public static final Polygon defaultInstance;
    public static volatile Parser<Polygon> parser;

    public Polygon() {
        GeneratedMessage.emptyProtobufList();
    }

    public static Polygon getDefaultInstance() {
        return defaultInstance;
    }

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<Polygon, Builder> implements ConfigProvider {
        public Builder(ValueTypeSwitchMap valueTypeSwitchMap) {
            this();
        }

        public Builder() {
            super(Polygon.getDefaultInstance());
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessage.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Polygon();
            case NEW_BUILDER:
                return new Builder((ValueTypeSwitchMap) null);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"", "name_", "points_", GeoPoint.class, "categoryIds_"};
                return GeneratedMessage.newMessageInfo(defaultInstance, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                Parser<Polygon> parser2 = parser;
                if (parser2 == null) {
                    synchronized (Polygon.class) {
                        parser2 = parser;
                        if (parser2 == null) {
                            parser2 = new GeneratedMessage.DefaultInstanceParser<>(defaultInstance);
                            parser = parser2;
                        }
                    }
                }
                return parser2;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        Polygon polygon = new Polygon();
        defaultInstance = polygon;
        GeneratedMessage.registerDefaultInstance(Polygon.class, polygon);
    }
}
