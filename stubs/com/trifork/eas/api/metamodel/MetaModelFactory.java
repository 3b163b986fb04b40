// Stand-in for the application server's metamodel factory (not available here). It creates model
// elements that only keep the values they are given, and resolves classes by name.
package com.trifork.eas.api.metamodel;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetaModelFactory {

    /** Resolves loadClass; each expandClassPath wraps it in a loader for one more directory. */
    ClassLoader classLoader = MetaModelFactory.class.getClassLoader();

    /** Adds a directory, relative to the working directory, to the class path of loadClass. */
    public void expandClassPath(String dir) throws Exception {
        classLoader = new URLClassLoader(new URL[] { new File(dir).toURI().toURL() }, classLoader);
    }

    public Class loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name, false, classLoader);
    }

    public WebApplication createWebApplication() {
        return (WebApplication) create(WebApplication.class);
    }

    public TagLibrary createTagLibrary() {
        return (TagLibrary) create(TagLibrary.class);
    }

    public Tag createTag() {
        return (Tag) create(Tag.class);
    }

    public TagAttribute createTagAttribute() {
        return (TagAttribute) create(TagAttribute.class);
    }

    public TagValidator createTagValidator() {
        return (TagValidator) create(TagValidator.class);
    }

    /** The values an element's setters were given, keyed by the setter's name less "set". */
    public static Map properties(ModelElement element) {
        return ((Element) Proxy.getInvocationHandler(element)).properties;
    }

    Object create(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new Element());
    }

    /** Every element: its setters fill the property map, in the order they are called. */
    static class Element implements InvocationHandler {

        Map properties = new LinkedHashMap();

        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.startsWith("set")) {
                properties.put(name.substring(3), args[0]);
                return null;
            }
            if (name.equals("equals")) {
                return proxy == args[0];
            }
            if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            // toString: owners and element lists point both ways, so only the type and name show
            return proxy.getClass().getInterfaces()[0].getSimpleName() + " " + properties.get("Name");
        }
    }
}
