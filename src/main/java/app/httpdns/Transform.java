/*
 * Byte-array conversion step that holds a reference to a next Transform given at construction.
 */
package app.httpdns;

public abstract class Transform
{
  public final Transform next;

  public Transform(Transform next) {
    this.next = next;
  }

  public abstract byte[] transform(byte[] input) throws Exception;
}
