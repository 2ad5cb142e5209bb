package app.httpdns;

/**
 * Maps an input object to an output; implementations set both types.
 */
public abstract interface Transform
{
  public abstract Object transform(Object input);
}
