/*
 * Subclasses supply createTarget, and getValue returns its result, built the first time it is
 * needed.
 */
package app.service.locator;

public abstract class ServiceHolder<T> {
   /**
    * volatile, so a thread that skips the lock still sees a fully built target.
    */
   public volatile T value;
   public final Object lock = new Object();
   
   public abstract T createTarget();
   
   // Creates the target lazily, once, using double-checked locking.
   public T getValue() {
      if (value == null) {
         synchronized (lock) {
            // If createTarget returns null, value stays null and the next getValue calls it again.
            if (value == null) {
               value = createTarget();
            }
         }
      }
      return value;
   }
}
