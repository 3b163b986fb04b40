/*
 * Checks that Model.load, given a factory whose elements only record setter values, rebuilds a web
 * application with three tag libraries and their tags, attributes and validator. The helpers read
 * those recorded values back through MetaModelFactory.properties and walk the tree through each
 * element's "ModelElements" array. RecordingFactory logs every class-path and class-loading call
 * and can refuse one class name. With it, the tests check the order of those calls and that a
 * loading failure reaches the caller unchanged.
 */
import com.trifork.eas.api.metamodel.MetaModelFactory;
import com.trifork.eas.api.metamodel.ModelElement;
import com.trifork.eas.api.metamodel.Namespace;
import com.trifork.eas.api.metamodel.TagValidator;
import com.trifork.eas.modelbuilder.DefaultTagLibLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

public class ModelTest {

    /** Records the factory calls that Model makes, and refuses to load one class. */
    static class RecordingFactory extends MetaModelFactory {
        /**
         * Holds one entry per call, in call order, such as "loadClass
         * com.trifork.eas.portlet.tags.ParamTag".
         */
        List calls = new ArrayList();
        String refused;
        /**
         * Kept so a test can check by identity that load rethrows this very exception.
         */
        ClassNotFoundException refusal;

        public void expandClassPath(String dir) throws Exception {
            calls.add("expandClassPath " + dir);
            // Delegates after recording, so the class path really grows and later loadClass calls
            // can find classes in that directory.
            super.expandClassPath(dir);
        }

        public Class loadClass(String name) throws ClassNotFoundException {
            calls.add("loadClass " + name);
            if (name.equals(refused)) {
                // The assignment stores the exception before it is thrown.
                throw refusal = new ClassNotFoundException(name);
            }
            return super.loadClass(name);
        }
    }

    static Map properties(Object element) {
        return MetaModelFactory.properties((ModelElement) element);
    }

    static ModelElement[] elements(Object namespace) {
        // Gives null for an element whose setModelElements was never called, such as an attribute,
        // so names must only be given namespaces that list elements.
        return (ModelElement[]) properties(namespace).get("ModelElements");
    }

    static List names(Object namespace) {
        List names = new ArrayList();
        for (ModelElement element : elements(namespace)) {
            names.add(properties(element).get("Name"));
        }
        return names;
    }

    /** Checks that each element below the namespace is owned by the one that lists it. */
    static void assertOwners(Object namespace) {
        ModelElement[] elements = elements(namespace);
        // The null check ends the recursion at leaves such as attributes and the validator.
        for (int i = 0; elements != null && i < elements.length; i++) {
            // Identity, not equality: the owner must be the very element whose array lists this
            // one.
            assertSame(namespace, properties(elements[i]).get("Owner"));
            assertOwners(elements[i]);
        }
    }

    /** Adds every map that the element and those below it were given. */
    static void collectMaps(Object element, List maps) {
        // Only direct property values count; a map held inside an array would be missed.
        for (Object value : properties(element).values()) {
            if (value instanceof Map) {
                maps.add(value);
            }
        }
        ModelElement[] elements = elements(element);
        for (int i = 0; elements != null && i < elements.length; i++) {
            collectMaps(elements[i], maps);
        }
    }

    @Test
    public void loadBuildsTheWebApplicationWithItsThreeTagLibraries() throws Exception {
        Namespace webApp = new Model(new MetaModelFactory()).load();

        Map app = properties(webApp);
        assertEquals("samplesfrontpage.war", app.get("Name"));
        assertEquals("2.4", app.get("SpecVersion"));
        // setSessionTimeout takes an int, which is stored boxed as an Integer and so equals the
        // boxed 60.
        assertEquals(60, app.get("SessionTimeout"));
        assertArrayEquals(new String[] { "index.html" }, (String[]) app.get("WelcomeFiles"));
        assertTrue(app.get("TagLibLoader") instanceof DefaultTagLibLoader);

        ModelElement[] libraries = elements(webApp);
        assertEquals(3, libraries.length);
        List uris = new ArrayList();
        Map tagLibMap = (Map) app.get("TagLibMap");
        for (ModelElement library : libraries) {
            Object uri = properties(library).get("URI");
            uris.add(uri);
            // Each library must be the value stored under its own URI in the map.
            assertSame(library, tagLibMap.get(uri));
        }
        assertEquals(Arrays.asList("http://java.sun.com/portlet", "http://java.sun.com/portlet_2_0",
                "http://trifork.com/portlet/portallib"), uris);
        // Three distinct URIs and a size of three together rule out extra entries.
        assertEquals(3, tagLibMap.size());

        assertEquals(Arrays.asList("defineObjects", "param", "actionURL", "renderURL", "namespace"),
                names(libraries[0]));
        assertEquals(Arrays.asList("defineObjects", "param", "property", "actionURL", "renderURL",
                "resourceURL", "namespace"), names(libraries[1]));
        assertEquals(Arrays.asList("windowState", "portletMode", "secure", "var",
                "copyCurrentRenderParameters", "escapeXml", "name"), names(elements(libraries[1])[4]));
        // The validator comes first and is never given a name, so its "Name" lookup is null.
        assertEquals(Arrays.asList(null, "include", "url"), names(libraries[2]));
        assertTrue(elements(libraries[2])[0] instanceof TagValidator);
        assertOwners(webApp);

        // Index 2 of the third library is the url tag.
        ModelElement urlTag = elements(libraries[2])[2];
        assertEquals(Arrays.asList("portletContextRoot", "portletName", "windowState", "portletMode",
                "windowId"), names(urlTag));
        assertEquals("com.trifork.eas.portlet.portallib.tags.URLTag",
                ((Class) properties(urlTag).get("TagClass")).getName());
    }

    @Test
    public void everyMapHandedToASetterIsItsOwnInstance() throws Exception {
        List maps = new ArrayList();
        collectMaps(new Model(new MetaModelFactory()).load(), maps);

        // An IdentityHashMap compares keys with ==, so two equal but separate maps count twice. If
        // two setters shared one map, maps would hold 6 entries but distinct only 5.
        Map distinct = new IdentityHashMap();
        for (Object map : maps) {
            distinct.put(map, map);
        }
        assertEquals(6, maps.size());
        assertEquals(maps.size(), distinct.size());
    }

    @Test
    public void classPathIsExpandedBeforeTheFirstClassIsLoaded() throws Exception {
        RecordingFactory factory = new RecordingFactory();
        new Model(factory).load();

        // Only the first call is checked, which is enough to show that no loadClass came before
        // the class path was expanded.
        assertEquals("expandClassPath WEB-INF/classes", factory.calls.get(0));
    }

    @Test
    public void aClassThatCannotBeLoadedEndsLoadWithThatException() throws Exception {
        RecordingFactory factory = new RecordingFactory();
        factory.refused = "com.trifork.eas.portlet.portallib.tags.URLTag";
        try {
            new Model(factory).load();
            // Reached only if load returns normally despite the refused class.
            fail("load() went on without the url tag's class");
        } catch (ClassNotFoundException e) {
            // The same instance shows that load neither wrapped nor replaced the exception.
            assertSame(factory.refusal, e);
        }
    }
}
