/*
 * Calls methods by name through reflection, forcing access so private methods can be invoked. The
 * instance variants derive parameter types from the runtime classes of the arguments; the static
 * variants load the class by name and take either no parameters or explicit types. Reflective
 * failures propagate to the caller as checked exceptions.
 */
package d.a.c.o.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static int invokeIntMethod(Object instance, String methodName, Object... methodArgs) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class clazz = instance.getClass();
        Class[] pas = new Class[methodArgs.length];
        for (int i = 0, j = methodArgs.length; i < j; i++) {
            // Each argument's runtime class becomes a parameter type, so a null argument throws
            // NullPointerException here.
            pas[i] = methodArgs[i].getClass();
            // Only Integer is mapped to its primitive; e.g. arguments (5, "a") look up f(int,
            // String), while a Long argument matches only a Long parameter.
            if (pas[i] == Integer.class) {
                pas[i] = int.class;
            }
        }
        // getDeclaredMethod searches the runtime class alone, so inherited methods are not found
        // and raise NoSuchMethodException.
        Method method = clazz.getDeclaredMethod(methodName, pas);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        // The result is unboxed on return, so a method returning null would throw
        // NullPointerException.
        Integer integerObj = (Integer)method.invoke(instance, methodArgs);
        return integerObj;
    }

    public static Object invokeStaticMethod(final String className, final String methodName) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class clazz = Class.forName(className);

        Method method = clazz.getDeclaredMethod(methodName);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method.invoke(null);
    }

    public static Object invokeStaticMethod(final String className, final String methodName, final Object[] methodArgs, final Class<?>[] paramTypes) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class clazz = Class.forName(className);

        Method method = clazz.getDeclaredMethod(methodName, paramTypes);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method.invoke(null, methodArgs);
    }

    public static Object invokeMethod(Object instance, String methodName, Object... methodArgs) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class clazz = instance.getClass();
        Class[] pas = new Class[methodArgs.length];
        for (int i = 0, j = methodArgs.length; i < j; i++) {
            pas[i] = methodArgs[i].getClass();
            if (pas[i] == Integer.class) {
                pas[i] = int.class;
            }
        }
        Method method = clazz.getDeclaredMethod(methodName,pas);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method.invoke(instance, methodArgs);
    }

}
