// Stand-in for the application server's model builder (not available here): it does the server's
// part for the model dump Model, loading it and printing the model it returns.
package com.trifork.eas.modelbuilder;

import com.trifork.eas.api.metamodel.MetaModelFactory;
import com.trifork.eas.api.metamodel.ModelDump;
import com.trifork.eas.api.metamodel.ModelElement;

import java.util.Map;

public class ModelBuilder {

    /** Loads the dump and prints its model; any exception from load() ends it unchanged. */
    public static void main(String[] args) throws Exception {
        // The dump lies in the default package, which a packaged class can only reach by name.
        ModelDump dump = (ModelDump) Class.forName("Model").getConstructor(MetaModelFactory.class)
                .newInstance(new MetaModelFactory());
        print(dump.load(), "");
    }

    /** One line for the element, then the elements it lists, indented beneath it. */
    static void print(ModelElement element, String indent) {
        Map properties = MetaModelFactory.properties(element);
        StringBuilder line = new StringBuilder(indent);
        line.append(element.getClass().getInterfaces()[0].getSimpleName()).append(':');
        for (Object o : properties.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // values set to null are left out, as are the links up to the owner and down the tree
            if (entry.getValue() != null && !entry.getKey().equals("Owner")
                    && !entry.getKey().equals("ModelElements")) {
                line.append(' ').append(entry.getKey()).append('=').append(format(entry.getValue()));
            }
        }
        System.out.println(line);
        ModelElement[] elements = (ModelElement[]) properties.get("ModelElements");
        if (elements != null) {
            for (ModelElement child : elements) {
                print(child, indent + "    ");
            }
        }
    }

    static String format(Object value) {
        if (value instanceof Class) {
            return ((Class) value).getName();
        }
        if (value instanceof Object[]) {
            StringBuilder items = new StringBuilder("[");
            for (Object item : (Object[]) value) {
                items.append(items.length() > 1 ? ", " : "").append(format(item));
            }
            return items.append(']').toString();
        }
        return String.valueOf(value);
    }
}
