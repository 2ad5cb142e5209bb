/*
 * Operations that protobuf runtime code performs on map-typed fields: viewing them as Maps, sizing
 * their entries for a field number, merging, freezing and creating a builder from a default entry.
 */
package app.httpdns;

import java.util.Map;

public interface MapFieldSchema {
  Map<?, ?> asMap(Object mapField);

  FeatureSwitches.EntryDefaults<?, ?> entryDefaults(Object defaultEntry);

  Map<?, ?> asMapView(Object mapField);

  int computeElementSize(int fieldNumber, Object mapField, Object defaultEntry);

  boolean isImmutable(Object mapField);

  Object mergeMap(Object target, Object source);

  Object toImmutable(Object mapField);

  Object toMapBuilder(Object defaultEntry);
}
