/*
 * Marks invocation handlers that turn proxy method calls into remote service calls.
 */
package eu.w4.net.handler;

import java.lang.reflect.InvocationHandler;

public interface ServiceHandler extends InvocationHandler{

}
