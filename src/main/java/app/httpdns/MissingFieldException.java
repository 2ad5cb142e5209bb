/*
 * Unchecked exception carrying one fixed message about required fields that are missing.
 */
package app.httpdns;

public class MissingFieldException extends RuntimeException
{
  public MissingFieldException()
  {
    super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
  }
}
