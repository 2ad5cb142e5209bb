/*
 * Declares what a subclass must supply to read, get mutably, clear, parse, write and size a
 * message's field set, whose entries are described by the descriptor type T.
 */
package app.httpdns;

import java.util.Map;

public abstract class FieldSetSchema<T extends FieldSet.Descriptor<T>>
{
  public abstract FieldSet<T> getFieldSet(Object message);

  public abstract FieldSet<T> getMutableFieldSet(Object message);

  public abstract void clearFieldSet(Object message);

  public abstract boolean hasExtension(Payload body);

  public abstract Object parseField(Bootstrap bootstrap, Payload body, int wireTypeAndFieldNumber);

  public abstract void writeField(Output output, Map.Entry<?, ?> property);

  public abstract int sizeOf(Map.Entry<?, ?> property);
}
